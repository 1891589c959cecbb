/*
 * One entry of a batch start: a business key that bean validation requires, extra variables,
 * extension fields and an optional instance code. These are exposed through the getters of
 * FlowInstanceStartItem.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Map;

public class FlowInstanceBatchStartItemDto implements FlowInstanceStartItem {
    @NotNull
    @Schema(title = "关联业务主键")
    private Long businessKey;
    @Schema(title = "附加流程变量")
    private Map<String, Object> appendVariables;
    @Schema(title = "扩展字段")
    private FlowInstanceExtDto extFields;
    @Schema(title = "流程实例编码")
    private String instanceCode;

    /**
     * No-arg constructor for deserializers that fill the item through setters.
     */
    public FlowInstanceBatchStartItemDto() {
    }

    /**
     * Leaves extFields and instanceCode null.
     */
    public FlowInstanceBatchStartItemDto(Long businessKey, Map<String, Object> appendVariables) {
        this.businessKey = businessKey;
        this.appendVariables = appendVariables;
    }

    /**
     * Leaves instanceCode null; no constructor takes it, so only setInstanceCode sets it.
     */
    public FlowInstanceBatchStartItemDto(Long businessKey, Map<String, Object> appendVariables,
                                         FlowInstanceExtDto extFields) {
        this.businessKey = businessKey;
        this.appendVariables = appendVariables;
        this.extFields = extFields;
    }

    @Override
    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    @Override
    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    @Override
    public Map<String, Object> getAppendVariables() {
        return appendVariables;
    }

    public void setAppendVariables(Map<String, Object> appendVariables) {
        this.appendVariables = appendVariables;
    }

    @Override
    public FlowInstanceExtDto getExtFields() {
        return extFields;
    }

    public void setExtFields(FlowInstanceExtDto extFields) {
        this.extFields = extFields;
    }
}
