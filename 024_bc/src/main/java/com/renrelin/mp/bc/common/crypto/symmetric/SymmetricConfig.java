/*
 * Holds symmetric encryption settings: the algorithm transformation, a Base64 key and an optional
 * Base64 IV, with AES as the default. The nested builder fills one SymmetricConfig and wraps it in
 * a CryptoConfig of type SYMMETRIC.
 */
package com.renrelin.mp.bc.common.crypto.symmetric;

import com.renrelin.mp.bc.common.crypto.CryptoConfig;
import com.renrelin.mp.bc.common.crypto.CryptoType;

/**
 * 对称加密配置.
 * 
 */
public class SymmetricConfig {

    /**
     * 对称加密算法, JCA transformation, 如 "AES", "AES/CBC/PKCS5Padding", "SM4", "SM4/CBC/PKCS5Padding".
     */
    private String symmetricAlgorithm = "AES";

    /**
     * 密钥Base64.
     */
    private String keyBase64;

    /**
     * 初始化向量Base64, 仅CBC等需要向量的模式使用.
     */
    private String ivBase64;

    public String getSymmetricAlgorithm() {
        return symmetricAlgorithm;
    }

    /**
     * The string goes to the cipher unchanged, so mode and padding are part of it; "AES" alone
     * leaves them to the provider's default.
     */
    public void setSymmetricAlgorithm(String symmetricAlgorithm) {
        this.symmetricAlgorithm = symmetricAlgorithm;
    }

    public String getKeyBase64() {
        return keyBase64;
    }

    /**
     * Stored as given. The provider rejects a blank key and decodes it only when the provider is
     * created.
     */
    public void setKeyBase64(String keyBase64) {
        this.keyBase64 = keyBase64;
    }

    public String getIvBase64() {
        return ivBase64;
    }

    /**
     * Null or blank means the provider sets no IV.
     */
    public void setIvBase64(String ivBase64) {
        this.ivBase64 = ivBase64;
    }

    /**
     * Builds a complete SYMMETRIC CryptoConfig in one chain. Unset fields keep the defaults above.
     */
    public static final class ConfigBuilder {

        /**
         * Each builder has a single instance that build does not copy, so configs built from the
         * same builder share it.
         */
        private final SymmetricConfig symmetricConfig = new SymmetricConfig();

        public ConfigBuilder symmetricAlgorithm(String symmetricAlgorithm) {
            symmetricConfig.setSymmetricAlgorithm(symmetricAlgorithm);
            return this;
        }

        public ConfigBuilder keyBase64(String keyBase64) {
            symmetricConfig.setKeyBase64(keyBase64);
            return this;
        }

        public ConfigBuilder ivBase64(String ivBase64) {
            symmetricConfig.setIvBase64(ivBase64);
            return this;
        }

        /**
         * 构建成对称加密配置.
         * 
         * @return crypto config.
         */
        public CryptoConfig build() {
            final CryptoConfig config = new CryptoConfig();
            config.setType(CryptoType.SYMMETRIC.name());
            config.setSymmetric(symmetricConfig);
            return config;
        }
    }
}
