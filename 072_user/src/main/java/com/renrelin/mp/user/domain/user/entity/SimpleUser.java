/*
 * Lightweight user projection with id, login name, display name and email only; it has no table
 * mapping and carries no password or status.
 */
package com.renrelin.mp.user.domain.user.entity;


/**
 * 用户简要信息
 */
public class SimpleUser {

    private Long id;
    private String loginName;
    private String name;
    private String email;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
