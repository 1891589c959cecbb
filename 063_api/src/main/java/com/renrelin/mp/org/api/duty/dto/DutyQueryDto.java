/*
 * Duty filters on top of BaseExternalQueryDto; every field is optional, unvalidated and may be
 * null.
 */
package com.renrelin.mp.org.api.duty.dto;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.external.dto.BaseExternalQueryDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 岗位查询参数
 */
@Schema(title = "岗位查询")
public class DutyQueryDto extends BaseExternalQueryDto {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "所属组织单元id")
    private Long unitId;

    /**
     * The setter stores the given list itself, so later changes to that list show here.
     */
    @Schema(title = "岗位id列表")
    private List<Long> idIn;

    /**
     * A Boolean, so it can be null as well as true or false; the class gives it no default.
     */
    @Schema(title = "是否为角色成员查询（按数据权限过滤）")
    private Boolean forRoleMember;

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

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public List<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(List<Long> idIn) {
        this.idIn = idIn;
    }

    public Boolean getForRoleMember() {
        return forRoleMember;
    }

    public void setForRoleMember(Boolean forRoleMember) {
        this.forRoleMember = forRoleMember;
    }
}
