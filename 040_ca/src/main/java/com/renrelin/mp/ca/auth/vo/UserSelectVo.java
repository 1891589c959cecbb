/*
 * One user that a caller may pick to log in as, identified by id, login name and display name. It
 * is a plain bean with no checks, so any field may be null.
 */
package com.renrelin.mp.ca.auth.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 可选择登录的用户
 */
public class UserSelectVo {

    @Schema(title = "用户ID")
    private Long id;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    public UserSelectVo() {
    }

    /**
     * Arguments are stored in the order id, login name, display name, and none is validated.
     */
    public UserSelectVo(Long id, String loginName, String name) {
        this.id = id;
        this.loginName = loginName;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
