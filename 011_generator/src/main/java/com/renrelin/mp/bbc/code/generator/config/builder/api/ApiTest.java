/*
 * Holds the settings for generating an API test file per entity: a file-name converter and an
 * overwrite flag. As the constructor is private, these can be set only through the nested Builder,
 * which mutates a single ApiTest instance and returns it from get(). renderData contributes no
 * template variables of its own.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.api;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * ApiTest策略配置
 *
 */
public class ApiTest implements ITemplate {

    private ApiTest() {
    }

    /**
     * 生成文件的文件名转换器
     */
    private ConverterFileName converterFileName = entityName -> entityName + "ApiTest";

    /**
     * 是否覆盖已有文件
     */
    private boolean fileOverride;

    /**
     * Unless the Builder replaced it, the default converter turns "User" into "UserApiTest".
     */
    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    /**
     * False until Builder.enableFileOverride is called; it cannot be reset to false.
     */
    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        // Both the package map and the entity are ignored, and each call returns a new empty map.
        return new HashMap<>(16);
    }

    /**
     * 构建 ApiTest 模板配置
     */
    public static class Builder extends BaseBuilder {

        private final ApiTest apiTest;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.apiTest = new ApiTest();
        }

        /**
         * 文件名转换器
         *
         * @param converter 文件名转换器
         * @return builder
         * @see ApiTest#getConverterFileName()
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            // Replaces any earlier converter, including one built by formatFileName.
            this.apiTest.converterFileName = converter;
            return this;
        }

        /**
         * 文件名格式化
         *
         * @param format 文件名格式
         * @return builder
         * @see ApiTest#getConverterFileName()
         */
        public Builder formatFileName(@NotNull String format) {
            // The entity name is the single format argument, so "%sIT" turns "User" into "UserIT".
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 启用覆盖文件
         *
         * @return builder
         * @see ApiTest#isFileOverride()
         */
        public Builder enableFileOverride() {
            // One-way switch; the builder offers no call that clears it.
            this.apiTest.fileOverride = true;
            return this;
        }

        /**
         * 输出构建好的配置对象
         *
         * @return ApiTest 模板配置
         */
        @NotNull
        public ApiTest get() {
            // Hands out the same object the builder mutates, so later builder calls still affect
            // it.
            return this.apiTest;
        }
    }
}
