/*
 * Records one changed setting of a definition item: its key and display name with the old and new
 * values. All four are strings, so values of other types must be turned into text before they are
 * stored here.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体定义值变更明细")
public class EntityDefineValueChangeDetail {

    /**
     * valueKey identifies the setting; valueName is its display name.
     */
    @Schema(title = "配置项编码")
    private String valueKey;

    @Schema(title = "配置项名称")
    private String valueName;

    @Schema(title = "原值")
    private String oldValue;

    @Schema(title = "新值")
    private String newValue;

    public String getValueKey() {
        return valueKey;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }
}
