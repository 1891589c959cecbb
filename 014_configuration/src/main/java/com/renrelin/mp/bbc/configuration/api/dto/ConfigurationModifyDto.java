/*
 * Describes a change to one stored configuration value: the record id, the level it sits at with
 * the tenant, business-zone and application-instance ids, the new value, and whether lower levels
 * may modify it. Its item list holds RelateConfigurationModifyDto entries, and each of those holds
 * further ConfigurationModifyDto objects, so one request can nest related changes to any depth.
 * getLevelId reduces the level selection to a single id.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema
public class ConfigurationModifyDto  {
    @Schema(title = "主键")
    @NotNull
    private Long id;

    @Schema(title = "应用实例Id")
    private Long appInstanceId;

    @Schema(title = "业务空间id")
    private Long businessZoneId;


    @Schema(title = "租户id")
    private Long tenantId;

    @Schema(title = "配置层级")
    @NotNull
    private LevelType levelType;

    @Schema(title = "参数值")
    private String configurationValue;

    /**
     * enableModify reads true unless the setter is called; passing null stores null.
     */
    @Schema(title = "是否允许下级修改")
    private Boolean enableModify=true;

    @Schema(title = "配置项选项")
    private List<RelateConfigurationModifyDto> configurationItemList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getBusinessZoneId() {
        return businessZoneId;
    }

    public void setBusinessZoneId(Long businessZoneId) {
        this.businessZoneId = businessZoneId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public String getConfigurationValue() {
        return configurationValue;
    }

    public void setConfigurationValue(String configurationValue) {
        this.configurationValue = configurationValue;
    }

    public Boolean getEnableModify() {
        return enableModify;
    }

    public void setEnableModify(Boolean enableModify) {
        this.enableModify = enableModify;
    }

    public List<RelateConfigurationModifyDto> getConfigurationItemList() {
        return configurationItemList;
    }

    public void setConfigurationItemList(List<RelateConfigurationModifyDto> configurationItemList) {
        this.configurationItemList = configurationItemList;
    }

    /**
     * Unlike ConfigurationDto, it also handles ZONE by returning businessZoneId: a ZONE change
     * with businessZoneId 7 yields 7, while GLOBAL yields 0 whatever ids are set. A null levelType
     * throws NullPointerException from the switch, and the default branch throws the i18n
     * exception for any other constant.
     */
    public Long getLevelId() {
        switch (this.getLevelType()) {
            case GLOBAL:
                return 0L;
            case TENANT:
                return this.getTenantId();
            case INSTANCE:
                return this.getAppInstanceId();
            case ZONE:
                return this.getBusinessZoneId();
            default:
                throw new BaseI18nException(
                    ConfigurationApiResultCode.NOT_ALLOW_QUERY_LEVEL);
        }
    }
}
