/*
 * Holds string constants for the OAuth2 flow: the authorization-code grant type, a session cookie
 * name, key prefixes for codes, tokens and sessions, and the names of third-party binding
 * settings.
 */
package com.renrelin.mp.ca.oauth2;

public class Oauth2Constant {
    /**
     * Private constructor so the class serves only as a holder of constants.
     */
    private Oauth2Constant() {
    }

    /**
     * 授权类型，授权码模式
     */
    public static final String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
    public static final String SESSION_COOKIES_KEY = "CA-OAUTH2";

    public static final String CODE_PREFIX = "CA:OAUTH2:CODE:";
    public static final String ACCESS_TOKEN_PREFIX="CA:OAUTH2:ACCESS_TOKEN:";
    public static final String REFRESH_TOKEN_PREFIX="CA:OAUTH2:REFRESH_TOKEN:";
    public static final String SESSION_PREFIX="CA:OAUTH2:SESSION:";
    /**
     * Format pattern with two %s slots for String.format; for example, the values a and b give
     * CA:OAUTH2:BINGING:a-b.
     */
    public static final String USER_SESSION_BINDING_PATTERN="CA:OAUTH2:BINGING:%s-%s";
    /**
     * 同一三方下不同中台用户是否允许第三方账号绑定
     */
    public static final String ALLOW_THIRD_ACC_BIND_MULTI_USER = "allow_third_acc_bind_multi_user";
    /**
     * 同一三方同一中台是否允许多个第三方账号绑定到同一中台账号
     */
    public static final String ALLOW_THIRD_ACC_BIND_SAME_USER = "allow_third_acc_bind_same_user";
    /**
     * 第三方登录配置分组code
     */
    public static final String ALLOW_THIRD_CONFIGURATION_GROUP_CODE = "thirdLogin";
}
