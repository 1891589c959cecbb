/*
 * Collects one table's fields and turns them into the names and flags the templates need. Callers
 * add fields with addField and then call processTable. Every name, the superclass, the deleted and
 * alias flags and the import set stay null, false or empty until then. processTable applies each
 * template configuration's converter in StrategyConfig to the same converted entity name. It also
 * scans the column names for tenant, app-instance and deleted columns.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 一张表对应的实体信息：表名、实体名、各生成文件的类名、字段与需要导入的包。
 * 字段加完后调用 processTable 计算名称。
 */
public class EntityInfo {

    /**
     * These column names are compared ignoring case in processTable. A table with app_instance_id
     * takes priority over tenant_id when the superclass is chosen.
     */
    private static final String TENANT_ID = "tenant_id";
    private static final String APP_INSTANCE_ID = "app_instance_id";
    private static final String DELETED = "deleted";

    private final StrategyConfig strategyConfig;

    /**
     * 表名
     */
    private final String name;

    private String comment;

    private String entityName;

    /**
     * 实体的子包名，替换包配置中的 {entityPackage}
     */
    private String packageName;

    private String mapperName;
    private String xmlName;
    private String serviceName;
    private String queryName;
    private String createDtoName;
    private String modifyDtoName;
    private String pageDtoName;
    private String voName;
    private String listVoName;
    private String minVoName;
    private String baseVoName;
    private String controllerName;
    private String controllerTestName;
    private String apiName;
    private String apiTestName;
    private String applicationServiceName;
    private String applicationServiceTestName;
    private String clientName;
    private String feignServiceName;
    private String feignServiceTestName;

    /**
     * Holds a simple class name only, not a fully qualified one, e.g. BusinessEntityWithTenant.
     */
    private String superClassName;

    /**
     * 需生成到实体中的字段（不含忽略字段，即父类已有的公共字段）
     */
    private final List<EntityField> fields = new ArrayList<>();

    /**
     * 表的全部字段
     */
    private final List<EntityField> allFields = new ArrayList<>();

    private final List<RelateField> relateFields = new ArrayList<>();

    /**
     * A TreeSet keeps imports sorted and without duplicates. For example, two BigDecimal fields
     * add java.math.BigDecimal once, and running processTable again adds nothing new.
     */
    private final Set<String> importPackages = new TreeSet<>();

    private boolean deletedMark;

    private boolean needAlias;

    private boolean hasBundleSave;

    private boolean relateTargetEntity;

    private boolean hasDictField;

    /**
     * Only the StrategyConfig is kept from the ConfigBuilder; it is read again on every addField
     * and processTable call.
     */
    public EntityInfo(@NotNull ConfigBuilder configBuilder, @NotNull String name) {
        this.strategyConfig = configBuilder.getStrategyConfig();
        this.name = name;
    }

    /**
     * 加入字段：忽略字段只进入全部字段
     */
    public void addField(@NotNull EntityField field) {
        // Every field goes into allFields first, so the tenant, app-instance and deleted checks in
        // processTable also see ignored columns.
        allFields.add(field);
        // Ignored columns stay out of fields, so they play no part in needAlias or importPackages.
        if (!strategyConfig.entity().matchIgnoreColumns(field.getColumnName())) {
            fields.add(field);
        }
    }

    /**
     * 计算实体名、各文件类名、父类与导入包
     */
    public void processTable() {
        // packageName uses this converted base name before the entity's own file-name converter
        // runs; every other name is derived from entityName.
        String entity = strategyConfig.entity().getNameConvert().entityNameConvert(this);
        this.entityName = strategyConfig.entity().getConverterFileName().convert(entity);
        // e.g. a base name MaterialGroup gives the package materialgroup; toLowerCase uses the
        // default locale.
        this.packageName = entity.toLowerCase();
        // Each template converter receives entityName, the already converted entity file name. So
        // a suffix added by the entity converter carries into all of them, e.g. MaterialDO ->
        // MaterialDOController with the default controller converter.
        this.mapperName = strategyConfig.mapper().getConverterMapperFileName().convert(entityName);
        this.xmlName = strategyConfig.mapper().getConverterXmlFileName().convert(entityName);
        this.serviceName = strategyConfig.service().getConverterFileName().convert(entityName);
        this.queryName = strategyConfig.query().getConverterFileName().convert(entityName);
        this.createDtoName = strategyConfig.createDto().getConverterFileName().convert(entityName);
        this.modifyDtoName = strategyConfig.modifyDto().getConverterFileName().convert(entityName);
        this.pageDtoName = strategyConfig.pageDto().getConverterFileName().convert(entityName);
        this.voName = strategyConfig.vo().getConverterFileName().convert(entityName);
        this.listVoName = strategyConfig.listVo().getConverterFileName().convert(entityName);
        this.minVoName = strategyConfig.minVo().getConverterFileName().convert(entityName);
        this.baseVoName = strategyConfig.baseVo().getConverterFileName().convert(entityName);
        this.controllerName = strategyConfig.controller().getConverterFileName().convert(entityName);
        this.controllerTestName = strategyConfig.controllerTest().getConverterFileName().convert(entityName);
        this.apiName = strategyConfig.api().getConverterFileName().convert(entityName);
        this.apiTestName = strategyConfig.apiTest().getConverterFileName().convert(entityName);
        this.applicationServiceName = strategyConfig.applicationService().getConverterFileName().convert(entityName);
        this.applicationServiceTestName = strategyConfig.applicationServiceTest().getConverterFileName().convert(entityName);
        this.clientName = strategyConfig.client().getConverterFileName().convert(entityName);
        this.feignServiceName = strategyConfig.feignService().getConverterFileName().convert(entityName);
        this.feignServiceTestName = strategyConfig.feignServiceTest().getConverterFileName().convert(entityName);

        // Both flags are computed before the choice, so a table holding both columns gets the
        // app-instance superclass.
        boolean hasAppInstance = allFields.stream().anyMatch(f -> APP_INSTANCE_ID.equalsIgnoreCase(f.getColumnName()));
        boolean hasTenant = allFields.stream().anyMatch(f -> TENANT_ID.equalsIgnoreCase(f.getColumnName()));
        if (hasAppInstance) {
            superClassName = BusinessEntityWithAppInstance.class.getSimpleName();
        } else if (hasTenant) {
            superClassName = BusinessEntityWithTenant.class.getSimpleName();
        } else {
            // When neither column is present, the plain BusinessEntity base is used.
            superClassName = BusinessEntity.class.getSimpleName();
        }
        // Checked over allFields, so a deleted column still sets the flag even when it is an
        // ignored column.
        deletedMark = allFields.stream().anyMatch(f -> DELETED.equalsIgnoreCase(f.getColumnName()));
        // 属性名与列名按下划线转驼峰不一致时，查询需要别名
        needAlias = fields.stream().anyMatch(f -> !f.getPropertyName().equals(Strings.camelName(f.getColumnName().toLowerCase())));
        // Only fields whose type has a non-blank package add an import. java.lang types such as
        // String carry a null package in DbColumnType and add nothing.
        fields.forEach(f -> {
            if (f.getColumnType() != null && StringUtils.isNotBlank(f.getColumnType().getPkg())) {
                importPackages.add(f.getColumnType().getPkg());
            }
        });
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public EntityInfo setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMapperName() {
        return mapperName;
    }

    public String getXmlName() {
        return xmlName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getQueryName() {
        return queryName;
    }

    public String getCreateDtoName() {
        return createDtoName;
    }

    public String getModifyDtoName() {
        return modifyDtoName;
    }

    public String getPageDtoName() {
        return pageDtoName;
    }

    public String getVoName() {
        return voName;
    }

    public String getListVoName() {
        return listVoName;
    }

    public String getMinVoName() {
        return minVoName;
    }

    public String getBaseVoName() {
        return baseVoName;
    }

    public String getControllerName() {
        return controllerName;
    }

    public String getControllerTestName() {
        return controllerTestName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiTestName() {
        return apiTestName;
    }

    public String getApplicationServiceName() {
        return applicationServiceName;
    }

    public String getApplicationServiceTestName() {
        return applicationServiceTestName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getFeignServiceName() {
        return feignServiceName;
    }

    public String getFeignServiceTestName() {
        return feignServiceTestName;
    }

    public String getSuperClassName() {
        return superClassName;
    }

    /**
     * Returns the live list, not a copy, so fields added through it skip addField's ignore check
     * and are not added to allFields.
     */
    public List<EntityField> getFields() {
        return fields;
    }

    public List<EntityField> getAllFields() {
        return allFields;
    }

    public List<RelateField> getRelateFields() {
        return relateFields;
    }

    public Set<String> getImportPackages() {
        return importPackages;
    }

    public boolean isDeletedMark() {
        return deletedMark;
    }

    public boolean isNeedAlias() {
        return needAlias;
    }

    public boolean isHasBundleSave() {
        return hasBundleSave;
    }

    public boolean isRelateTargetEntity() {
        return relateTargetEntity;
    }

    public boolean isHasDictField() {
        return hasDictField;
    }
}
