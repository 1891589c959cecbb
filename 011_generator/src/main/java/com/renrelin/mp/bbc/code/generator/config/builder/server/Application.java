/*
 * Configures generation of the application startup class. It has only an overwrite flag, switched
 * on through the nested Builder, and an empty data map, so the template gets no extra variables
 * from here. The builder holds one instance made with the private constructor, and get() returns
 * that same object on every call.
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
 * <p>启动类配置</p>
 */
public class Application implements ITemplate {

    /**
     * 是否覆盖已有的文件
     */
    private boolean fileOverride;

    private Application() {
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        return new HashMap<>(16);
    }

    public static class Builder extends BaseBuilder {

        private final Application application = new Application();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        /**
         * This is a one-way switch, and without this call fileOverride stays false.
         */
        public Builder enableFileOverride() {
            application.fileOverride = true;
            return this;
        }

        @NotNull
        public Application get() {
            return application;
        }
    }
}
