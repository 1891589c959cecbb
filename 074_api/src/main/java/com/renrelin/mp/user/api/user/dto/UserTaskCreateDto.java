/*
 * Payload for creating one user task. It holds a title, a source, an optional status and type, the
 * user, the related object id, and creation and deadline times. It can be filled through the usual
 * setters or through a fluent chain that starts with instance(). For example,
 * instance().title("t").source(s).userId(7L) returns the same object with those three fields set.
 * UserTaskCreateEventDto wraps it for publishing.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * UserTask创建dto
 */
@Schema(title = "UserTask创建dto")
public class UserTaskCreateDto extends UserTaskObjectInfoDto<UserTaskCreateDto> {

    @Schema(description = "任务标题")
    @NotNull
    private String title;

    @Schema(description = "任务来源: FLOW=流程, BUSINESS=业务")
    @NotNull
    private UserTaskSourceEnum source;

    /**
     * Status and type carry no constraint, so either may be left null.
     */
    @Schema(description = "任务状态：PROCESSING=待处理，PROCESSED=已处理")
    private UserTaskStatusEnum status;


    @Schema(description = "任务类型: APPLY=申请的任务，PROCESS=处理的任务")
    private UserTaskTypeEnum type;

    @Schema(description = "用户id")
    private Long userId;

    @Schema(description = "对象id：当source=FLOW，type=APPLY时，取流程实例id; 当source=FLOW，type=PROCESS时，取流程任务id; source=BUSINESS，取对应的业务id")
    private Long objectId;

    /**
     * java.util.Date values are stored by reference. Changing the Date object afterwards also
     * changes what this object holds.
     */
    @Schema(description = "任务创建时间")
    private Date createdTime;

    @Schema(description = "任务最后截止时间")
    private Date lastTime;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserTaskSourceEnum getSource() {
        return source;
    }

    public void setSource(UserTaskSourceEnum source) {
        this.source = source;
    }

    public UserTaskStatusEnum getStatus() {
        return status;
    }

    public void setStatus(UserTaskStatusEnum status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public UserTaskTypeEnum getType() {
        return type;
    }

    public void setType(UserTaskTypeEnum type) {
        this.type = type;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public static UserTaskCreateDto instance() {
        return new UserTaskCreateDto();
    }

    /**
     * Each fluent method writes the same field as the matching setter and then returns this, which
     * allows calls to be chained in any order. A later call on the same field overwrites an
     * earlier one.
     */
    public UserTaskCreateDto title(String title) {
        this.title = title;
        return this;
    }

    public UserTaskCreateDto source(UserTaskSourceEnum source) {
        this.source = source;
        return this;
    }

    public UserTaskCreateDto status(UserTaskStatusEnum status) {
        this.status = status;
        return this;
    }

    public UserTaskCreateDto type(UserTaskTypeEnum type) {
        this.type = type;
        return this;
    }

    public UserTaskCreateDto objectId(Long objectId) {
        this.objectId = objectId;
        return this;
    }

    public UserTaskCreateDto userId(Long userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Writes the createdTime field, the same one setCreatedTime writes, even though the method
     * name differs from the field name.
     */
    public UserTaskCreateDto createTime(Date createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    /**
     * Sets the deadline only. No check compares it with createdTime.
     */
    public UserTaskCreateDto lastTime(Date lastTime) {
        this.lastTime = lastTime;
        return this;
    }

}
