/*
 * Duty fields id, code, name and status together with orgId, the ID of the organization unit or
 * platform organization the duty is linked to. It does not extend BaseExternalVo, so it carries no
 * external fields.
 */
package com.renrelin.mp.org.api.duty.vo;

import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 组织关联的岗位信息
 */
@Schema(title = "组织关联岗位")
public class DutyWithOrgVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * One orgId per instance, so a duty tied to several organizations needs one instance per link.
     */
    @Schema(title = "所属组织单元/平台组织id")
    private Long orgId;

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

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }
}
