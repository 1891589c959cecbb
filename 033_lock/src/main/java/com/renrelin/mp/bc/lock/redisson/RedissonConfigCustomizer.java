package com.renrelin.mp.bc.lock.redisson;

import org.redisson.config.Config;

/**
 * Called after the built-in settings are applied, so changes made here take precedence.
 */
public interface RedissonConfigCustomizer {

    /**
     * 自定义 Redisson 配置；
     * <br/>
     * 可以实现 {@link org.springframework.core.Ordered} 接口来手动设置定制顺序
     *
     * @param config 默认配置
     */
    void customize(final Config config);

}
