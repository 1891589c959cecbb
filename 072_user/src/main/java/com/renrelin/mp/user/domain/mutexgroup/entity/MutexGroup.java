/*
 * Persistent mutex group stored in the user_mutex_group table, built from a create DTO and later
 * changed through a modify DTO. Creation always starts the group as ENABLED. It also decides who
 * owns the group: with no app instance it gets UserConstant.EMPTY_ID_VALUE and the tenant of the
 * current request from ServiceContext; otherwise it takes the instance's own id and tenant. update
 * changes only name and mutex level, so code name, status and ownership stay as they were created.
 */
package com.renrelin.mp.user.domain.mutexgroup.entity;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyDto;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexGroupStatus;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.infra.constant.UserConstant;

@Table(name = "user_mutex_group")
public class MutexGroup extends BusinessEntityWithAppInstance {

    private String codeName;
    private String name;
    private MutexGroupStatus status;
    private MutexLevel mutexLevel;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MutexGroupStatus getStatus() {
        return status;
    }

    public void setStatus(MutexGroupStatus status) {
        this.status = status;
    }

    public MutexLevel getMutexLevel() {
        return mutexLevel;
    }

    public void setMutexLevel(MutexLevel mutexLevel) {
        this.mutexLevel = mutexLevel;
    }

    /**
     * Passes a null app instance, so the group is scoped to the requesting tenant instead of to an
     * app instance.
     */
    public static MutexGroup fromMutexGroupCreateDto(MutexGroupCreateDto dto) {
        return fromMutexGroupCreateDto(dto, null);
    }

    /**
     * dto must be non-null; appInstance may be null and selects the tenant-scoped branch below.
     */
    public static MutexGroup fromMutexGroupCreateDto(MutexGroupCreateDto dto, AppInstance appInstance) {
        MutexGroup mutexGroup = new MutexGroup();
        mutexGroup.setCodeName(dto.getCodeName());
        mutexGroup.setName(dto.getName());
        mutexGroup.setStatus(MutexGroupStatus.ENABLED);
        mutexGroup.setMutexLevel(dto.getMutexLevel());

        if (appInstance == null) {
            mutexGroup.setAppInstanceId(UserConstant.EMPTY_ID_VALUE);
            mutexGroup.setTenantId(ServiceContext.getContext().getRequestTenantId());
        } else {
            mutexGroup.setAppInstanceId(appInstance.getId());
            mutexGroup.setTenantId(appInstance.getTenantId());
        }

        return mutexGroup;
    }

    /**
     * Status is left unchanged here; enabling and disabling go through separate service calls.
     */
    public void update(MutexGroupModifyDto dto) {
        setName(dto.getName());
        setMutexLevel(dto.getMutexLevel());
    }
}
