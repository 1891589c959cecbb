/*
 * Holds the settings for generating an API file per entity. These are a file-name converter and an
 * overwrite flag, and the private constructor means only the nested Builder can set them. The
 * Builder is created with a StrategyConfig, which it hands to BaseBuilder, and it writes straight
 * into one Api instance. get() returns that same instance, so builder calls made after get() still
 * change it. renderData gives the template the entity's API name run through Strings.camelName,
 * plus five import strings built by formatPackageInfo.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.api;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;
import com.renrelin.mp.bc.common.utils.Strings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Api策略配置
 *
 */
public class Api implements ITemplate {

    private Api() {
    }

    /**
     * 生成文件的文件名转换器
     */
    private ConverterFileName converterFileName = entityName -> entityName + "Api";

    /**
     * 是否覆盖已有文件
     */
    private boolean fileOverride;

    /**
     * Unless the Builder replaced it, the default converter turns an entity name such as "User"
     * into "UserApi".
     */
    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    /**
     * False unless Builder.enableFileOverride was called; nothing here sets it back to false.
     */
    public boolean isFileOverride() {
        return fileOverride;
    }

    @Override
    @NotNull
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        // The map holds two keys, ordinaryApiName and apiImport.
        Map<String, Object> data = new HashMap<>(16);
        String apiName = Strings.camelName(entityInfo.getApiName());
        data.put("ordinaryApiName", apiName);
        // Each import comes from formatPackageInfo, given the package map, a type key such as
        // "CreateDto" and the entity's matching class name.
        String importCreateDto = formatPackageInfo(packageInfo, "CreateDto", entityInfo,
                entityInfo.getCreateDtoName());
        String importModifyDto = formatPackageInfo(packageInfo, "ModifyDto", entityInfo,
                entityInfo.getModifyDtoName());
        String importPageDto = formatPackageInfo(packageInfo, "PageDto", entityInfo,
                entityInfo.getPageDtoName());
        String importVo = formatPackageInfo(packageInfo, "Vo", entityInfo,
                entityInfo.getVoName());
        String importListVo = formatPackageInfo(packageInfo, "ListVo", entityInfo,
                entityInfo.getListVoName());
        // The list keeps the fixed order CreateDto, ModifyDto, PageDto, Vo, ListVo. Arrays.asList
        // makes it fixed-size, and equal entries are not merged.
        data.put("apiImport", Arrays.asList(importCreateDto, importModifyDto, importPageDto, importVo, importListVo));
        return data;
    }

    /**
     * 构建 Api 模板配置
     */
    public static class Builder extends BaseBuilder {

        private final Api api;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.api = new Api();
        }

        /**
         * 文件名转换器
         *
         * @param converter 文件名转换器
         * @return builder
         * @see Api#getConverterFileName()
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            // Replaces any earlier converter, including one set through formatFileName, so the
            // last call wins.
            this.api.converterFileName = converter;
            return this;
        }

        /**
         * 文件名格式化
         *
         * @param format 文件名格式
         * @return builder
         * @see Api#getConverterFileName()
         */
        public Builder formatFileName(@NotNull String format) {
            // The entity name is the only format argument, so "%sRest" turns "User" into
            // "UserRest". A format without %s ignores the name and gives every entity the same
            // file name.
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 启用覆盖文件
         *
         * @return builder
         * @see Api#isFileOverride()
         */
        public Builder enableFileOverride() {
            this.api.fileOverride = true;
            return this;
        }

        /**
         * 输出构建好的配置对象
         *
         * @return Api 模板配置
         */
        @NotNull
        public Api get() {
            // Returns the instance the builder keeps mutating, not a copy.
            return this.api;
        }
    }
}
