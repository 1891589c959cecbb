/*
 * Source of the RSA public and private keys for signing tickets.
 */
package com.renrelin.mp.bc.sso.security;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyProvider {

    PublicKey getPublicKey();

    PrivateKey getPrivateKey();
}
