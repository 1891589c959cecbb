/*
 * Create request for a business line: code and name are required, while the administrator and
 * remark are optional.
 */
package com.renrelin.mp.user.api.businessline.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 创建业务线
 */
public class BusinessLineCreateDto {

    @NotBlank
    @Schema(title = "编码")
    private String code;

    @NotBlank
    @Schema(title = "名称")
    private String name;

    /**
     * No constraint applies, so it may be left null.
     */
    @Schema(title = "管理员用户ID")
    private Long adminUserId;

    @Schema(title = "备注")
    private String remark;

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

    public Long getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(Long adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
