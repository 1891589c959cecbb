package com.renrelin.mp.bc.common.crypto;

/**
 * 加解密类型.
 * 
 */
public enum CryptoType {
    /**
     * 对称加密.
     */
    SYMMETRIC,

    /**
     * 单向加密.
     */
    DIGEST,

    /**
     * 非对称加密.
     */
    ASYMMETRIC,

    /**
     * 无.
     */
    NONE,

    /**
     * 自定义.
     */
    CUSTOM,
    ;

    /**
     * 根据类型名获取密码类型.
     * 
     * @param type 类型
     * @return 如果匹配, 则返回类型, 否则返回null
     */
    public static CryptoType fromName(String type) {
        // Case-insensitive. A null or unknown name returns null rather than throwing, so callers
        // must check.
        for (CryptoType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }

        return null;
    }
}
