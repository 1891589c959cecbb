/*
 * Completion notice for user tasks. It names the task source and the ids of the objects whose
 * tasks finished. UserTaskCompleteEventDto wraps it for publishing.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * UserTask完成dto
 */
@Schema(title = "用户任务完成dto")
public class UserTaskCompleteDto {

    @Schema(description = "任务来源: FLOW=流程, BUSINESS=业务")
    @NotNull
    private UserTaskSourceEnum source;

    @Schema(description = "对象id：当source=FLOW，type=APPLY时，取流程实例id; 当source=FLOW，type=PROCESS时，取流程任务id; source=BUSINESS，取对应的业务id")
    private List<Long> objectIds = new ArrayList<>();

    public UserTaskCompleteDto() {
    }

    /**
     * Appends the one id to the fresh list, giving a list of size one. A null objectId is added as
     * a null element.
     */
    public UserTaskCompleteDto(UserTaskSourceEnum source, Long objectId) {
        this.source = source;
        this.objectIds.add(objectId);
    }

    /**
     * Replaces the default list with the caller's reference. Passing null leaves objectIds null,
     * and later changes to the caller's list show up here.
     */
    public UserTaskCompleteDto(UserTaskSourceEnum source, List<Long> objectIds) {
        this.source = source;
        this.objectIds = objectIds;
    }

    public UserTaskSourceEnum getSource() {
        return source;
    }

    public void setSource(UserTaskSourceEnum source) {
        this.source = source;
    }

    public List<Long> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<Long> objectIds) {
        this.objectIds = objectIds;
    }
}
