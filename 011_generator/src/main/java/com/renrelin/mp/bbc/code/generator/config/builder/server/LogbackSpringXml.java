/*
 * Configures generation of a logback-spring.xml file, shaped like the other server templates. It
 * has a private constructor, a builder that owns one instance, an opt-in overwrite flag and no
 * template data. renderData ignores its arguments and returns a new empty map each time, so
 * nothing from packageInfo or entityInfo reaches the template through this class.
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
 * <p>Logback-spring.xml 配置</p>
 */
public class LogbackSpringXml implements ITemplate {

    /**
     * 是否覆盖已有的文件
     */
    private boolean fileOverride;

    private LogbackSpringXml() {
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

        private final LogbackSpringXml logbackSpringXml = new LogbackSpringXml();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        /**
         * Calling this more than once has no further effect, and no method resets the flag to
         * false.
         */
        public Builder enableFileOverride() {
            logbackSpringXml.fileOverride = true;
            return this;
        }

        @NotNull
        public LogbackSpringXml get() {
            return logbackSpringXml;
        }
    }
}
