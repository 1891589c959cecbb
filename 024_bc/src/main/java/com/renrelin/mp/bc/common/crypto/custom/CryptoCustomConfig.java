/*
 * Holds the settings for a CUSTOM crypto setup: the class name of the provider to load and a map
 * of its options. The nested builder collects both values and wraps them in a CryptoConfig whose
 * type is CUSTOM, so callers never set the type and the custom section separately.
 */
package com.renrelin.mp.bc.common.crypto.custom;

import com.renrelin.mp.bc.common.crypto.CryptoConfig;
import com.renrelin.mp.bc.common.crypto.CryptoType;

import java.util.Map;

/**
 * 自定义加密配置.
 * 
 */
public class CryptoCustomConfig {

    /**
     * 自定义加密提供者类名, 需实现 CryptoProvider.
     */
    private String providerClassName;

    /**
     * 自定义加密提供者配置, 传给提供者带Map参数的构造方法.
     */
    private Map<String, Object> providerConfig;

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    public Map<String, Object> getProviderConfig() {
        return providerConfig;
    }

    public void setProviderConfig(Map<String, Object> providerConfig) {
        this.providerConfig = providerConfig;
    }

    /**
     * Builds a complete CUSTOM CryptoConfig in one chain.
     */
    public static final class ConfigBuilder {

        private String providerClassName;

        private Map<String, Object> providerConfig;

        public ConfigBuilder providerClassName(String providerClassName) {
            this.providerClassName = providerClassName;
            return this;
        }

        public ConfigBuilder providerConfig(Map<String, Object> providerConfig) {
            this.providerConfig = providerConfig;
            return this;
        }

        /**
         * 构建成自定义加密配置.
         * 
         * @return crypto config.
         */
        public CryptoConfig build() {
            // A new object is built on every call, so one builder can produce several configs. The
            // provider map is shared by reference and is not copied.
            final CryptoCustomConfig customConfig = new CryptoCustomConfig();
            customConfig.setProviderClassName(providerClassName);
            customConfig.setProviderConfig(providerConfig);
            final CryptoConfig config = new CryptoConfig();
            // The type is stored as the enum constant's name string, "CUSTOM".
            config.setType(CryptoType.CUSTOM.name());
            config.setCustom(customConfig);
            return config;
        }
    }
}
