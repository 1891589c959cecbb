/*
 * Carries login name and email filters for a user lookup. The fields have no @Alias, so no table
 * alias is added, and deleted defaults to 0, so a new bean filters on deleted = 0 until changed.
 */
package com.renrelin.mp.user.domain.user.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 按登录名、邮箱精确查询未删除用户
 */
@Predicate(dynamic = true)
public class UserQueryBean {

    private String loginName;
    private String email;
    private Integer deleted = 0;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
