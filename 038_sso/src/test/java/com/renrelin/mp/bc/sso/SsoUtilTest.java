/*
 * Round-trips a login ticket. The test creates a fresh 2048-bit RSA key pair and publishes both
 * keys as Base64 system properties. It then builds a ticket for user 42, sets it as the request
 * cookie and checks that the id, the non-ASCII name and the token read back unchanged.
 */
package com.renrelin.mp.bc.sso;

import com.renrelin.mp.bc.sso.model.SsoUserInfo;

import jakarta.servlet.http.Cookie;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SsoUtilTest {

    @Test
    void ticketSignedWithPrivateKeyIsReadBackFromCookie() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // System properties are JVM-wide, so these keys stay set for every later test in the same
        // run.
        System.setProperty("mp.bc.sso.priKey", Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()));
        System.setProperty("mp.bc.sso.pubKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));

        String ticket = SsoUtil.generateTicket(new SsoUserInfo(42L, "张三", "token-abc"));

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie(SsoUtil.SSO_COOKIE_KEY, ticket));
        SsoUserInfo read = SsoUtil.getSsoUserInfo((Object) request);
        assertEquals(42L, read.getUserId());
        assertEquals("张三", read.getUserName());
        assertEquals("token-abc", SsoUtil.getSsoToken(request));
    }
}
