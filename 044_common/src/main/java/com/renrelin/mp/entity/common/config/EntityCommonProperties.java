/*
 * Holds startup settings bound from properties under entity.common; the entity data cache service
 * and the default function provider loader receive this object.
 */
package com.renrelin.mp.entity.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "entity.common")
public class EntityCommonProperties {
    /**
     * Defaults apply when nothing is bound: cache loading at start is on, its start delay is 60
     * seconds, and the function provider start delay is 0.
     */
    private boolean loadEntityCacheAtStart = true;
    private long loadEntityCacheAtStartDelaySeconds = 60;
    private long loadFunctionProviderAtStartDelaySeconds = 0;

    public boolean isLoadEntityCacheAtStart() {
        return loadEntityCacheAtStart;
    }

    public void setLoadEntityCacheAtStart(boolean loadEntityCacheAtStart) {
        this.loadEntityCacheAtStart = loadEntityCacheAtStart;
    }

    public long getLoadEntityCacheAtStartDelaySeconds() {
        return loadEntityCacheAtStartDelaySeconds;
    }

    /**
     * Spring's relaxed binding maps keys such as
     * entity.common.load-entity-cache-at-start-delay-seconds onto these setters.
     */
    public void setLoadEntityCacheAtStartDelaySeconds(long loadEntityCacheAtStartDelaySeconds) {
        this.loadEntityCacheAtStartDelaySeconds = loadEntityCacheAtStartDelaySeconds;
    }

    public long getLoadFunctionProviderAtStartDelaySeconds() {
        return loadFunctionProviderAtStartDelaySeconds;
    }

    public void setLoadFunctionProviderAtStartDelaySeconds(long loadFunctionProviderAtStartDelaySeconds) {
        this.loadFunctionProviderAtStartDelaySeconds = loadFunctionProviderAtStartDelaySeconds;
    }
}
