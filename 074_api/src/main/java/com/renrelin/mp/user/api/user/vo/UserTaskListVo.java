/*
 * Carries one row of a user's task list: the task id and title, three enums for source, status and
 * type, the owning user, an object id plus JSON text about that object, the creation and deadline
 * times, and the app instance the task belongs to. It declares the same fields and accessors as
 * UserTaskVo in this package, so a change to one usually has to be made in the other too. Each
 * field is a plain getter and setter pair with no checks.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "UserTask列表dto")
public class UserTaskListVo {
    @Schema(description = "我的任务id}")
    private Long id;
    @Schema(description = "任务标题")
    private String title;
    @Schema(description = "任务来源: FLOW=流程, BUSINESS=业务")
    private UserTaskSourceEnum source;
    @Schema(description = "任务状态：PROCESSING=待处理，PROCESSED=已处理")
    private UserTaskStatusEnum status;
    @Schema(description = "任务类型: APPLY=申请的任务，PROCESS=处理的任务")
    private UserTaskTypeEnum type;
    @Schema(description = "用户id")
    private Long userId;
    /**
     * Which id this holds depends on the source and type pair, as the schema text says. Nothing
     * here enforces that pairing, so a reader must check source and type before using the value.
     */
    @Schema(description = "对象id：当source=FLOW，type=APPLY时，取流程实例id; 当source=FLOW，type=PROCESS时，取流程任务id; source=BUSINESS，取对应的业务id")
    private Long objectId;
    /**
     * Kept as a raw string. This class never parses it, so bad JSON passes through and only fails
     * where it is read.
     */
    @Schema(description = "对象信息: json格式字符串, 如流程审批{\"flowBusinessId\":111,\"flowBusinessFrontRoute\":\"/store/audit\"}")
    private String objectInfo;
    @Schema(description = "任务创建时间")
    private Date createdTime;
    @Schema(description = "任务最后截止时间")
    private Date lastTime;
    @Schema(description = "应用实例id")
    private Long appInstanceId;
    @Schema(description = "应用实例名称")
    private String appInstanceName;

    /**
     * All fields start as null, including the three enums, so code that switches on source, status
     * or type must handle null first.
     */
    public UserTaskListVo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public UserTaskTypeEnum getType() {
        return type;
    }

    public void setType(UserTaskTypeEnum type) {
        this.type = type;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getObjectInfo() {
        return objectInfo;
    }

    public void setObjectInfo(String objectInfo) {
        this.objectInfo = objectInfo;
    }

    /**
     * The stored Date is returned as the same reference, so changing it changes this object's
     * value too.
     */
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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }

    public void setAppInstanceName(String appInstanceName) {
        this.appInstanceName = appInstanceName;
    }
}
