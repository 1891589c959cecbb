/*
 * Carries a user id together with the ids of that user's roles, organisation units and duties in
 * one bean. All four fields start null, and the lists are stored and returned by reference, so an
 * implementation must allow for absent lists. Changes made to a list after it is set show through
 * the getter.
 */
package com.renrelin.mp.bbc.desensitization.api.dto;

import java.util.List;

/**
 * 激活用户脱敏白名单的参数: 用户及其角色、组织、岗位
 */
public class ActiveUserDesensitizationWhitelistParam {

    private Long userId;
    private List<Long> roleIds;
    private List<Long> orgUnitIds;
    private List<Long> dutyIds;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }

    public List<Long> getOrgUnitIds() {
        return orgUnitIds;
    }

    public void setOrgUnitIds(List<Long> orgUnitIds) {
        this.orgUnitIds = orgUnitIds;
    }

    public List<Long> getDutyIds() {
        return dutyIds;
    }

    public void setDutyIds(List<Long> dutyIds) {
        this.dutyIds = dutyIds;
    }
}
