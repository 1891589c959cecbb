/*
 * Collects optional filters for paging through configuration metadata: name, a single key or a
 * collection of keys, value type, edit mode, function group by id or code, and group id. The
 * paging fields come from PageParam. No field carries a validation constraint, so any of them may
 * be null.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;

@Schema(title = "配置元数据查询对象")
public class ConfigurationMetadataQueryDto extends PageParam {
    @Schema(title = "名称")
    private String name;

    /**
     * The single configurationKey and the configurationKeys collection are independent fields;
     * setting one leaves the other as it was.
     */
    @Schema(title = "编码")
    private String configurationKey;

    @Schema(title = "值类型")
    private ConfigurationValueType valueType;

    /**
     * The function group can be given by id, by code, or both; nothing in this class checks that
     * the two agree.
     */
    @Schema(title = "功能ID")
    private Long functionGroupId;

    @Schema(title = "功能编码")
    private String functionGroupCode;

    @Schema(title = "值编辑方式")
    private ConfigurationValueInsertType configurationValueInsertType;

    @Schema(title = "分组ID")
    private Long groupId;

    /**
     * Declared as Collection rather than List, so a set or any other collection can be passed in.
     * The getter returns the same reference the setter stored.
     */
    @Schema(title = "编码集合")
    private Collection<String> configurationKeys;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public ConfigurationValueType getValueType() {
        return valueType;
    }

    public void setValueType(ConfigurationValueType valueType) {
        this.valueType = valueType;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    public Collection<String> getConfigurationKeys() {
        return configurationKeys;
    }

    public void setConfigurationKeys(Collection<String> configurationKeys) {
        this.configurationKeys = configurationKeys;
    }
}
