/*
 * Template configuration for the auto-configuration class of a starter module, carrying only the
 * overwrite flag. It has no file-name converter, and its renderData ignores both the package map
 * and the entity and returns a new empty map.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.starter;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * starter 模块的自动配置类（每个工程一个）配置
 */
public class StarterAutoConfiguration implements ITemplate {

    private boolean fileOverride;

    private StarterAutoConfiguration() {
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        return new HashMap<>(16);
    }

    /**
     * 自动配置类构建者
     */
    public static class Builder extends BaseBuilder {

        /**
         * One instance is created per builder; get returns this same object, so calling
         * enableFileOverride after get still changes it.
         */
        private final StarterAutoConfiguration starterAutoConfiguration = new StarterAutoConfiguration();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.starterAutoConfiguration.fileOverride = true;
            return this;
        }

        @NotNull
        public StarterAutoConfiguration get() {
            return starterAutoConfiguration;
        }
    }
}
