/*
 * Binds the commons.cache properties; posType is kept as text, ALL when unset.
 */
package com.renrelin.mp.bc.cache.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 多级缓存全局配置
 */
@ConfigurationProperties(prefix = "commons.cache")
public class MultiLevelCacheProperties {

    /**
     * 全局可用的存储位置（commons.cache.pos-type）：ALL 时由注解决定，LOCAL 或 REMOTE 时注解必须与之相同
     */
    private String posType = "ALL";

    public String getPosType() {
        return posType;
    }

    /**
     * Spring Boot's relaxed binding fills this from commons.cache.pos-type.
     */
    public void setPosType(String posType) {
        this.posType = posType;
    }
}
