/*
 * Configures two generated outputs per entity, an interface and its XML file. Each has its own
 * name converter, but both share one overwrite flag. The interface's template model is built from
 * a fixed superclass constant plus the entity and query imports. The nested Builder creates the
 * single instance, lets each converter be replaced on its own and returns that instance from
 * get().
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.ConstVal;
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
 * 仓库（Repository，MyBatis Mapper 接口）与其 XML 配置
 */
public class Mapper implements ITemplate {

    private Mapper() {
    }

    /**
     * 接口名默认为实体名加 Repository，如 User -> UserRepository
     */
    private ConverterFileName converterMapperFileName = entityName -> entityName + ConstVal.MAPPER;

    /**
     * XML 文件名默认与接口同名
     */
    private ConverterFileName converterXmlFileName = entityName -> entityName + ConstVal.MAPPER;

    /**
     * A single flag governs both outputs, so there is no way to overwrite one file and keep the
     * other.
     */
    private boolean fileOverride;

    @NotNull
    public ConverterFileName getConverterMapperFileName() {
        return converterMapperFileName;
    }

    @NotNull
    public ConverterFileName getConverterXmlFileName() {
        return converterXmlFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @Override
    @NotNull
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        data.put("superMapperClass", ConstVal.SUPER_MAPPER_CLASS);
        // Two imports in fixed order, entity then query, both resolved through formatPackageInfo
        // from the same EntityInfo; the list is fixed size.
        data.put("mapperImport", Arrays.asList(
                formatPackageInfo(packageInfo, "Entity", entityInfo, entityInfo.getEntityName()),
                formatPackageInfo(packageInfo, "Query", entityInfo, entityInfo.getQueryName())));
        return data;
    }

    /**
     * 仓库配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final Mapper mapper;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.mapper = new Mapper();
        }

        /**
         * Replaces only the interface name rule; the XML rule keeps its default unless it is
         * replaced as well.
         */
        public Builder convertMapperFileName(@NotNull ConverterFileName converter) {
            this.mapper.converterMapperFileName = converter;
            return this;
        }

        /**
         * Replacing only this converter lets the XML name drift from the interface name, which is
         * identical by default.
         */
        public Builder convertXmlFileName(@NotNull ConverterFileName converter) {
            this.mapper.converterXmlFileName = converter;
            return this;
        }

        /**
         * 开启文件覆盖生成(默认false)，接口与 XML 共用
         */
        public Builder enableFileOverride() {
            this.mapper.fileOverride = true;
            return this;
        }

        @NotNull
        public Mapper get() {
            return this.mapper;
        }
    }
}
