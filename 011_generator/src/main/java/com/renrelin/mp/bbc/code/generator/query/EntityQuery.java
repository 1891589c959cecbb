/*
 * Builds the table descriptions the generator works on from a list of entity definitions, turning
 * each definition's fields into typed properties. Each entity with a non-blank table name becomes
 * a table description, which is sorted into include or exclude candidates by the strategy's
 * patterns. Each field's column name is then converted into a property name, and its type is
 * resolved through the type registry or an optional data-source handler. The full list is passed
 * to filter together with both candidate lists, and then processTable runs on each remaining
 * entry.
 */
package com.renrelin.mp.bbc.code.generator.query;

import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Entity;
import com.renrelin.mp.bbc.code.generator.config.model.EntityDto;
import com.renrelin.mp.bbc.code.generator.config.model.EntityField;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.config.rules.IColumnType;
import com.renrelin.mp.bbc.code.generator.type.ITypeConvertHandler;
import com.renrelin.mp.bbc.code.generator.type.TypeRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 实体信息查询
 */
public class EntityQuery extends AbstractQuery {

    /**
     * 类型转换处理类
     */
    private final TypeRegistry typeRegistry;

    public EntityQuery(@NotNull ConfigBuilder configBuilder) {
        super(configBuilder);
        // Built once from the global settings and reused for every field of every table.
        typeRegistry = new TypeRegistry(configBuilder.getGlobalConfig());
    }

    /**
     * 获取所有的实体表信息
     */
    @Override
    @NotNull
    public List<EntityInfo> queryEntity() {

        // 是否包含
        boolean isInclude = !strategyConfig.getInclude().isEmpty();
        // 是否排除
        boolean isExclude = !strategyConfig.getExclude().isEmpty();

        // Every table with a non-blank name goes into this list whether or not it matched a
        // pattern; the two lists below only record matches for filter to use.
        final  List<EntityInfo> entityList = new ArrayList<>();
        final List<EntityDto> entities = getEntities();
        List<EntityInfo> includeTableList = new ArrayList<>();
        List<EntityInfo> excludeTableList = new ArrayList<>();
        entities.forEach((entityDto) -> {
            String tableName = entityDto.getRealTableName();
            // A blank or null table name skips the entity entirely, so its fields are never read.
            if (StringUtils.isNotBlank(tableName)) {
                EntityInfo entityInfo = new EntityInfo(configBuilder, tableName);
                entityInfo.setComment(entityDto.getDescription());
                // Include is tested first, so because of the else a table matching both an include
                // and an exclude pattern is recorded only as included; no matching runs when the
                // corresponding list is empty.
                if (isInclude && strategyConfig.matchIncludeTable(tableName)) {
                    includeTableList.add(entityInfo);
                } else if (isExclude && strategyConfig.matchExcludeTable(tableName)) {
                    excludeTableList.add(entityInfo);
                }
                // 处理表对应的类字段
                Entity entity = strategyConfig.entity();
                entityDto.getEntityFields().forEach((field) -> {
                    // 获取字段名称
                    String columnName = field.getRealColName();
                    EntityField entityField = new EntityField(configBuilder, columnName);
                    entityField.setColumnName(columnName).setComment(field.getDescription());
                    // Runs after the column name and comment are set on the field, because the
                    // converter receives the field object itself.
                    String propertyName = entity.getNameConvert().propertyNameConvert(entityField);
                    EntityField.MetaInfo metaInfo = new EntityField.MetaInfo(field, entityInfo);
                    // The registry type is looked up for every field; when the data source
                    // supplies a handler, its result replaces this one, so the handler decides the
                    // final type.
                    IColumnType columnType = typeRegistry.getColumnType(metaInfo);
                    ITypeConvertHandler typeConvertHandler = dataSourceConfig.getTypeConvertHandler();
                    if (typeConvertHandler != null) {
                        columnType = typeConvertHandler.convert(globalConfig, typeRegistry, metaInfo);
                    }
                    entityField.setPropertyName(propertyName, columnType);
                    entityField.setMetaInfo(metaInfo);
                    entityInfo.addField(entityField);
                });
                entityList.add(entityInfo);
            }
        });

        // 按包含/排除规则过滤
        filter(entityList, includeTableList, excludeTableList);
        // Runs only after filter has been called, on each entry still in entityList at that point.
        entityList.forEach(EntityInfo::processTable);
        return entityList;
    }

    private List<EntityDto>  getEntities(){
        return Collections.emptyList();
    }

}
