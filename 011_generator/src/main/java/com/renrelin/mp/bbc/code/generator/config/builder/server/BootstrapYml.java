/*
 * Configures generation of a bootstrap.yml file. Beyond an overwrite flag nothing is configurable.
 * renderData returns a new empty map for any package info and entity, so the template receives no
 * variables from this class. Only the nested Builder constructs it, and get() returns the single
 * instance that builder changes.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.server;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Bootstrap.yml 配置</p>
 */
public class BootstrapYml implements ITemplate {

    /**
     * 是否覆盖已有的文件
     */
    private boolean fileOverride;

    private BootstrapYml() {
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        // Both arguments are ignored, so every entity gets the same empty result.
        return new HashMap<>(16);
    }

    public static class Builder extends BaseBuilder {

        private final BootstrapYml bootstrapYml = new BootstrapYml();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        public Builder enableFileOverride() {
            bootstrapYml.fileOverride = true;
            return this;
        }

        @NotNull
        public BootstrapYml get() {
            return bootstrapYml;
        }
    }
}
