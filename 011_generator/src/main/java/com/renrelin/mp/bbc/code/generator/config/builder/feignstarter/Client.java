/*
 * Holds the settings for generating a Feign client file per entity: a file-name converter, an
 * opt-in overwrite flag, and the data handed to its template. Only the nested Builder creates
 * instances, because the constructor is private. The builder changes one instance, and get()
 * returns that same object every time, so builder calls made after get() still reach it.
 * renderData returns a fresh map for each call, holding the camelName form of the client name and
 * five import strings.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.feignstarter;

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
 * <p>Feign Client 文件配置</p>
 */
public class Client implements ITemplate {

    private Client() {
    }

    /**
     * 文件名称
     */
    private ConverterFileName converterFileName = entityName -> entityName + "Client";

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
        Map<String, Object> data = new HashMap<>(16);
        data.put("ordinaryClientName", Strings.camelName(entityInfo.getClientName()));
        String importCreateDto = formatPackageInfo(packageInfo, "CreateDto", entityInfo, entityInfo.getCreateDtoName());
        String importModifyDto = formatPackageInfo(packageInfo, "ModifyDto", entityInfo, entityInfo.getModifyDtoName());
        String importPageDto = formatPackageInfo(packageInfo, "PageDto", entityInfo, entityInfo.getPageDtoName());
        String importVo = formatPackageInfo(packageInfo, "Vo", entityInfo, entityInfo.getVoName());
        String importListVo = formatPackageInfo(packageInfo, "ListVo", entityInfo, entityInfo.getListVoName());
        // Arrays.asList keeps the order create, modify, page, vo, list vo and gives a fixed-size
        // list, so entries cannot be added to it.
        data.put("clientImport", Arrays.asList(importCreateDto, importModifyDto, importPageDto, importVo, importListVo));
        return data;
    }

    public static class Builder extends BaseBuilder {

        private final Client service = new Client();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            service.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            // The pattern is applied only when a name is converted. With "%sFeign" and User the
            // result is UserFeign. A pattern needing more arguments throws
            // MissingFormatArgumentException only at that moment, not here.
            return convertFileName(entityName -> String.format(format, entityName));
        }

        public Builder enableFileOverride() {
            service.fileOverride = true;
            return this;
        }

        @NotNull
        public Client get() {
            return service;
        }
    }
}
