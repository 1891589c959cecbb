/*
 * Describes one administrator assignment of a business line: its own id, the lineId it belongs to,
 * and the user's id, display name and login name. id identifies the assignment itself and is
 * distinct from userId.
 */
package com.renrelin.mp.user.api.businessline.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 业务线管理员
 */
public class BusinessLineAdminVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "业务线ID")
    private Long lineId;

    @Schema(title = "用户ID")
    private Long userId;

    @Schema(title = "用户名称")
    private String userName;

    /**
     * Kept apart from the display name in userName, so both can be shown.
     */
    @Schema(title = "登录名")
    private String loginName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
