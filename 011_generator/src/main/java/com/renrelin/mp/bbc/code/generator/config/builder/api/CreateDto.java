/*
 * Holds the settings for generating a create DTO per entity, with a file-name converter and an
 * overwrite flag that only the nested Builder can set. renderData starts the DTO's import set from
 * the entity's own import packages. It then walks the relation fields, and each main-side relation
 * adds one class import depending on whether it is bundle-saved. A to-many main-side relation also
 * adds java.util.List.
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
 * CreateDto 策略配置
 */
public class CreateDto implements ITemplate {

    private CreateDto() {

    }

    /**
     * 生成文件的文件名转换器
     */
    private ConverterFileName converterFileName = entityName -> entityName + "CreateDto";

    /**
     * 是否覆盖已有文件
     */
    private boolean fileOverride;

    /**
     * Unless the Builder replaced it, the default converter turns "User" into "UserCreateDto".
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
        // Insertion order is kept, so the entity imports come first and duplicate class names
        // collapse to one entry.
        Set<String> dtoImport = new LinkedHashSet<>(entityInfo.getImportPackages());
        entityInfo.getRelateFields().forEach(field -> {
            // Relations where this entity is not the main side contribute no imports at all.
            if (field.isMainEntity()) {
                // A bundle-saved relation imports the target's full ModifyDto class, while any
                // other main-side relation imports the target's min-VO class. For example, a
                // bundle-saved "items" field adds the ModifyDto, and a plain "owner" field adds
                // the min VO.
                if (field.isBundleSave()) {
                    dtoImport.add(field.getTargetModifyDtoFullClass());
                } else {
                    dtoImport.add(field.getTargetEntityMinVoClass());
                }
                // This is checked for both branches above, and the set keeps a single
                // java.util.List however many to-many fields match.
                if (field.isToManyRelate()) {
                    dtoImport.add("java.util.List");
                }
            }
        });
        // Only this one key is put into the template data.
        data.put("createDtoImport", dtoImport);

        return data;
    }

    /**
     * 构建 CreateDto 模板配置
     */
    public static class Builder extends BaseBuilder {

        private final CreateDto createDto;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.createDto = new CreateDto();
        }

        /**
         * 文件名转换器
         *
         * @param converter 文件名转换器
         * @return builder
         * @see CreateDto#getConverterFileName()
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            // Replaces any earlier converter, including one built by formatFileName.
            this.createDto.converterFileName = converter;
            return this;
        }

        /**
         * 文件名格式化
         *
         * @param format 文件名格式
         * @return builder
         * @see CreateDto#getConverterFileName()
         */
        public Builder formatFileName(@NotNull String format) {
            // The entity name is the only format argument, so "%sAddDto" turns "User" into
            // "UserAddDto".
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 启用覆盖文件
         *
         * @return builder
         * @see CreateDto#isFileOverride()
         */
        public Builder enableFileOverride() {
            // A one-way switch; the builder cannot turn it back off.
            this.createDto.fileOverride = true;
            return this;
        }

        /**
         * 输出构建好的配置对象
         *
         * @return CreateDto 模板配置
         */
        @NotNull
        public CreateDto get() {
            // Returns the instance that the builder calls have been mutating.
            return this.createDto;
        }
    }
}
