/*
 * Business line as returned to clients: the fields of the create request plus id, the
 * administrator's resolved name and the last update time.
 */
package com.renrelin.mp.user.api.businessline.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 业务线
 */
public class BusinessLineVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "管理员用户ID")
    private Long adminUserId;

    /**
     * Nothing here keeps this in step with adminUserId; whoever builds the object must fill both.
     */
    @Schema(title = "管理员名称")
    private String adminUserName;

    @Schema(title = "备注")
    private String remark;

    /**
     * Mutable java.util.Date returned without copying, so changes made through the getter alter
     * this object.
     */
    @Schema(title = "更新时间")
    private Date updateTime;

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

    public Long getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(Long adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getAdminUserName() {
        return adminUserName;
    }

    public void setAdminUserName(String adminUserName) {
        this.adminUserName = adminUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
