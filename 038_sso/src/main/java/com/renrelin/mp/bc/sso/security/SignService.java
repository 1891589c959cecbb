/*
 * Reversible string transform: encode produces a ticket, decode restores the text.
 */
package com.renrelin.mp.bc.sso.security;

public interface SignService {

    String encode(String string);

    String decode(String string);

}
