/*
 * Configuration for the Liquibase master-file template whose only setting is whether an existing
 * file is overwritten. The nested Builder creates the private instance, enableFileOverride sets
 * the flag on it, and get() returns that same instance rather than a copy.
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
 * Liquibase主文件配置构建者类
 *
 **/
public class LiquibaseMaster implements ITemplate {

    private boolean fileOverride;

    /**
     * Private so only Builder can create an instance and set fileOverride.
     */
    private LiquibaseMaster() {
    }

    public boolean isFileOverride() {
        return this.fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String,String> packageInfo,@NotNull EntityInfo entityInfo) {
        // Always returns a new empty map, so this class adds no template variables for any entity
        // or package info.
        Map<String, Object> data = new HashMap<>(16);
        return data;
    }

    /**
     * Liquibase主文件配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final LiquibaseMaster liquibaseMaster;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.liquibaseMaster = new LiquibaseMaster();
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public LiquibaseMaster.Builder enableFileOverride() {
            this.liquibaseMaster.fileOverride = true;
            return this;
        }

        /**
         * 获取配置实例<br>
         *
         * @return 配置
         */
        @NotNull
        public LiquibaseMaster get() {
            return this.liquibaseMaster;
        }
    }
}
