/*
 * Tenant-scoped row of user_hierarchical_admin that ties a user id to two string fields, one for
 * managed org names and one for created user ids. It has no behaviour beyond its accessors.
 */
package com.renrelin.mp.user.domain.hierarchical.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

@Table(name = "user_hierarchical_admin")
public class HierarchicalAdmin extends BusinessEntityWithTenant {

    /**
     * The admin repository looks admins up and counts them by this user id together with the
     * tenant id.
     */
    private Long userId;

    private String managerOrgNames;

    private String allCreatedUserIds;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getManagerOrgNames() {
        return managerOrgNames;
    }

    public void setManagerOrgNames(String managerOrgNames) {
        this.managerOrgNames = managerOrgNames;
    }

    public String getAllCreatedUserIds() {
        return allCreatedUserIds;
    }

    public void setAllCreatedUserIds(String allCreatedUserIds) {
        this.allCreatedUserIds = allCreatedUserIds;
    }
}
