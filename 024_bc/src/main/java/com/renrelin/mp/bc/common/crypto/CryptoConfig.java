/*
 * Configuration holder whose type string names a CryptoType and selects which of the four
 * sub-configurations CryptoProviderFactory.build reads; the factory ignores the others. The static
 * methods start per-kind builders, and a builder's build() sets both the type and the matching
 * sub-config, as AsymmetricConfig.ConfigBuilder does. none() produces a config with only the type
 * set.
 */
package com.renrelin.mp.bc.common.crypto;

import com.renrelin.mp.bc.common.crypto.asymmetric.AsymmetricConfig;
import com.renrelin.mp.bc.common.crypto.custom.CryptoCustomConfig;
import com.renrelin.mp.bc.common.crypto.digest.DigestConfig;
import com.renrelin.mp.bc.common.crypto.symmetric.SymmetricConfig;

/**
 * Crypto 配置.
 * 
 */
public class CryptoConfig {

    /**
     * 加密类型.
     */
    private String type;

    /**
     * 静态类型.
     */
    private DigestConfig digest;

    /**
     * 对称密钥类型.
     */
    private SymmetricConfig symmetric;

    /**
     * 非对称密钥类型.
     */
    private AsymmetricConfig asymmetric;

    /**
     * 自定义类型.
     */
    private CryptoCustomConfig custom;

    /**
     * 静态加密配置构建.
     * 
     * @return {@link DigestConfig.ConfigBuilder}
     */
    public static DigestConfig.ConfigBuilder digest() {
        // Each call returns a fresh builder, so builder state is never shared between callers.
        return new DigestConfig.ConfigBuilder();
    }

    /**
     * 对称加密配置构建.
     * 
     * @return {@link SymmetricConfig.ConfigBuilder}
     */
    public static SymmetricConfig.ConfigBuilder symmetric() {
        return new SymmetricConfig.ConfigBuilder();
    }

    /**
     * 非对称加密配置构建.
     * 
     * @return {@link AsymmetricConfig.ConfigBuilder}
     */
    public static AsymmetricConfig.ConfigBuilder asymmetric() {
        return new AsymmetricConfig.ConfigBuilder();
    }

    /**
     * 自定义加密配置构建.
     * 
     * @return {@link CryptoCustomConfig.ConfigBuilder}.
     */
    public static CryptoCustomConfig.ConfigBuilder custom() {
        return new CryptoCustomConfig.ConfigBuilder();
    }

    /**
     * 无加解密配置.
     * 
     * @return crypto config.
     */
    public static CryptoConfig none() {
        final CryptoConfig config = new CryptoConfig();
        // NONE needs no sub-config, because the factory builds NoneCryptoProvider without reading
        // one.
        config.setType(CryptoType.NONE.name());
        return config;
    }

    public AsymmetricConfig getAsymmetric() {
        return asymmetric;
    }

    public void setAsymmetric(AsymmetricConfig asymmetric) {
        this.asymmetric = asymmetric;
    }

    public SymmetricConfig getSymmetric() {
        return symmetric;
    }

    public void setSymmetric(SymmetricConfig symmetric) {
        this.symmetric = symmetric;
    }

    public String getType() {
        return type;
    }

    /**
     * The name is matched case-insensitively by CryptoType.fromName, so "none" and "NONE" both
     * select NONE. A null or unknown name makes CryptoProviderFactory.build throw
     * IllegalArgumentException.
     */
    public void setType(String type) {
        this.type = type;
    }

    public DigestConfig getDigest() {
        return digest;
    }

    public void setDigest(DigestConfig digest) {
        this.digest = digest;
    }

    public CryptoCustomConfig getCustom() {
        return custom;
    }

    public void setCustom(CryptoCustomConfig custom) {
        this.custom = custom;
    }

}
