/*
 * Holds the settings for generating a list VO per entity, with a file-name converter and an
 * overwrite flag that only the nested Builder can set. renderData fills the import set in one of
 * two modes, chosen by whether the entity has any bundle-saved relation. It also supplies the
 * list-VO name run through Strings.camelName.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.api;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;
import com.renrelin.mp.bc.common.utils.Strings;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * ListVo策略配置
 */
public class ListVo implements ITemplate {

    private ListVo() {

    }

    /**
     * 生成文件的文件名转换器
     */
    private ConverterFileName converterFileName = entityName -> entityName + "ListVo";

    /**
     * 是否覆盖已有文件
     */
    private boolean fileOverride;

    /**
     * Unless the Builder replaced it, the default converter turns "User" into "UserListVo".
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
        Set<String> voImport = new LinkedHashSet<>();
        // Read once before the loop, so the same mode applies to every relation field.
        boolean hasBundleSave = entityInfo.isHasBundleSave();
        // When the entity has a bundle-saved relation, its own import packages are left out
        // entirely.
        if (!hasBundleSave) {
            voImport.addAll(entityInfo.getImportPackages());
        }
        entityInfo.getRelateFields().forEach(field -> {
            // Returning from the lambda skips only this field, acting like continue; non-main-side
            // relations never add imports.
            if (!field.isMainEntity()) {
                return;
            }
            // Without bundle saves, every main-side relation adds its min-VO class, and List is
            // added only for to-many relations.
            if (!hasBundleSave) {
                voImport.add(field.getTargetEntityMinVoClass());
                if (field.isToManyRelate()) {
                    voImport.add("java.util.List");
                }
            } else if (field.isBundleSave()) {
                voImport.add(field.getTargetEntityMinVoClass());
                voImport.add("java.util.List");
            }
        });
        data.put("listVoImport", voImport);
        // A second key alongside listVoImport.
        data.put("ordinaryListVoName", Strings.camelName(entityInfo.getListVoName()));

        return data;
    }

    /**
     * 构建 ListVo 模板配置
     */
    public static class Builder extends BaseBuilder {

        private final ListVo vo;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.vo = new ListVo();
        }

        /**
         * 文件名转换器
         *
         * @param converter 文件名转换器
         * @return builder
         * @see ListVo#getConverterFileName()
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            // Replaces any earlier converter, so the last of convertFileName or formatFileName
            // wins.
            this.vo.converterFileName = converter;
            return this;
        }

        /**
         * 文件名格式化
         *
         * @param format 文件名格式
         * @return builder
         * @see ListVo#getConverterFileName()
         */
        public Builder formatFileName(@NotNull String format) {
            // The entity name is the only format argument, so "%sRows" turns "User" into
            // "UserRows".
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 启用覆盖文件
         *
         * @return builder
         * @see ListVo#isFileOverride()
         */
        public Builder enableFileOverride() {
            // A one-way switch; nothing here sets it back to false.
            this.vo.fileOverride = true;
            return this;
        }

        /**
         * 输出构建好的配置对象
         *
         * @return ListVo 模板配置
         */
        @NotNull
        public ListVo get() {
            // Returns the same object the builder mutates, not a copy.
            return this.vo;
        }
    }
}
