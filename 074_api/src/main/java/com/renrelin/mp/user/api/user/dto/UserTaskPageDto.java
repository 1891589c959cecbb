/*
 * Query parameters for a paged search of user tasks: an optional title, a task source, an app
 * instance id and a created-time range, added to whatever PageParam carries. Each field is a plain
 * nullable value with a getter and a setter. Nothing here checks that a field is set or that the
 * start time comes before the end time, so null or reversed values pass through unchanged.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "UserTask分页查询dto")
public class UserTaskPageDto extends PageParam {
    /**
     * 任务标题
     */
    @Schema(description = "任务标题")
    private String title;

    /**
     * 任务来源:FLOW=流程, BUSINESS=业务
     */
    @Schema(description = "任务来源: FLOW=流程, BUSINESS=业务")
    private UserTaskSourceEnum taskSource;

    /**
     * 应用实例id
     */
    @Schema(description = "应用实例id")
    private Long appInstanceId;

    /**
     * 任务开始时间
     */
    @Schema(description = "任务开始时间")
    private Date createdTimeStart;

    /**
     * 任务结束时间
     */
    @Schema(description = "任务结束时间")
    private Date createdTimeEnd;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserTaskSourceEnum getTaskSource() {
        return taskSource;
    }

    public void setTaskSource(UserTaskSourceEnum taskSource) {
        this.taskSource = taskSource;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    /**
     * Returns the stored Date itself, which is mutable, so a caller that changes it changes this
     * query's lower bound.
     */
    public Date getCreatedTimeStart() {
        return createdTimeStart;
    }

    /**
     * Stores the caller's Date reference rather than a copy. Passing null clears the lower bound.
     */
    public void setCreatedTimeStart(Date createdTimeStart) {
        this.createdTimeStart = createdTimeStart;
    }

    public Date getCreatedTimeEnd() {
        return createdTimeEnd;
    }

    /**
     * Stores the upper bound the same way as the start time, with no ordering check against it.
     */
    public void setCreatedTimeEnd(Date createdTimeEnd) {
        this.createdTimeEnd = createdTimeEnd;
    }
}
