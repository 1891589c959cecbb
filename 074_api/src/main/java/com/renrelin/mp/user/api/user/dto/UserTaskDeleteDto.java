/*
 * Carries a request to delete user tasks: a required task source and the ids of the objects whose
 * tasks go. How each id is read depends on the source and task type. Either constructor sets both
 * fields in one call; the empty constructor and setters let a framework fill them one at a time.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;

@Schema(title = "用户任务删除dto")
public class UserTaskDeleteDto {
    /**
     * 任务来源:FLOW=流程, BUSINESS=业务
     */
    @Schema(description = "任务来源: FLOW=流程, BUSINESS=业务")
    @NotNull
    private UserTaskSourceEnum source;

    /**
     * 对象id：当source=FLOW，type=APPLY时，取流程实例id; 当source=FLOW，type=PROCESS时，取流程任务id; source=BUSINESS，取对应的业务id
     */
    @Schema(description = "对象id：当source=FLOW，type=APPLY时，取流程实例id; 当source=FLOW，type=PROCESS时，取流程任务id; source=BUSINESS，取对应的业务id")
    private List<Long> objectIds = new ArrayList<>();

    public UserTaskDeleteDto() {}

    /**
     * Adds the single id to the list made by the field initializer, so the list holds exactly one
     * element, which is null when the id is null.
     */
    public UserTaskDeleteDto(UserTaskSourceEnum source, Long objectId) {
        this.source = source;
        this.objectIds.add(objectId);
    }

    /**
     * Keeps the caller's list reference rather than the default list, so changes through either
     * reference show in both, and a null argument leaves objectIds null.
     */
    public UserTaskDeleteDto(UserTaskSourceEnum source, List<Long> objectIds) {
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
