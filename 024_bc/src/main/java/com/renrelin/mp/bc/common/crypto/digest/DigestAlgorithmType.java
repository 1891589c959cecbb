package com.renrelin.mp.bc.common.crypto.digest;

/**
 * 摘要算法.
 * 
 */
public enum DigestAlgorithmType {

    /**
     * BCrypt, 每次生成随机盐.
     */
    BCRYPT,

    /**
     * SM3, 使用配置的固定盐.
     */
    SM3,

    ;

    /**
     * the digest algorithm type.
     *
     * @param type the name of the digest algorithm.
     * @return the type, or null when nothing matches
     */
    public static DigestAlgorithmType fromName(String type) {
        // Matches the constant name ignoring case, like AsymmetricAlgorithmType.fromName.
        for (DigestAlgorithmType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }

        return null;
    }
}
