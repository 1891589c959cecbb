/*
 * Holds one overwrite flag for generated files, which is set only through the nested Builder.
 */
package com.renrelin.mp.bbc.code.generator.config;

/**
 * InjectionConfig: 注入配置类，用于代码生成器的扩展配置
 * 提供文件覆盖等控制项，影响代码生成行为
 */
public class InjectionConfig {

    /**
     * 是否生成已经存在的文件
     * true标识生成的文件覆盖已经存在的文件，默认为false
     */
    private boolean fileOverride;

    /**
     * 获取是否覆盖文件
     *
     * @return 是否覆盖已存在的文件
     */
    public boolean isFileOverride() {
        return fileOverride;
    }

    /**
     * Builder: 注入配置构建器
     * 用于构建注入配置对象的构建器类
     */
    public static class Builder implements IConfigBuilder<InjectionConfig> {

        /**
         * 注入配置实例
         */
        private final InjectionConfig injectionConfig = new InjectionConfig();

        /**
         * 设置文件是否覆盖的构建方法，遵循建造者模式
         *
         * @return 构建器本身，支持链式调用
         */
        public Builder fileOverride() {
            // The flag can only be switched on. Leaving this call out keeps the default of false.
            injectionConfig.fileOverride = true;
            return this;
        }


        @Override
        public InjectionConfig build() {
            // Returns the builder's own instance, not a copy, so calling fileOverride() after
            // build() also changes the config already returned.
            return injectionConfig;
        }
    }
}
