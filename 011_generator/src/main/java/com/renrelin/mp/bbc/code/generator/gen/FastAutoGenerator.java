/*
 * Collects generator settings through builders and runs one generation pass. create fixes the data
 * source builder, and each config method hands its builder to the caller's consumer at once.
 * execute builds every config, joins them in a ConfigBuilder and passes that to a FreeMarker
 * engine, which writes all files and then opens the output. Nothing is built before execute, so
 * settings given in any order and over repeated calls all take effect.
 */
package com.renrelin.mp.bbc.code.generator.gen;

import com.renrelin.mp.bbc.code.generator.config.DataSourceConfig;
import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.PackageConfig;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.TemplateConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bbc.code.generator.engine.FreemarkerTemplateEngine;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * 代码生成的入口：依次配置数据源、全局、包与策略，execute 时读取表信息并用 Freemarker 模板输出文件
 */
public final class FastAutoGenerator {

    private final DataSourceConfig.Builder dataSourceConfigBuilder;

    private final GlobalConfig.Builder globalConfigBuilder = new GlobalConfig.Builder();

    private final PackageConfig.Builder packageConfigBuilder = new PackageConfig.Builder();

    private final StrategyConfig.Builder strategyConfigBuilder = new StrategyConfig.Builder();

    /**
     * No method here exposes this builder, so execute always builds it with its defaults.
     */
    private final TemplateConfig.Builder templateConfigBuilder = new TemplateConfig.Builder();

    private FastAutoGenerator(@NotNull DataSourceConfig.Builder dataSourceConfigBuilder) {
        this.dataSourceConfigBuilder = dataSourceConfigBuilder;
    }

    public static FastAutoGenerator create(@NotNull DataSourceConfig.Builder dataSourceConfigBuilder) {
        return new FastAutoGenerator(dataSourceConfigBuilder);
    }

    /**
     * 全局配置
     */
    public FastAutoGenerator globalConfig(@NotNull Consumer<GlobalConfig.Builder> consumer) {
        // The consumer runs immediately against the shared builder. Calling globalConfig twice
        // applies both consumers to the same builder, so a later call can change what an earlier
        // one set.
        consumer.accept(this.globalConfigBuilder);
        return this;
    }

    /**
     * 包配置
     */
    public FastAutoGenerator packageConfig(@NotNull Consumer<PackageConfig.Builder> consumer) {
        consumer.accept(this.packageConfigBuilder);
        return this;
    }

    /**
     * 策略配置
     */
    public FastAutoGenerator strategyConfig(@NotNull Consumer<StrategyConfig.Builder> consumer) {
        consumer.accept(this.strategyConfigBuilder);
        return this;
    }

    /**
     * 读取表信息，输出全部文件，按全局配置打开输出目录
     */
    public void execute() {
        // Argument order follows the ConfigBuilder constructor: package, data source, strategy,
        // template, then global.
        ConfigBuilder configBuilder = new ConfigBuilder(packageConfigBuilder.build(), dataSourceConfigBuilder.build(),
                strategyConfigBuilder.build(), templateConfigBuilder.build(), globalConfigBuilder.build());
        new FreemarkerTemplateEngine().init(configBuilder).batchOutput().open();
    }
}
