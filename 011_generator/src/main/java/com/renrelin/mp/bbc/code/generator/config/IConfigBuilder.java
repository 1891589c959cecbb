package com.renrelin.mp.bbc.code.generator.config;

/**
 * IConfigBuilder: 配置构建器接口
 * 用于构建配置对象的通用接口，遵循建造者模式
 *
 * @param <T> 配置对象类型
 */
public interface IConfigBuilder<T> {

    /**
     * 构建配置对象方法，在所有配置完成后最后调用
     *
     * @return 构建后的配置对象
     */
    T build();
}
