/*
 * Issues and reads single-sign-on tickets. generateTicket turns a user's string form into an
 * RSA-encrypted Base64 ticket, and getSsoUserInfo(String) reverses that. The request lookups find
 * the ticket in the cookie named SSO_COOKIE_KEY, on either a servlet or a reactive request, and
 * then decode it. getSsoToken adds a null-safe read of the token. All calls share the one static
 * SIGNSERVICE, so its keys are loaded once for the whole class.
 */
package com.renrelin.mp.bc.sso;

import com.renrelin.mp.bc.sso.model.SsoUserInfo;
import com.renrelin.mp.bc.sso.security.RsaSignService;
import com.renrelin.mp.bc.sso.security.SignService;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpCookie;
import org.springframework.http.server.reactive.ServerHttpRequest;

public class SsoUtil {

    private final static Logger LOGGER = LoggerFactory.getLogger(SsoUtil.class);

    public static final String SSO_COOKIE_KEY = "mp-bc-sso-ticket";

    private final static SignService SIGNSERVICE = new RsaSignService();

    private SsoUtil() {
    }

    public static String generateTicket(SsoUserInfo userInfo) {
        // The ticket holds whatever toString yields, and getSsoUserInfo(String) rebuilds the
        // object from that same text through the String constructor, so the two must stay inverse.
        String userInfoStr = userInfo.toString();
        return SIGNSERVICE.encode(userInfoStr);
    }

    public static SsoUserInfo getSsoUserInfo(String ticket) {
        // A ticket that is tampered with, not Base64, or made with another key makes decode throw
        // SsoAuthorizationException, so this path never returns null for bad input.
        String userInfoStr = SIGNSERVICE.decode(ticket);
        return new SsoUserInfo(userInfoStr);
    }

    /**
     * Resolves to the Object overload below, so a missing cookie gives a null token rather than an
     * exception.
     */
    public static String getSsoToken(ServerHttpRequest request) {
        SsoUserInfo userInfo = getSsoUserInfo(request);
        return null == userInfo ? null : userInfo.getToken();
    }

    public static String getSsoToken(HttpServletRequest request) {
        SsoUserInfo userInfo = getSsoUserInfo(request);
        return null == userInfo ? null : userInfo.getToken();
    }

    /**
     * Takes Object so that one method serves both servlet and reactive stacks. It returns null for
     * a null request, an unsupported type or a blank ticket.
     */
    public static SsoUserInfo getSsoUserInfo(Object request) {
        if (null == request) {
            return null;
        }

        String ticket = null;
        if (request instanceof HttpServletRequest httpServletRequest) {
            // The servlet API returns null, not an empty array, when a request carries no cookies,
            // so both cases are checked before streaming.
            if (null != httpServletRequest.getCookies()
                    && httpServletRequest.getCookies().length > 0) {
                // If several cookies share the name, only the first one is used.
                ticket = Arrays.stream(httpServletRequest.getCookies())
                        .filter(cookie -> SSO_COOKIE_KEY.equals(cookie.getName()))
                        .findFirst()
                        .map(Cookie::getValue)
                        .orElse(null);
            }
        } else if (request instanceof ServerHttpRequest serverHttpRequest) {
            // getFirst returns null when no cookie has this name, which leaves ticket null.
            HttpCookie httpCookie = serverHttpRequest
                    .getCookies()
                    .getFirst(SSO_COOKIE_KEY);

            if (null != httpCookie) {
                ticket = httpCookie.getValue();
            }
        } else {
            String className = request.getClass().toString();
            LOGGER.warn("request type [{}] not adaptive", className);
        }

        // isBlank treats null, "" and whitespace-only values alike, so these never reach the
        // decoder.
        if (StringUtils.isBlank(ticket)) {
            return null;
        }

        return getSsoUserInfo(ticket);
    }
}
