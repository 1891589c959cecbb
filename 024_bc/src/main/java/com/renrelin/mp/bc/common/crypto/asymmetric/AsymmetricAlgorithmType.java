package com.renrelin.mp.bc.common.crypto.asymmetric;

/**
 * 非对称算法.
 * 
 */
public enum AsymmetricAlgorithmType {

    /**
     * RSA.
     */
    RSA("RSA"),

    /**
     * RSA/ECB/PKCS1Padding.
     */
    RSA_ECB_PKCS1("RSA/ECB/PKCS1Padding"),

    /**
     * RSA/ECB/NoPadding.
     */
    RSA_ECB("RSA/ECB/NoPadding"),

    /**
     * RSA/None/NoPadding.
     */
    RSA_NONE("RSA/None/NoPadding"),

    /**
     * SM2算法.
     */
    SM2("SM2"),

    ;

    /**
     * The JCA transformation used to create keys and ciphers. Config files use name(), so
     * "RSA_ECB_PKCS1" selects "RSA/ECB/PKCS1Padding".
     */
    private final String value;

    AsymmetricAlgorithmType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * the asymmetric algorithm type.
     *
     * @param type the type of asymmetry algorithms.
     * @return the type
     */
    public static AsymmetricAlgorithmType fromName(String type) {
        // Matches the constant name, not value, ignoring case. Returns null when nothing matches.
        for (AsymmetricAlgorithmType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }

        return null;
    }
}
