/*
 * Gives a short view of an organisation unit: its id, code, name, status and unit type.
 */
package com.renrelin.mp.org.api.organization.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.OrgUnitType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 组织单元简要信息
 */
@Schema(title = "组织单元简要信息")
public class OrgUnitSimpleVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * status and type hold enum values, BasicStatus and OrgUnitType, and both start null until
     * set.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * Uses the same OrgUnitType as FunctionOrgTreeVo, so unit kinds compare directly across the
     * two views.
     */
    @Schema(title = "单元类型")
    private OrgUnitType type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
    }
}
