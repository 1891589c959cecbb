/*
 * Holds optional filters for a user-task search: a title substring, an exact source, status, type,
 * user and app instance, and a created_time range. The range is formed by two fields that alias
 * the same column. Results are ordered newest first through an OrderFragment created per instance.
 * fromUserTaskPageDto copies the title, source, app instance and time range from a page request.
 * Status, type and userId stay null there and are set through the setters.
 */
package com.renrelin.mp.user.domain.user.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;

import java.util.Date;

/**
 * 用户任务查询条件, 按创建时间倒序
 */
@Predicate(dynamic = true)
public class UserTaskQueryBean {

    @Contains
    private String title;

    private UserTaskSourceEnum source;

    private UserTaskStatusEnum status;

    private UserTaskTypeEnum type;

    private Long userId;

    private Long appInstanceId;

    /**
     * Lower bound compared with >=, paired with createdTimeEnd compared with <= on the same
     * created_time column. Both ends are inclusive: a start of 10:00 and an end of 12:00 keep a
     * task created at exactly 12:00.
     */
    @GreaterThanEqual
    @Alias(name = "created_time")
    private Date createdTimeStart;

    @LessThanEqual
    @Alias(name = "created_time")
    private Date createdTimeEnd;

    /**
     * A new fragment per bean, so replacing or changing it on one bean leaves the others ordered
     * by created_time DESC.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("created_time", "DESC");

    public static UserTaskQueryBean fromUserTaskPageDto(UserTaskPageDto dto) {
        UserTaskQueryBean queryBean = new UserTaskQueryBean();
        queryBean.setTitle(dto.getTitle());
        // The DTO's getTaskSource feeds the source field; the names differ.
        queryBean.setSource(dto.getTaskSource());
        // Only these five values come from the DTO; a caller that needs status, type or user
        // filtering sets them after this returns.
        queryBean.setAppInstanceId(dto.getAppInstanceId());
        queryBean.setCreatedTimeStart(dto.getCreatedTimeStart());
        queryBean.setCreatedTimeEnd(dto.getCreatedTimeEnd());
        return queryBean;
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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Date getCreatedTimeStart() {
        return createdTimeStart;
    }

    public void setCreatedTimeStart(Date createdTimeStart) {
        this.createdTimeStart = createdTimeStart;
    }

    public Date getCreatedTimeEnd() {
        return createdTimeEnd;
    }

    public void setCreatedTimeEnd(Date createdTimeEnd) {
        this.createdTimeEnd = createdTimeEnd;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
