/*
 * Describes the change to one definition item by its code, name and change type, with a list of
 * EntityDefineValueChangeDetail entries for the individual values that changed.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个属性、分组、关联或规则的变更：changeType 为新增、修改或删除，changeDetails 为逐项的值变化。
 */
@Schema(title = "实体定义条目变更明细")
public class EntityDefineItemChangeDetail {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * changeType is a raw Integer; this class defines no mapping from numbers to kinds of change.
     */
    @Schema(title = "变更类型")
    private Integer changeType;

    /**
     * Starts as an empty list, so the getter gives a non-null list unless setChangeDetails is
     * passed null.
     */
    @Schema(title = "值变更明细")
    private List<EntityDefineValueChangeDetail> changeDetails = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public List<EntityDefineValueChangeDetail> getChangeDetails() {
        return changeDetails;
    }

    public void setChangeDetails(List<EntityDefineValueChangeDetail> changeDetails) {
        this.changeDetails = changeDetails;
    }
}
