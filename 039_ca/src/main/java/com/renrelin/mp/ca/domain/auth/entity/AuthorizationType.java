/*
 * Authentication modes that can be chosen by configuration, each identified by a lowercase key.
 */
package com.renrelin.mp.ca.domain.auth.entity;

/**
 * 系统支持的身份验证类型
 */
public enum AuthorizationType {
    
    UC("uc", "用户中心"),
    LDAP("ldap", "ldap"),
    USER_BINDING("user_binding", "用户绑定");
    
    private final String key;
    private final String name;
    
    AuthorizationType(String key, String name) {
        this.key = key;
        this.name = name;
    }
    
    /**
     * Exact, case-sensitive match on the key. It returns null for an unknown key and needs a
     * non-null argument.
     */
    public static AuthorizationType ofKey(String key) {
        for (AuthorizationType value : AuthorizationType.values()) {
            if (key.equals(value.key)) {
                return value;
            }
        }
        return null;
    }
}
