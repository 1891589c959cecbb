/*
 * Persistent row of user_user_task for a to-do or application item owned by a user and pointing at
 * an object from some source. fromUserTaskCreateDto builds a new row from the create DTO and
 * serialises the object info to JSON. The two view methods copy the stored fields, the id and the
 * app instance out. UserTaskRepository looks tasks up by source and object id and returns a single
 * row, which relies on there being one task per source object.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
import com.renrelin.mp.user.api.user.vo.UserTaskVo;
import java.util.Date;

/**
 * 用户任务(待办/申请), 同一来源的同一对象只保留一条
 */
@Table(name = "user_user_task")
public class UserTask extends BusinessEntityWithAppInstance {

    private String title;
    private UserTaskSourceEnum source;
    private UserTaskStatusEnum status;
    private UserTaskTypeEnum type;
    private Long userId;
    private Long objectId;
    /**
     * Holds JSON text produced by fromUserTaskCreateDto. Both view methods pass this string
     * through without parsing it.
     */
    private String objectInfo;
    /**
     * Copied from the DTO on creation; nothing in this class changes it afterwards.
     */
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

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * 对象信息以 json 字符串保存
     */
    public static UserTask fromUserTaskCreateDto(UserTaskCreateDto dto) {
        // The id and the app instance id are left unset by this factory.
        UserTask userTask = new UserTask();
        userTask.setTitle(dto.getTitle());
        userTask.setSource(dto.getSource());
        userTask.setStatus(dto.getStatus());
        userTask.setType(dto.getType());
        userTask.setUserId(dto.getUserId());
        userTask.setObjectId(dto.getObjectId());
        // A null object info stays null and does not become the JSON text null. Otherwise fastjson
        // serialises the whole object, so a map {a=1} becomes {"a":1}.
        userTask.setObjectInfo(dto.getObjectInfo() == null ? null : JSON.toJSONString(dto.getObjectInfo()));
        // The creation time comes from the DTO rather than the clock, so a null in the DTO stays
        // null on this row.
        userTask.setCreatedTime(dto.getCreatedTime());
        userTask.setLastTime(dto.getLastTime());
        return userTask;
    }

    public UserTaskVo toUserTaskVo() {
        UserTaskVo vo = new UserTaskVo();
        vo.setId(getId());
        vo.setTitle(getTitle());
        vo.setSource(getSource());
        vo.setStatus(getStatus());
        vo.setType(getType());
        vo.setUserId(getUserId());
        vo.setObjectId(getObjectId());
        vo.setObjectInfo(getObjectInfo());
        vo.setCreatedTime(getCreatedTime());
        vo.setLastTime(getLastTime());
        vo.setAppInstanceId(getAppInstanceId());
        return vo;
    }

    /**
     * Copies the same fields as toUserTaskVo into the list view. A field added to one view has to
     * be added to the other by hand.
     */
    public UserTaskListVo toUserTaskListVo() {
        UserTaskListVo vo = new UserTaskListVo();
        vo.setId(getId());
        vo.setTitle(getTitle());
        vo.setSource(getSource());
        vo.setStatus(getStatus());
        vo.setType(getType());
        vo.setUserId(getUserId());
        vo.setObjectId(getObjectId());
        vo.setObjectInfo(getObjectInfo());
        vo.setCreatedTime(getCreatedTime());
        vo.setLastTime(getLastTime());
        vo.setAppInstanceId(getAppInstanceId());
        return vo;
    }
}
