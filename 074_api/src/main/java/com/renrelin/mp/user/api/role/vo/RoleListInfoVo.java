/*
 * Role row for listings: the base role fields plus status, protection flag and creation time.
 */
package com.renrelin.mp.user.api.role.vo;

import com.renrelin.mp.user.api.role.enums.RoleStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class RoleListInfoVo extends RoleBaseInfoVo {

    /**
     * This class declares its own status rather than extending RoleInfoVo, so a RoleListInfoVo is
     * not a RoleInfoVo and cannot be passed where one is expected.
     */
    @Schema(title = "状态")
    private RoleStatus status;

    /**
     * A Boolean, so an unset value stays null and differs from false.
     */
    @Schema(title = "受保护状态")
    private Boolean systemProtected;

    @Schema(title = "创建时间")
    private Date createdTime;


    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public Boolean getSystemProtected() {
        return systemProtected;
    }

    public void setSystemProtected(Boolean systemProtected) {
        this.systemProtected = systemProtected;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
