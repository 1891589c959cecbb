/*
 * Holds the settings for one-way hashing: the algorithm name, a salt for SM3 and the BCrypt cost,
 * with BCRYPT at cost 10 as the defaults. The nested builder edits one DigestConfig in place and
 * wraps it in a CryptoConfig of type DIGEST.
 */
package com.renrelin.mp.bc.common.crypto.digest;

import com.renrelin.mp.bc.common.crypto.CryptoConfig;
import com.renrelin.mp.bc.common.crypto.CryptoType;

/**
 * 单向加密(摘要)配置.
 * 
 */
public class DigestConfig {

    /**
     * 摘要算法, DigestAlgorithmType 的名称.
     */
    private String digestAlgorithm = DigestAlgorithmType.BCRYPT.name();

    /**
     * 盐, 用于SM3.
     */
    private String salt;

    /**
     * BCrypt 的log2轮数, 如10表示2^10轮.
     */
    private Integer bcryptSaltRounds = 10;

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    /**
     * The name is not checked here; an unknown value fails only when a DigestCryptoProvider is
     * created from it.
     */
    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public Integer getBcryptSaltRounds() {
        return bcryptSaltRounds;
    }

    /**
     * Passing null replaces the default of 10 rather than keeping it.
     */
    public void setBcryptSaltRounds(Integer bcryptSaltRounds) {
        this.bcryptSaltRounds = bcryptSaltRounds;
    }

    /**
     * Builds a complete DIGEST CryptoConfig in one chain. Unset fields keep the defaults above.
     */
    public static final class ConfigBuilder {

        /**
         * Each builder has a single instance, and build does not copy it. Configs built from the
         * same builder therefore share it, and later builder calls change configs that were
         * already built.
         */
        private final DigestConfig digestConfig = new DigestConfig();

        public ConfigBuilder digestAlgorithm(String digestAlgorithm) {
            digestConfig.setDigestAlgorithm(digestAlgorithm);
            return this;
        }

        public ConfigBuilder salt(String salt) {
            digestConfig.setSalt(salt);
            return this;
        }

        public ConfigBuilder bcryptSaltRounds(Integer bcryptSaltRounds) {
            digestConfig.setBcryptSaltRounds(bcryptSaltRounds);
            return this;
        }

        /**
         * 构建成单向加密配置.
         * 
         * @return crypto config.
         */
        public CryptoConfig build() {
            final CryptoConfig config = new CryptoConfig();
            config.setType(CryptoType.DIGEST.name());
            config.setDigest(digestConfig);
            return config;
        }
    }
}
