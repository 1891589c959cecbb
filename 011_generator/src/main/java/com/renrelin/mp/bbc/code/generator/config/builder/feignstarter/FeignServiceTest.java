/*
 * Configures generation of a Feign service test file. It holds a file-name converter that defaults
 * to the entity name plus FeignServiceTest, and an opt-in overwrite flag. renderData adds no
 * variables and returns a new empty map on each call, so the template receives nothing from this
 * class.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.feignstarter;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Feign Service Test 文件配置</p>
 */
public class FeignServiceTest implements ITemplate {

    private FeignServiceTest(){}

    /**
     * 文件名称
     */
    private ConverterFileName converterFileName = entityName -> entityName + "FeignServiceTest";

    /**
     * 是否覆盖已有的文件
     */
    private boolean fileOverride;

    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        // Because a new map is made each time, callers may add entries without affecting later
        // calls.
        return new HashMap<>(16);
    }

    public static class Builder extends BaseBuilder {

        private final FeignServiceTest feignServiceTest = new FeignServiceTest();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            feignServiceTest.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            // With the format "%sTest" and entity User, the file name becomes UserTest.
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * Nothing can clear the flag, and a builder that never calls this leaves it false.
         */
        public Builder enableFileOverride() {
            feignServiceTest.fileOverride = true;
            return this;
        }

        @NotNull
        public FeignServiceTest get() {
            return feignServiceTest;
        }
    }
}
