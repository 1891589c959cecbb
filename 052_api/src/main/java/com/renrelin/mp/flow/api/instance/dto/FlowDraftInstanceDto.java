/*
 * Draft instance request that adds optional extension fields and an instance code to the inherited
 * project and business-key fields; neither added field carries a validation constraint.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowDraftInstanceDto extends FlowDraftInstanceBaseDto {
    @Schema(title = "扩展字段")
    private FlowInstanceExtDto extFields;
    @Schema(title = "流程实例编码")
    private String instanceCode;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public FlowInstanceExtDto getExtFields() {
        return extFields;
    }

    public void setExtFields(FlowInstanceExtDto extFields) {
        this.extFields = extFields;
    }
}
