/*
 * Reports a run of one distribution rule: the rule id and the time it last ran. Under bean
 * validation a missing id is rejected with the message shown. The time has no constraint and may
 * stay null.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * @description: 分发规则执行结果对象
 **/
@Schema(title = "分发规则执行结果对象")
public class DistributeResultReqDto {

    @Schema(title = "分发规则id")
    @NotNull(message = "分发规则id不能为空")
    private Long id;

    @Schema(title = "最后执行时间")
    private Date lastExecuteTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(Date lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
    }
}
