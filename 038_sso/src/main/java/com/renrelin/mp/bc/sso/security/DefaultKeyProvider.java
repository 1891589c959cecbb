/*
 * Supplies the RSA keys from Base64 text. It checks an environment variable first and falls back
 * to a JVM system property with the same name. The public key can also come from a pub.base64
 * classpath resource, but a missing private key is an error. Parse failures are logged and
 * rethrown as SsoAuthorizationException. Nothing is cached here; RsaSignService keeps the keys it
 * gets.
 */
package com.renrelin.mp.bc.sso.security;

import com.renrelin.mp.bc.sso.exception.SsoAuthorizationException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultKeyProvider implements KeyProvider {

    private final static String PRIVATE_KEY_ENV_NAME = "mp.bc.sso.priKey";
    private final static String PUBLIC_KEY_ENV_NAME = "mp.bc.sso.pubKey";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public PublicKey getPublicKey() {
        String pubKeyBase64 = System.getenv(PUBLIC_KEY_ENV_NAME);
        // A blank environment value counts as unset, so the system property is used in its place.
        if (StringUtils.isBlank(pubKeyBase64)) {
            pubKeyBase64 = System.getProperty(PUBLIC_KEY_ENV_NAME);
        }

        if (StringUtils.isNotBlank(pubKeyBase64)) {
            try {
                // trim drops surrounding whitespace such as a trailing newline, which the basic
                // Base64 decoder would not accept.
                return RsaUtils.buildPublicKeyByBase64String(pubKeyBase64.trim());
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                logger.error(e.getMessage(), e);
                throw new SsoAuthorizationException("parse public key error");
            }
        }

        // Fall back to the public key bundled on the classpath
        try (InputStream is = getClass()
                .getClassLoader()
                .getResourceAsStream("pub.base64")) {

            // The unread tail of the buffer stays zero. trim removes those NUL characters because
            // it strips every char at or below U+0020, so only the Base64 text reaches the parser.
            byte[] bufferPub = new byte[2048];
            IOUtils.read(is, bufferPub);
            return RsaUtils.buildPublicKeyByBase64String(new String(bufferPub, StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new SsoAuthorizationException("parse public key error");
        }
    }

    @Override
    public PrivateKey getPrivateKey() {
        // Unlike the public key, the private key has no classpath fallback, so encoding fails fast
        // with the missing name.
        String pkBase64 = System.getenv(PRIVATE_KEY_ENV_NAME);
        if (StringUtils.isBlank(pkBase64)) {
            pkBase64 = System.getProperty(PRIVATE_KEY_ENV_NAME);
            if (StringUtils.isBlank(pkBase64)) {
                throw new SsoAuthorizationException("missing config [" + PRIVATE_KEY_ENV_NAME + "]");
            }
        }

        try {
            return RsaUtils.buildPrivateKeyByBase64String(pkBase64.trim());
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            logger.error(e.getMessage(), e);
            throw new SsoAuthorizationException("parse private key error");
        }
    }
}
