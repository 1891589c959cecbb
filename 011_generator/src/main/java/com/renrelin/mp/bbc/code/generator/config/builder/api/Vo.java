/*
 * Sets the naming and overwrite behaviour for one generated class per entity. Unlike the templates
 * that return an empty model, it passes the entity's import packages to the template under the key
 * voImport. The nested Builder owns the single instance, and get() returns it unchanged.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.api;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 视图对象（Vo）配置
 */
public class Vo implements ITemplate {

    private Vo() {
    }

    /**
     * Default rule: entity Customer gives CustomerVo.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "Vo";

    private boolean fileOverride;

    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @Override
    @NotNull
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        // Copies the entity's imports into a new LinkedHashSet. Iteration keeps the source order,
        // repeated entries collapse to one, and the template gets its own set rather than the
        // entity's collection. A null collection would throw here.
        data.put("voImport", new LinkedHashSet<>(entityInfo.getImportPackages()));
        return data;
    }

    /**
     * 视图对象（Vo）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final Vo vo;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.vo = new Vo();
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.vo.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.vo.fileOverride = true;
            return this;
        }

        @NotNull
        public Vo get() {
            return this.vo;
        }
    }
}
