/*
 * Extends the task-info paging filters for MDM use with a query type, a task ID, the starting
 * user's ID and name, and a node key to exclude.
 */
package com.renrelin.mp.flow.api.task.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * MDM使用流程任务信息分页DTO
 */
public class MdmFlowTaskInfoPageDto extends FlowTaskInfoPageDto {

    /**
     * Held as a free String, not an enum, so values other than MY_TODO, MY_APPLY and MY_PROCESSED
     * are not rejected by this class.
     */
    @Schema(title = "查询类型，查询类型，MY_TODO 我的待办，MY_APPLY 我的申请，MY_PROCESSED 我已处理")
    private String queryType;

    @Schema(title = "任务ID")
    private Long id;
    /**
     * 发起用户id
     */
    @Schema(title = "发起用户ID")
    private Long startUserId;
    /**
     * 发起用户名称
     */
    @Schema(title = "发起用户名称")
    private String startUserName;

    /**
     * 排除的自定义节点
     */
    @Schema(title = "排除的自定义节点")
    private String notNodeKey;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    /**
     * A single node key, not a list, so only one custom node can be excluded per query.
     */
    public String getNotNodeKey() {
        return notNodeKey;
    }

    public void setNotNodeKey(String notNodeKey) {
        this.notNodeKey = notNodeKey;
    }
}
