/*
 * Configures generated service classes through two settings, set by a nested Builder that changes
 * one private instance: a file-name converter that defaults to the entity name plus "Service", and
 * a file-override flag. renderData gives the service template two kinds of values derived from
 * EntityInfo. The first is four names passed through Strings.camelName under "ordinary…" keys. The
 * second is a list of imports for the entity, the query and the repository.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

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
 * Service配置构建者类
 *
 **/
public class Service implements ITemplate {

    private Service() {
    }

    /**
     * By default "User" becomes "UserService"; convertServiceFileName or formatServiceFileName
     * replaces this converter.
     */
    private ConverterFileName converterFileName = (entityName) -> entityName + "Service";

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
        // Each of the four values is an EntityInfo name passed through Strings.camelName. The
        // mapper name feeds both "ordinaryMapperName" and the repository import below.
        data.put("ordinaryQueryName", Strings.camelName(entityInfo.getQueryName()));
        data.put("ordinaryMapperName", Strings.camelName(entityInfo.getMapperName()));
        data.put("ordinaryEntityName", Strings.camelName(entityInfo.getEntityName()));
        data.put("ordinaryServiceName", Strings.camelName(entityInfo.getServiceName()));

        // Each import comes from the inherited formatPackageInfo, called with a kind key and the
        // entity's name for that kind. The repository import uses the key "Repository" but takes
        // the mapper name.
        String importEntity = formatPackageInfo(packageInfo, "Entity", entityInfo, entityInfo.getEntityName());
        String importQuery =  formatPackageInfo(packageInfo, "Query", entityInfo, entityInfo.getQueryName());
        String importRepository =  formatPackageInfo(packageInfo, "Repository", entityInfo, entityInfo.getMapperName());
        // The order is entity, query, repository. Arrays.asList gives a fixed-size list, so adding
        // to it later would throw.
        data.put("serviceImport", Arrays.asList(importEntity,importQuery,importRepository));
        return data;
    }

    /**
     * Service配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final Service service;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.service = new Service();
        }

        /**
         * 转换文件名称
         *
         * @param converter 　文件名称转换器
         * @return this
         */
        public Service.Builder convertServiceFileName(@NotNull ConverterFileName converter) {
            // Replaces the converter; formatServiceFileName writes the same field, so the last
            // call wins.
            this.service.converterFileName = converter;
            return this;
        }

        /**
         * 格式化文件名称
         *
         * @param format 格式
         * @return this
         */
        public Builder formatServiceFileName(@NotNull String format) {
            // Passes the entity name as the only argument to String.format, so "%sManager" turns
            // "User" into "UserManager".
            return convertServiceFileName((entityName) -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Service.Builder enableFileOverride() {
            this.service.fileOverride = true;
            return this;
        }

        /**
         * 获取配置实例<br>
         *
         * @return 配置
         */
        @NotNull
        public Service get() {
            // Returns the same instance rather than a copy, so later builder calls still change
            // it.
            return this.service;
        }
    }
}
