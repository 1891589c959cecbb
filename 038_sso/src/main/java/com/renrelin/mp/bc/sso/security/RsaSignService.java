/*
 * Implements SignService with RSA. encode encrypts with the private key and returns Base64, and
 * decode reverses this with the public key. Each key is fetched from DefaultKeyProvider on first
 * use and kept in a field for later calls. Any failure is logged and rethrown as
 * SsoAuthorizationException.
 */
package com.renrelin.mp.bc.sso.security;

import com.renrelin.mp.bc.sso.exception.SsoAuthorizationException;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaSignService implements SignService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final KeyProvider keyProvider = new DefaultKeyProvider();

    private PrivateKey privateKey;

    private PublicKey publicKey;

    @Override
    public String encode(String string) {
        if (null == privateKey) {
            synchronized (this) {
                privateKey = keyProvider.getPrivateKey();
            }
        }
        try {
            // Input longer than one RSA block is split into several blocks, so ticket length is
            // not limited by the key size.
            return RsaUtils.encryptToBase64String(string, privateKey);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new SsoAuthorizationException("encode error!");
        }
    }

    @Override
    public String decode(String string) {
        // The check sits inside the lock, so only one thread loads the public key and later
        // callers reuse the field.
        synchronized (this) {
            if (null == publicKey) {
                publicKey = keyProvider.getPublicKey();
            }
        }

        try {
            // Invalid Base64 also ends up here, as an unchecked exception caught by the general
            // catch.
            return RsaUtils.decryptBase64ToString(string, publicKey);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new SsoAuthorizationException("decode error!");
        }
    }
}
