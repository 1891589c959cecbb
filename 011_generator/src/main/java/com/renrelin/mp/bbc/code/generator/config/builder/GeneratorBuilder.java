/*
 * Static factory for the generator's five config types: each has one method that builds it at once
 * with default settings and one that returns a new Builder for the caller to customise before
 * calling build.
 */
package com.renrelin.mp.bbc.code.generator.config.builder;

import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.InjectionConfig;
import com.renrelin.mp.bbc.code.generator.config.PackageConfig;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.TemplateConfig;

/**
 * 获取配置信息
 *
 */
public class GeneratorBuilder {

    /**
     * Private so the class is used only through its static methods.
     */
    private GeneratorBuilder() {
    }

    /**
     * 全局策略配置,使用默认值构建
     *
     * @return GlobalConfig
     */
    public static GlobalConfig globalConfig() {
        // Built immediately, so the caller gets whatever defaults GlobalConfig.Builder applies
        // with no chance to adjust them first.
        return new GlobalConfig.Builder().build();
    }

    /**
     * 全局策略配置
     *
     * @return GlobalConfig.Builder
     */
    public static GlobalConfig.Builder globalConfigBuilder() {
        return new GlobalConfig.Builder();
    }

    /**
     * 包配置,使用默认值构建
     *
     * @return PackageConfig
     */
    public static PackageConfig packageConfig() {
        return new PackageConfig.Builder().build();
    }

    public static PackageConfig.Builder packageConfigBuilder() {
        return new PackageConfig.Builder();
    }

    /**
     * 策略配置,使用默认值构建
     *
     * @return StrategyConfig
     */
    public static StrategyConfig strategyConfig() {
        return new StrategyConfig.Builder().build();
    }

    public static StrategyConfig.Builder strategyConfigBuilder() {
        return new StrategyConfig.Builder();
    }

    /**
     * 模板配置,使用默认值构建
     *
     * @return TemplateConfig
     */
    public static TemplateConfig templateConfig() {
        // Builds at once, so the result carries every default template path with nothing disabled.
        return new TemplateConfig.Builder().build();
    }

    public static TemplateConfig.Builder templateConfigBuilder() {
        // A new Builder on each call, so configs from separate calls never share a TemplateConfig
        // instance.
        return new TemplateConfig.Builder();
    }

    /**
     * 注入配置
     *
     * @return InjectionConfig
     */
    public static InjectionConfig injectionConfig() {
        // Follows the same one-shot pattern, returning an InjectionConfig with its Builder's
        // defaults.
        return new InjectionConfig.Builder().build();
    }

    public static InjectionConfig.Builder injectionConfigBuilder() {
        return new InjectionConfig.Builder();
    }

}
