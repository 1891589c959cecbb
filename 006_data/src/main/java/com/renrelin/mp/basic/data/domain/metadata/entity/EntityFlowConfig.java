/*
 * Maps one rule that ties an entity event to a flow to a row of bd_entity_flow_config, with an
 * enabled switch and a position. fromDtoList turns an entity's dto list into rows, and
 * toEntityFlowConfigDto goes the other way.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityFlowConfigDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体流程触发配置
 */
@Table(name = "bd_entity_flow_config")
public class EntityFlowConfig extends BusinessEntityWithTenant {

    /**
     * 实体ID
     */
    private Long entityId;

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 事件编码
     */
    private String eventCode;

    /**
     * 事件名称
     */
    private String eventName;

    /**
     * 流程编码
     */
    private String flowProjectCode;

    /**
     * 流程名称
     */
    private String flowProjectName;

    /**
     * 是否启用
     */
    private Boolean enabled;

    /**
     * 排序
     */
    private Integer sortNo;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public String getFlowProjectName() {
        return flowProjectName;
    }

    public void setFlowProjectName(String flowProjectName) {
        this.flowProjectName = flowProjectName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }


    /**
     * The entity's configs in list order.
     */
    public static List<EntityFlowConfig> fromDtoList(Entity entity, List<EntityFlowConfigDto> dtoList) {
        // Sized to the input. A null list throws NullPointerException here, and an empty list
        // returns an empty result.
        List<EntityFlowConfig> configs = new ArrayList<>(dtoList.size());
        for (int i = 0; i < dtoList.size(); i++) {
            // Each dto is copied into a fresh row, then the entity's id, code and tenant overwrite
            // anything the dto carried for them.
            EntityFlowConfig config = BeanUtils.copyProperties(new EntityFlowConfig(), dtoList.get(i));
            config.setEntityId(entity.getId());
            config.setEntityCode(entity.getCode());
            config.setTenantId(entity.getTenantId());
            // The position is the list index, starting at 0, and it replaces any sortNo from the
            // dto. For three dtos the rows get 0, 1 and 2, so reordering the input list reorders
            // the rows.
            config.setSortNo(i);
            configs.add(config);
        }
        return configs;
    }

    /**
     * Copies the row into a new dto. No fields are set by hand, so anything the copy does not
     * carry is absent from the result.
     */
    public EntityFlowConfigDto toEntityFlowConfigDto() {
        return BeanUtils.copyProperties(new EntityFlowConfigDto(), this);
    }

}
