/*
 * Holds one set of temporary storage credentials: key ID, secret, security token and expiry. All
 * four are plain strings with no checks, and the expiry stays in its text form.
 */
package com.renrelin.mp.file.oss.dto;

/**
 * STS 临时访问凭证
 */
public class StsSignatureDto {

    /**
     * 临时访问密钥ID
     */
    private String accessKeyId;

    /**
     * 临时访问密钥
     */
    private String accessKeySecret;

    /**
     * 凭证过期时间(UTC, yyyy-MM-dd'T'HH:mm:ssZ)
     */
    private String expiration;

    /**
     * 安全令牌
     */
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * Text, not a parsed time, so comparing against the current time means parsing this format
     * first.
     */
    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * Used together with the temporary key ID and secret; the set is only valid as a whole until
     * the expiration.
     */
    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
