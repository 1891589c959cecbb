/*
 * Plain holder for a metadata change, keyed by configuration key and by function group id and
 * code. It also carries a default value, two flags and a list of items named deleteItem. It has no
 * logic of its own; values are only read and written through its accessors.
 */
package com.renrelin.mp.bbc.configuration.domain.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;

import java.util.List;

public class ConfigurationMetadataDiff {
    private String configurationKey;
    private Long functionGroupId;
    private String functionGroupCode;
    private String defaultValue;
    /**
     * Both flags start as false rather than null, so the getters return false until set, though a
     * setter can still store null.
     */
    private Boolean multiToSingle = false;
    private Boolean createFlag = false;
    /**
     * Has no default, so getDeleteItem returns null until a list is set.
     */
    private List<ConfigurationItem> deleteItem;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Boolean getCreateFlag() {
        return createFlag;
    }

    public void setCreateFlag(Boolean createFlag) {
        this.createFlag = createFlag;
    }

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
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

    public Boolean getMultiToSingle() {
        return multiToSingle;
    }

    public void setMultiToSingle(Boolean multiToSingle) {
        this.multiToSingle = multiToSingle;
    }

    public List<ConfigurationItem> getDeleteItem() {
        return deleteItem;
    }

    public void setDeleteItem(List<ConfigurationItem> deleteItem) {
        this.deleteItem = deleteItem;
    }
}
