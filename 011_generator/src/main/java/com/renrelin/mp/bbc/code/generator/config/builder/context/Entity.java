/*
 * Holds the options that shape generated entity classes and builds the per-entity data map that
 * the entity template is rendered with. A nested Builder creates the single private instance and
 * fills in defaults: a name converter built from the strategy config, underscore-to-camel naming
 * and an identity file-name converter. Its fluent setters then change that same object until get()
 * hands it out. Other generator code reads the getters and the two column-matching methods, while
 * renderData combines the flag fields with values taken from an EntityInfo. Because get() returns
 * the live instance, setter calls made afterwards on the same Builder still change it.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.INameConvert;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.config.rules.NamingStrategy;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 实体配置构建者类
 *
 **/
public class Entity implements ITemplate  {

    /**
     * Set to a DefaultNameConvert built from the strategy config in the Builder constructor, and
     * replaced only through Builder.nameConvert.
     */
    private INameConvert nameConvert;

    /**
     * The builder stores a fully qualified class name here; renderData does not read this field
     * and takes the superclass name from EntityInfo instead.
     */
    private String superClass;

    /**
     * Private so instances come only from Builder, which writes the fields directly.
     */
    private Entity() {
    }

    /**
     * Database column names that belong to the parent entity. They are stored exactly as given but
     * matched case-insensitively by matchSuperEntityColumns.
     */
    private final Set<String> superEntityColumns = new HashSet<>();
    /**
     * Column names the generator should skip, stored and matched by the same rule as
     * superEntityColumns.
     */
    private final Set<String> ignoreColumns = new HashSet<>();
    private boolean columnConstant;
    private boolean chain;
    private boolean lombok;
    private boolean booleanColumnRemoveIsPrefix;
    private boolean tableFieldAnnotationEnable;
    private String versionColumnName;
    private String versionPropertyName;
    private String logicDeleteColumnName;
    private String logicDeletePropertyName;
    /**
     * Naming strategy for mapping tables to entities; it also decides column naming for as long as
     * columnNaming stays null.
     */
    private NamingStrategy naming = NamingStrategy.UNDERLINE_TO_CAMEL;
    /**
     * Null means "use naming"; getColumnNaming resolves this at read time rather than at build
     * time.
     */
    private NamingStrategy columnNaming = null;
    private boolean activeRecord;
    /**
     * 转换文件名称
     */
    private ConverterFileName converterFileName = EntityName -> EntityName;

    private boolean fileOverride;

    @NotNull
    public NamingStrategy getColumnNaming() {
        // Falls back to naming when no column strategy was set. With columnNaming null and naming
        // UNDERLINE_TO_CAMEL, columns also use UNDERLINE_TO_CAMEL, while an explicitly set
        // columnNaming always wins.
        return Optional.ofNullable(columnNaming).orElse(naming);
    }

    public boolean matchSuperEntityColumns(String fieldName) {
        // Linear, case-insensitive scan: if the set holds "create_time", then "CREATE_TIME" and
        // "Create_Time" both match, and an empty set never matches anything.
        return superEntityColumns.stream().anyMatch(e -> e.equalsIgnoreCase(fieldName));
    }

    public boolean matchIgnoreColumns(String fieldName) {
        // Applies the same case-insensitive rule as matchSuperEntityColumns to the ignore list.
        return ignoreColumns.stream().anyMatch(e -> e.equalsIgnoreCase(fieldName));
    }

    @NotNull
    public INameConvert getNameConvert() {
        return nameConvert;
    }

    @Nullable
    public String getSuperClass() {
        return superClass;
    }

    /**
     * Returns the live set, so a caller that adds to it changes what matchSuperEntityColumns sees.
     */
    public Set<String> getSuperEntityColumns() {
        return superEntityColumns;
    }

    public boolean isColumnConstant() {
        return columnConstant;
    }

    public boolean isChain() {
        return chain;
    }

    public boolean isLombok() {
        return lombok;
    }

    public boolean isBooleanColumnRemoveIsPrefix() {
        return booleanColumnRemoveIsPrefix;
    }

    public boolean isTableFieldAnnotationEnable() {
        return tableFieldAnnotationEnable;
    }

    @Nullable
    public String getVersionColumnName() {
        return versionColumnName;
    }

    @Nullable
    public String getVersionPropertyName() {
        return versionPropertyName;
    }

    @Nullable
    public String getLogicDeleteColumnName() {
        return logicDeleteColumnName;
    }

    @Nullable
    public String getLogicDeletePropertyName() {
        return logicDeletePropertyName;
    }

    @NotNull
    public NamingStrategy getNaming() {
        return naming;
    }

    public boolean isActiveRecord() {
        return activeRecord;
    }

    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String,String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        data.put("entityColumnConstant", this.columnConstant);
        // The map keys are the variable names the entity template reads. Both chain keys carry the
        // same chain flag, so a template sees one setting whichever name it uses.
        data.put("entityBuilderModel", this.chain);
        data.put("chainModel", this.chain);
        data.put("entityLombokModel", this.lombok);
        data.put("entityBooleanColumnRemoveIsPrefix", this.booleanColumnRemoveIsPrefix);
        // The superclass, logical-delete mark and alias flag come from the EntityInfo being
        // rendered, not from this configuration.
        data.put("superEntityClass", entityInfo.getSuperClassName());
        data.put("logicDeleted", entityInfo.isDeletedMark());
        data.put("needAlias", entityInfo.isNeedAlias());
        // Imports are listed in this order: create DTO, modify DTO, list VO, VO, superclass. Each
        // DTO or VO entry comes from the inherited formatPackageInfo, called with a kind key and
        // the entity's own name for that kind.
        List<String> entityImport = new ArrayList<>();
        entityImport.add(formatPackageInfo(packageInfo, "CreateDto", entityInfo, entityInfo.getCreateDtoName()));
        entityImport.add(formatPackageInfo(packageInfo, "ModifyDto", entityInfo, entityInfo.getModifyDtoName()));
        entityImport.add(formatPackageInfo(packageInfo, "ListVo", entityInfo, entityInfo.getListVoName()));
        entityImport.add(formatPackageInfo(packageInfo, "Vo", entityInfo, entityInfo.getVoName()));
        // The superclass import is chosen by simple name in getSuperClassImport, so it is always
        // one of the three base entity classes.
        entityImport.add(getSuperClassImport(entityInfo.getSuperClassName()));
        //若存在绑定类
        if (entityInfo.isHasBundleSave()) {
            // Only entities with bundle save get this sixth entry; every other entity gets a
            // five-entry import list.
            entityImport.add(formatPackageInfo(packageInfo, "BaseVo", entityInfo, entityInfo.getBaseVoName()));
        }
        data.put("entityImport", entityImport);
        return data;
    }

    /**
     * Maps a simple class name to the fully qualified name of one of three base entity classes,
     * using an exact, case-sensitive comparison. "BusinessEntityWithTenant" yields that class's
     * full name, while any other value, such as "Foo" or "businessentitywithtenant", falls through
     * to BusinessEntity's full name.
     */
    private String getSuperClassImport(String superClassName) {
        if (superClassName.equals(BusinessEntityWithAppInstance.class.getSimpleName())) {
            return BusinessEntityWithAppInstance.class.getName();
        } else if(superClassName.equals(BusinessEntityWithTenant.class.getSimpleName())) {
            return BusinessEntityWithTenant.class.getName();
        }
        return BusinessEntity.class.getName();
    }

    /**
     * 实体配置构建者
     */
    public static class Builder extends BaseBuilder {

        /**
         * The one instance this builder configures; every setter writes into it and get() returns
         * it.
         */
        private final Entity entity;

        public Builder(StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.entity = new Entity();
            // The default converter is made from the same strategy config passed to BaseBuilder;
            // nameConvert(...) replaces it.
            this.entity.nameConvert = new INameConvert.DefaultNameConvert(strategyConfig);
        }

        /**
         * 名称转换实现
         *
         * @param nameConvert 名称转换实现
         * @return this
         */
        public Entity.Builder nameConvert(INameConvert nameConvert) {
            this.entity.nameConvert = nameConvert;
            return this;
        }

        /**
         * 添加父类实体
         *
         * @param clazz 类
         * @return this
         */
        public Entity.Builder superClass(@NotNull Class<?> clazz) {
            // Stores the fully qualified name from getName(), so it ends up the same as calling
            // the String overload.
            return superClass(clazz.getName());
        }

        /**
         * 添加父类实体
         *
         * @param superEntityClass 类名称 ， 包名 + 类名
         * @return this
         */
        public Entity.Builder superClass(String superEntityClass) {
            this.entity.superClass = superEntityClass;
            return this;
        }

        /**
         * 开启生成字段常量（默认 false）
         *
         * @return this
         */
        public Entity.Builder enableColumnConstant() {
            this.entity.columnConstant = true;
            return this;
        }

        /**
         * 开启链式模型（默认 false）
         *
         * @return this
         */
        public Entity.Builder enableChainModel() {
            this.entity.chain = true;
            return this;
        }

        /**
         * 开启lombok模型（默认 false）
         *
         * @return this
         */
        public Entity.Builder enableLombok() {
            this.entity.lombok = true;
            return this;
        }

        /**
         * 开启去掉生成boolean类型字段is前缀（默认 false）
         *
         * @return this
         */
        public Entity.Builder enableRemoveIsPrefix() {
            this.entity.booleanColumnRemoveIsPrefix = true;
            return this;
        }

        /**
         * 开启生成实体时生成字段注解（默认 false）
         *
         * @return this
         */
        public Entity.Builder enableTableFieldAnnotation() {
            this.entity.tableFieldAnnotationEnable = true;
            return this;
        }

        /**
         * 开启ActiveRecord模型（默认 false）
         *
         * @return this
         */
        public Entity.Builder enableActiveRecord() {
            this.entity.activeRecord = true;
            return this;
        }

        /**
         * 设置乐观锁数据库表字段名称
         *
         * @param versionColumnName 乐观锁字段数据库表字段名称
         * @return this
         */
        public Entity.Builder versionColumnName(String versionColumnName) {
            this.entity.versionColumnName = versionColumnName;
            return this;
        }

        /**
         * 设置乐观锁实体属性字段名称
         *
         * @param versionPropertyName 乐观锁实体属性字段名称
         * @return this
         */
        public Entity.Builder versionPropertyName(String versionPropertyName) {
            this.entity.versionPropertyName = versionPropertyName;
            return this;
        }

        /**
         * 设置表逻辑删除字段名称
         *
         * @param logicDeleteColumnName 逻辑删除字段名称
         * @return this
         */
        public Entity.Builder logicDeleteColumnName(String logicDeleteColumnName) {
            this.entity.logicDeleteColumnName = logicDeleteColumnName;
            return this;
        }

        /**
         * 设置表逻辑删除实体属性名称
         *
         * @param logicDeletePropertyName 逻辑删除实体属性名称
         * @return this
         */
        public Entity.Builder logicDeletePropertyName(String logicDeletePropertyName) {
            this.entity.logicDeletePropertyName = logicDeletePropertyName;
            return this;
        }

        /**
         * 数据库表映射到实体的命名策略<br>
         * 数据库表字段映射到实体的命名策略, 未指定按照 naming 执行
         *
         * @param namingStrategy 命名策略
         * @return this
         */
        public Entity.Builder naming(NamingStrategy namingStrategy) {
            // Changing naming also changes column naming unless columnNaming was set, because
            // getColumnNaming falls back to this value.
            this.entity.naming = namingStrategy;
            return this;
        }

        /**
         * 数据库表字段映射到实体的命名策略<br>
         * 数据库表字段映射到实体的命名策略, 未指定按照 naming 执行
         *
         * @param namingStrategy 命名策略
         * @return this
         */
        public Entity.Builder columnNaming(NamingStrategy namingStrategy) {
            this.entity.columnNaming = namingStrategy;
            return this;
        }

        /**
         * 添加父类公共字段<br>
         * 这里采用数据库字段进行命名
         *
         * @param superEntityColumns 字段，数据库字段名
         * @return this
         */
        public Entity.Builder addSuperEntityColumns(@NotNull String... superEntityColumns) {
            // Delegates to the list overload. Repeated names collapse because they go into a set,
            // but names that differ only in case are kept as separate entries.
            return addSuperEntityColumns(Arrays.asList(superEntityColumns));
        }

        /**
         * 添加父类公共字段<br>
         * 这里采用数据库字段进行命名
         *
         * @param superEntityColumnList 字段集合
         * @return this
         */
        public Entity.Builder addSuperEntityColumns(@NotNull List<String> superEntityColumnList) {
            this.entity.superEntityColumns.addAll(superEntityColumnList);
            return this;
        }

        /**
         * 添加忽略字段<br>
         * 生成策略忽略掉自己不想处理的字段
         *
         * @param ignoreColumns 字段，数据库字段名
         * @return this
         */
        public Entity.Builder addIgnoreColumns(@NotNull String... ignoreColumns) {
            // Delegates to the list overload and keeps the same set rules as
            // addSuperEntityColumns.
            return addIgnoreColumns(Arrays.asList(ignoreColumns));
        }

        /**
         * 添加忽略字段<br>
         * 生成策略忽略掉自己不想处理的字段
         *
         * @param ignoreColumnList 字段集合
         * @return this
         */
        public Entity.Builder addIgnoreColumns(@NotNull List<String> ignoreColumnList) {
            this.entity.ignoreColumns.addAll(ignoreColumnList);
            return this;
        }

        /**
         * 转换文件名称
         *
         * @param converter 　rename名称
         * @return this
         */
        public Entity.Builder convertFileName(@NotNull ConverterFileName converter) {
            // Replaces the converter entirely. formatFileName writes the same field, so whichever
            // of the two is called last wins.
            this.entity.converterFileName = converter;
            return this;
        }

        /**
         * 格式化文件名称
         *
         * @param format 格式
         * @return this
         */
        public Entity.Builder formatFileName(String format) {
            // Wraps the format in a converter that passes the entity name as the only argument to
            // String.format. For example, "%sEntity" turns "User" into "UserEntity", and a format
            // with no specifier returns the format unchanged for every entity.
            return convertFileName((entityName) -> String.format(format, entityName));
        }

        /**
         * 开启 entity模型文件覆盖生成(默认false)
         */
        public Entity.Builder enableFileOverride() {
            this.entity.fileOverride = true;
            return this;
        }

        /**
         * 获取实体实例<br>
         *
         * @return 配置
         */
        public Entity get() {
            // Returns the same instance rather than a copy, so later builder calls still change
            // it.
            return this.entity;
        }
    }
}
