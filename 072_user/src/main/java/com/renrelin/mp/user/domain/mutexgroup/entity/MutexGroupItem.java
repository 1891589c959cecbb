/*
 * Persisted member of a mutex group, holding the id and name of one mutually exclusive role or
 * resource. Members are built from their group so that they inherit the group's scope.
 */
package com.renrelin.mp.user.domain.mutexgroup.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 互斥组成员: 互斥的角色或资源
 */
@Table(name = "user_mutex_group_item")
public class MutexGroupItem extends BusinessEntityWithAppInstance {

    private Long groupId;
    private Long entityId;
    private String entityName;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * 以互斥组的应用实例、业务域、租户构建成员
     */
    public static MutexGroupItem fromMutexGroup(MutexGroup mutexGroup, Long entityId, String entityName) {
        MutexGroupItem item = new MutexGroupItem();
        // groupId is taken from the group's id, so the group needs an id before members are built;
        // otherwise groupId is null.
        item.setGroupId(mutexGroup.getId());
        item.setEntityId(entityId);
        item.setEntityName(entityName);
        // App instance, business zone and tenant are copied from the group rather than passed in,
        // which keeps every member in the same scope as its group.
        item.setAppInstanceId(mutexGroup.getAppInstanceId());
        item.setBusinessZoneId(mutexGroup.getBusinessZoneId());
        item.setTenantId(mutexGroup.getTenantId());
        return item;
    }
}
