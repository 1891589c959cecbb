/*
 * Static helpers over servlet cookies. They read one value by name, add an HttpOnly cookie, or
 * expire one by sending it back with max age 0. Each helper returns quietly when the request or
 * response it needs is null.
 */
package com.renrelin.mp.ca.infra.utils;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * cookie 读写
 */
public class CookieUtil {
    /**
     * No instances; all members are static.
     */
    private CookieUtil() {
    }

    /**
     * 读取cookie的值
     *
     * @return cookie的值，不存在时为null
     */
    public static String getCookie(HttpServletRequest request, String name) {
        if (null == request || null == request.getCookies()) {
            return null;
        }
        for (Cookie cookie : request.getCookies()) {
            // The first cookie with this name wins when a request carries duplicates; a null name
            // throws here once any cookie is present.
            if (name.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /**
     * 写cookie
     *
     * @param maxAge 有效秒数
     */
    public static void addCookie(String domain, String name, String value, String path, int maxAge,
                                 HttpServletRequest request, HttpServletResponse response) {
        if (null == response) {
            return;
        }
        Cookie cookie = new Cookie(name, value);
        cookie.setPath(path);
        cookie.setMaxAge(maxAge);
        cookie.setHttpOnly(true);
        // Without a domain, the browser treats the cookie as host-only.
        if (null != domain && !domain.isEmpty()) {
            cookie.setDomain(domain);
        }
        response.addCookie(cookie);
    }

    /**
     * 删除cookie
     */
    public static void removeCookie(String name, String path, HttpServletResponse response) {
        if (null == response) {
            return;
        }
        Cookie cookie = new Cookie(name, null);
        cookie.setPath(path);
        // Max age 0 tells the browser to delete the cookie; the path must equal the one used when
        // writing.
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }
}
