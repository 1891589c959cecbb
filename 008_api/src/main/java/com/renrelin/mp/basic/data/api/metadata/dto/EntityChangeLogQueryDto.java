/*
 * Carries the filters for a paged query of entity change log records, adding three optional
 * filters to the settings inherited from OrderPageParam. Each field has a plain getter and setter,
 * and none of them is validated.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 实体日志查询参数类
 *
 */
@Schema(title = "实体日志查询参数")
public class EntityChangeLogQueryDto extends OrderPageParam {
    @Schema(title = "实体id")
    private Long entityId;
    @Schema(title = "操作用户名, 模糊搜索")
    private String createdUserName;
    /**
     * The schema documents 0, 1 and 2 as add, modify and delete. Nothing here checks that range,
     * and the boxed Integer may stay null.
     */
    @Schema(title = "变动类型, 0-新增, 1-修改, 2-删除")
    private Integer changeType;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }
}
