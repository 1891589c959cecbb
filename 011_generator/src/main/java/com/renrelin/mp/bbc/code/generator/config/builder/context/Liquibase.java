/*
 * Configuration for Liquibase output whose only setting is whether existing files are overwritten.
 * The nested Builder creates the private instance, enableFileOverride sets the flag on it, and
 * get() returns that same instance.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Liquibase配置构建者类
 *
 **/
public class Liquibase implements ITemplate {

    private boolean fileOverride;

    /**
     * Private so only Builder can create an instance and set fileOverride.
     */
    private Liquibase() {
    }

    public boolean isFileOverride() {
        return this.fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String,String> packageInfo,@NotNull EntityInfo entityInfo) {
        // Always returns a new empty map, so the template gets no extra variables from this class
        // whatever package info or entity is passed.
        Map<String, Object> data = new HashMap<>(16);
        return data;
    }

    /**
     * Liquibase配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final Liquibase liquibase;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.liquibase = new Liquibase();
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Liquibase.Builder enableFileOverride() {
            this.liquibase.fileOverride = true;
            return this;
        }

        /**
         * 获取配置实例<br>
         *
         * @return 配置
         */
        @NotNull
        public Liquibase get() {
            return this.liquibase;
        }
    }
}
