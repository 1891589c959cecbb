/*
 * Holds the settings for generating a base VO class per entity, with a file-name converter and an
 * overwrite flag that only the nested Builder can set. renderData builds the VO's import set in
 * two parts. It starts from the entity's own import packages. It then adds the target min-VO class
 * for each relation field that is on the main-entity side and not bundle-saved, plus
 * java.util.List when such a relation is to-many.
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * VO 基类策略配置
 */
public class BaseVo implements ITemplate {

    private BaseVo() {

    }

    /**
     * 生成文件的文件名转换器
     */
    private ConverterFileName converterFileName = entityName -> entityName + "BaseVo";

    /**
     * 是否覆盖已有文件
     */
    private boolean fileOverride;

    /**
     * Unless the Builder replaced it, the default converter turns "User" into "UserBaseVo".
     */
    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    /**
     * False until Builder.enableFileOverride is called.
     */
    public boolean isFileOverride() {
        return fileOverride;
    }

    @Override
    @NotNull
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        // The LinkedHashSet keeps the entity's imports first, in their original order, and
        // silently drops any later duplicate.
        Set<String> voImport = new LinkedHashSet<>(entityInfo.getImportPackages());
        entityInfo.getRelateFields().forEach(field -> {
            // Non-main-side relations and bundle-saved relations add nothing to this VO's imports.
            if (field.isMainEntity() && !field.isBundleSave()) {
                voImport.add(field.getTargetEntityMinVoClass());
                if (field.isToManyRelate()) {
                    // Added at most once: with two to-many fields, the set still holds a single
                    // java.util.List.
                    voImport.add("java.util.List");
                }
            }
        });
        data.put("baseVoImport", voImport);
        return data;
    }

    /**
     * 构建 BaseVo 模板配置
     */
    public static class Builder extends BaseBuilder {

        private final BaseVo vo;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.vo = new BaseVo();
        }

        /**
         * 文件名转换器
         *
         * @param converter 文件名转换器
         * @return builder
         * @see BaseVo#getConverterFileName()
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            // Replaces any earlier converter; the last of convertFileName or formatFileName wins.
            this.vo.converterFileName = converter;
            return this;
        }

        /**
         * 文件名格式化
         *
         * @param format 文件名格式
         * @return builder
         * @see BaseVo#getConverterFileName()
         */
        public Builder formatFileName(@NotNull String format) {
            // The entity name is the only format argument, so "%sVoBase" turns "User" into
            // "UserVoBase".
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 启用覆盖文件
         *
         * @return builder
         * @see BaseVo#isFileOverride()
         */
        public Builder enableFileOverride() {
            // A one-way switch; nothing in the builder clears it.
            this.vo.fileOverride = true;
            return this;
        }

        /**
         * 输出构建好的配置对象
         *
         * @return BaseVo 模板配置
         */
        @NotNull
        public BaseVo get() {
            // Returns the mutated instance itself, not a copy.
            return this.vo;
        }
    }
}
