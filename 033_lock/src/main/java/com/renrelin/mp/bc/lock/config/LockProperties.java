/*
 * Binds commons.lock.type and defaults it to REDISSON; RedissonConfig's condition reads the same
 * property and also matches when it is absent.
 */
package com.renrelin.mp.bc.lock.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "commons.lock")
public class LockProperties {

    private LockType type = LockType.REDISSON;

    public LockType getType() {
        return type;
    }

    public void setType(LockType type) {
        this.type = type;
    }

}
