/*
 * Settings for the asymmetric provider: algorithm name, SM2 ciphertext mode and Base64 keys,
 * defaulting to RSA and C1C3C2 when the object is created directly. The nested builder collects
 * the same four values and wraps them in a CryptoConfig of type ASYMMETRIC, ready for
 * CryptoProviderFactory.build.
 */
package com.renrelin.mp.bc.common.crypto.asymmetric;

import com.renrelin.mp.bc.common.crypto.CryptoConfig;
import com.renrelin.mp.bc.common.crypto.CryptoType;

import org.bouncycastle.crypto.engines.SM2Engine;

/**
 * 非对称加密.
 * 
 */
public class AsymmetricConfig {
    /**
     * 非对称加密类似.
     */
    private String asymmetricAlgorithm = AsymmetricAlgorithmType.RSA.name();;

    /**
     * SM2 模式.
     */
    private String sm2Mode = SM2Engine.Mode.C1C3C2.name();

    /**
     * 公钥Base64.
     */
    private String publicKeyBase64;

    /**
     * 私钥Base64.
     */
    private String privateKeyBase64;

    public String getPublicKeyBase64() {
        return publicKeyBase64;
    }

    /**
     * The provider first reads this as a standard encoded public key and, if that fails, as a bare
     * (modulus, exponent) sequence. A blank value means the engine is built without a public key.
     */
    public void setPublicKeyBase64(String publicKeyBase64) {
        this.publicKeyBase64 = publicKeyBase64;
    }

    public String getPrivateKeyBase64() {
        return privateKeyBase64;
    }

    public void setPrivateKeyBase64(String privateKeyBase64) {
        this.privateKeyBase64 = privateKeyBase64;
    }

    public String getAsymmetricAlgorithm() {
        return asymmetricAlgorithm;
    }

    /**
     * Resolved case-insensitively against AsymmetricAlgorithmType constant names such as
     * "rsa_ecb_pkcs1", not against transformation strings such as "RSA/ECB/PKCS1Padding". An
     * unknown name makes the provider constructor throw.
     */
    public void setAsymmetricAlgorithm(String asymmetricAlgorithm) {
        this.asymmetricAlgorithm = asymmetricAlgorithm;
    }

    public String getSm2Mode() {
        return sm2Mode;
    }

    /**
     * Read only for SM2. "C1C2C3" or "C1C3C2", in any case, sets that mode; any other value leaves
     * the SM2 object's mode as created.
     */
    public void setSm2Mode(String sm2Mode) {
        this.sm2Mode = sm2Mode;
    }

    public static final class ConfigBuilder {
        /**
         * 非对称加密类似.
         */
        private String asymmetricAlgorithm;

        /**
         * SM2 模式.
         */
        private String sm2Mode;

        /**
         * 公钥Base64.
         */
        private String publicKeyBase64;

        /**
         * 私钥Base64.
         */
        private String privateKeyBase64;

        public ConfigBuilder asymmetricAlgorithm(String asymmetricAlgorithm) {
            this.asymmetricAlgorithm = asymmetricAlgorithm;
            return this;
        }

        public ConfigBuilder sm2Mode(String sm2Mode) {
            this.sm2Mode = sm2Mode;
            return this;
        }

        public ConfigBuilder publicKeyBase64(String publicKeyBase64) {
            this.publicKeyBase64 = publicKeyBase64;
            return this;
        }

        public ConfigBuilder privateKeyBase64(String privateKeyBase64) {
            this.privateKeyBase64 = privateKeyBase64;
            return this;
        }

        /**
         * 构建成非对称加密配置.
         * 
         * @return crypto config.
         */
        public CryptoConfig build() {
            final AsymmetricConfig asymmetricConfig = new AsymmetricConfig();
            // Every builder field is copied even when it was never set, so an unset algorithm or
            // mode replaces the class default with null, and a null algorithm then makes the
            // provider constructor throw.
            asymmetricConfig.setAsymmetricAlgorithm(asymmetricAlgorithm);
            asymmetricConfig.setSm2Mode(sm2Mode);
            asymmetricConfig.setPublicKeyBase64(publicKeyBase64);
            asymmetricConfig.setPrivateKeyBase64(privateKeyBase64);
            final CryptoConfig config = new CryptoConfig();
            config.setType(CryptoType.ASYMMETRIC.name());
            config.setAsymmetric(asymmetricConfig);
            return config;
        }

    }
}
