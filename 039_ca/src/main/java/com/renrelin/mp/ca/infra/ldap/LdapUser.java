/*
 * Plain carrier for one directory user entry: its distinguished name, login name, display name,
 * email, mobile and the target id it is bound to. Every field is a String with no validation, so
 * values arrive exactly as set.
 */
package com.renrelin.mp.ca.infra.ldap;

/**
 * LDAP用户信息
 *
 */
public class LdapUser {

    /**
     * 用户条目的DN
     */
    private String dn;

    /**
     * 登录名
     */
    private String loginName;

    /**
     * 姓名
     */
    private String name;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 绑定的目标id
     */
    private String targetId;

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Typed as String, so the bound id is stored and compared as text here.
     */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
