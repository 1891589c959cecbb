/*
 * Adds two optional filters, appInstanceId and mutexLevel, to the shared PageParam paging input
 * for queryMutexGroup. Their schema titles mark both as exact-match filters.
 */
package com.renrelin.mp.user.api.mutexgroup.dto;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;

import io.swagger.v3.oas.annotations.media.Schema;

public class MutexGroupPageDto extends PageParam {

    /**
     * This field has no constraint, so it may arrive null.
     */
    @Schema(title = "应用实例ID, 精确查询")
    private Long appInstanceId;

    @Schema(title = "规则级别, 精确查询")
    private MutexLevel mutexLevel;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public MutexLevel getMutexLevel() {
        return mutexLevel;
    }

    public void setMutexLevel(MutexLevel mutexLevel) {
        this.mutexLevel = mutexLevel;
    }
}
