/*
 * Query bean for configuration value searches on bd_configuration, consumed by
 * ConfigurationRepository.search and countByQueryBean. Scalar fields are exact filters on group,
 * tenant, app instance, business zone, function group id and code, key and the modify flag. The
 * @In lists restrict function group codes, level types, keys and level ids to sets. No sort field
 * is declared.
 */
package com.renrelin.mp.bbc.configuration.domain.repository.query;

import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;

import java.util.List;

/**
 * The predicate names the table and sets dynamic to true.
 */
@Predicate(tableName = "bd_configuration", dynamic = true)
public class ConfigurationQueryBean {

    /**
     * 配置所在的分组id
     */
    private Long groupId;

    /**
     * 租户id
     */
    private Long tenantId;
    /**
     * 应用实例id
     */
    private Long appInstanceId;
    /**
     * 业务区id
     */
    private Long businessZoneId;
    /**
     * 功能分组id 精确查询
     */
    private Long functionGroupId;
    /**
     * 功能分组编码 精确查询
     */
    private String functionGroupCode;

    @In
    @Alias(name = "function_group_code")
    private List<String> functionGroupCodeIn;

    @In
    List<LevelType> levelType;


    /**
     * 配置项key 精确查询
     */
    private String configurationKey;

    @In
    @Alias(name = "configuration_key")
    private List<String> configurationKeyIn;


    /**
     * 是否允许覆盖
     */
    private Boolean enableModify;

    /**
     * 级别id
     */
    @In
    private List<Long> levelId;

    public List<String> getFunctionGroupCodeIn() {
        return functionGroupCodeIn;
    }

    public void setFunctionGroupCodeIn(List<String> functionGroupCodeIn) {
        this.functionGroupCodeIn = functionGroupCodeIn;
    }

    public List<String> getConfigurationKeyIn() {
        return configurationKeyIn;
    }

    public void setConfigurationKeyIn(List<String> configurationKeyIn) {
        this.configurationKeyIn = configurationKeyIn;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public List<Long> getLevelId() {
        return levelId;
    }

    public void setLevelId(List<Long> levelId) {
        this.levelId = levelId;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    /**
     * Returns the list of level types; each element is a LevelType value for the In condition.
     */
    public List<LevelType> getLevelType(){ return levelType; }

    public void setLevelType(List<LevelType> levelType) { this.levelType = levelType; }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public String getConfigurationKey() {return configurationKey;}

    public void setConfigurationKey(String configurationKey) {this.configurationKey = configurationKey;}

    public Boolean getEnableModify() {
        return enableModify;
    }

    public void setEnableModify(Boolean enableModify) {
        this.enableModify = enableModify;
    }

    public Long getTenantId() {return tenantId;    }

    public void setTenantId(Long tenantId) {this.tenantId = tenantId;    }

    public Long getAppInstanceId() {return appInstanceId;    }

    public void setAppInstanceId(Long appInstanceId) {this.appInstanceId = appInstanceId;    }

    public Long getBusinessZoneId() {return businessZoneId;    }

    public void setBusinessZoneId(Long businessZoneId) {this.businessZoneId = businessZoneId;    }
}
