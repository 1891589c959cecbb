/*
 * Filter for paging and counting mutex groups, built from a page request DTO. It carries either an
 * app instance id or a tenant id, plus an optional mutex level. The tenant is taken from the
 * current request only when no app instance is given.
 */
package com.renrelin.mp.user.domain.mutexgroup.repository.query;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;

@Predicate(dynamic = true)
public class MutexGroupQuery {
    private Long appInstanceId;
    private Long tenantId;
    private MutexLevel mutexLevel;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public MutexLevel getMutexLevel() {
        return mutexLevel;
    }

    public void setMutexLevel(MutexLevel mutexLevel) {
        this.mutexLevel = mutexLevel;
    }

    /**
     * Exactly one of tenantId and appInstanceId is filled. A DTO without an app instance searches
     * the requesting tenant from ServiceContext; one with an app instance searches by that
     * instance alone. mutexLevel is copied as given, including null.
     */
    public static MutexGroupQuery fromMutexGroupPageDto(MutexGroupPageDto dto){
        MutexGroupQuery query = new MutexGroupQuery();

        if (dto.getAppInstanceId() == null) {
            query.setTenantId(ServiceContext.getContext().getRequestTenantId());
        } else {
            query.setAppInstanceId(dto.getAppInstanceId());
        }

        query.setMutexLevel(dto.getMutexLevel());

        return query;
    }
}
