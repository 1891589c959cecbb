package com.renrelin.mp.bc.sso.exception;

/**
 * Thrown when an SSO key cannot be loaded or a ticket cannot be encoded or read.
 */
public class SsoAuthorizationException extends RuntimeException {

    public SsoAuthorizationException(String message) {
        super(message);
    }

    public SsoAuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
