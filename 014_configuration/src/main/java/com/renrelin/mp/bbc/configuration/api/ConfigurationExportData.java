/*
 * Carries one flat row of exported configuration: function group, configuration group, metadata
 * definition and one stored value with its tenant, zone, instance and level, so a single list
 * describes the whole set. ConfigurationApi.queryExportData returns such rows. Enum-like fields
 * are plain strings. Reading them back goes through LevelType.forType,
 * ConfigurationValueType.forName and ConfigurationValueInsertType.forName, each of which returns
 * null when nothing matches.
 */
package com.renrelin.mp.bbc.configuration.api;

/**
 * 用于导出的全量配置信息
 */
public class ConfigurationExportData {

    private Long functionGroupId;

    private String functionGroupName;

    private Long configurationGroupId;

    private String configurationGroupName;

    /**
     * Primitive int, so a row whose order was never set reads 0 rather than null, unlike the boxed
     * ids around it.
     */
    private int configurationGroupOrderNum;

    private Long configurationMetadataId;

    private String configurationName;

    private String configurationKey;

    /**
     * Holds a ConfigurationValueType name; ConfigurationValueType.forName matches it ignoring case
     * and yields null for unknown text.
     */
    private String valueType;

    private String description;

    private String defaultValue;

    private String configurationItems;

    /**
     * Holds a ConfigurationValueInsertType name, looked up case-insensitively by
     * ConfigurationValueInsertType.forName, with null for no match.
     */
    private String insertType;

    private String spiType;

    private Long parentId;

    private String allParentId;

    private String relateConfigurationItemValue;

    private Long configurationId;

    private Long tenantId;

    private Long businessZoneId;

    private Long appInstanceId;

    /**
     * Holds a LevelType name; LevelType.forType matches exactly and case-sensitively, so "tenant"
     * gives null where "TENANT" gives LevelType.TENANT.
     */
    private String levelType;

    private Long levelId;

    private String configurationValue;

    /**
     * Boxed Boolean, like desensitizeFlag, so it may be null, and unboxing it directly in a
     * condition throws NullPointerException.
     */
    private Boolean enableModify;

    private Boolean desensitizeFlag;

    /**
     * Starts as "INSTANCE", the name of LevelType.INSTANCE, so rows that never call
     * setMinLevelType still carry a level.
     */
    private String minLevelType = LevelType.INSTANCE.name();

    public String getMinLevelType() {
        return minLevelType;
    }

    /**
     * Accepts any string, including null; no check is made that it names a LevelType constant.
     */
    public void setMinLevelType(String minLevelType) {
        this.minLevelType = minLevelType;
    }

    public Boolean getDesensitizeFlag() {
        return desensitizeFlag;
    }

    public void setDesensitizeFlag(Boolean desensitizeFlag) {
        this.desensitizeFlag = desensitizeFlag;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getFunctionGroupName() {
        return functionGroupName;
    }

    public void setFunctionGroupName(String functionGroupName) {
        this.functionGroupName = functionGroupName;
    }

    public Long getConfigurationGroupId() {
        return configurationGroupId;
    }

    public void setConfigurationGroupId(Long configurationGroupId) {
        this.configurationGroupId = configurationGroupId;
    }

    public String getConfigurationGroupName() {
        return configurationGroupName;
    }

    public void setConfigurationGroupName(String configurationGroupName) {
        this.configurationGroupName = configurationGroupName;
    }

    /**
     * Returns the primitive, so 0 also stands for an order that was never set.
     */
    public int getConfigurationGroupOrderNum() {
        return configurationGroupOrderNum;
    }

    public void setConfigurationGroupOrderNum(int configurationGroupOrderNum) {
        this.configurationGroupOrderNum = configurationGroupOrderNum;
    }

    public Long getConfigurationMetadataId() {
        return configurationMetadataId;
    }

    public void setConfigurationMetadataId(Long configurationMetadataId) {
        this.configurationMetadataId = configurationMetadataId;
    }

    public String getConfigurationName() {
        return configurationName;
    }

    public void setConfigurationName(String configurationName) {
        this.configurationName = configurationName;
    }

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getConfigurationItems() {
        return configurationItems;
    }

    public void setConfigurationItems(String configurationItems) {
        this.configurationItems = configurationItems;
    }

    public String getInsertType() {
        return insertType;
    }

    public void setInsertType(String insertType) {
        this.insertType = insertType;
    }

    public String getSpiType() {
        return spiType;
    }

    public void setSpiType(String spiType) {
        this.spiType = spiType;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getAllParentId() {
        return allParentId;
    }

    public void setAllParentId(String allParentId) {
        this.allParentId = allParentId;
    }

    public String getRelateConfigurationItemValue() {
        return relateConfigurationItemValue;
    }

    public void setRelateConfigurationItemValue(String relateConfigurationItemValue) {
        this.relateConfigurationItemValue = relateConfigurationItemValue;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(Long configurationId) {
        this.configurationId = configurationId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getBusinessZoneId() {
        return businessZoneId;
    }

    public void setBusinessZoneId(Long businessZoneId) {
        this.businessZoneId = businessZoneId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    public String getConfigurationValue() {
        return configurationValue;
    }

    public void setConfigurationValue(String configurationValue) {
        this.configurationValue = configurationValue;
    }

    /**
     * Returns the boxed field as is, so callers must handle null.
     */
    public Boolean getEnableModify() {
        return enableModify;
    }

    public void setEnableModify(Boolean enableModify) {
        this.enableModify = enableModify;
    }

}
