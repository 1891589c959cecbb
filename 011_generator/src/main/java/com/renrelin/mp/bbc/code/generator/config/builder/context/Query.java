/*
 * Configures generated query classes through two settings: a file-name converter that by default
 * appends "Query" to the entity name, and a file-override flag. The nested Builder creates the
 * private instance, its setters change that one object, and get() returns it. renderData gives the
 * template a single import, the entity's page DTO.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Query配置构建者类
 *
 **/
public class Query implements ITemplate {

    private Query() {
    }

    /**
     * By default "User" becomes "UserQuery"; convertQueryFileName or formatServiceFileName
     * replaces this converter.
     */
    private ConverterFileName converterFileName = (entityName) -> entityName + "Query";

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
    public Map<String, Object> renderData(Map<String,String> packageInfo,@NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        // Built by the inherited formatPackageInfo from the kind key "PageDto" and the entity's
        // page DTO name, then wrapped in a one-element list under "queryImport".
        String dtoImport = formatPackageInfo(packageInfo, "PageDto", entityInfo, entityInfo.getPageDtoName());
        data.put("queryImport", Arrays.asList(dtoImport));
        return data;
    }

    /**
     * Query配置构建者
     */
    public static class Builder extends BaseBuilder {

        /**
         * Holds the Query instance this builder configures, whatever the field's name suggests.
         */
        private final Query createDto;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.createDto = new Query();
        }

        /**
         * 转换文件名称
         *
         * @param converter 　文件名称转换器
         * @return this
         */
        public Query.Builder convertQueryFileName(@NotNull ConverterFileName converter) {
            // Replaces the converter; formatServiceFileName writes the same field, so the last
            // call wins.
            this.createDto.converterFileName = converter;
            return this;
        }

        /**
         * 格式化文件名称
         *
         * @param format 格式
         * @return this
         */
        public Builder formatServiceFileName(@NotNull String format) {
            // Passes the entity name as the only argument to String.format, so "%sQry" turns
            // "User" into "UserQry" in place of the default suffix.
            return convertQueryFileName((entityName) -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Query.Builder enableFileOverride() {
            this.createDto.fileOverride = true;
            return this;
        }

        /**
         * 获取配置实例<br>
         *
         * @return 配置
         */
        @NotNull
        public Query get() {
            // Returns the same instance, so later builder calls still change it.
            return this.createDto;
        }
    }
}
