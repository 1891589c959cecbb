/*
 * Links one entity event, named by code and name, to a flow project, also named by code and name,
 * with an on/off flag. The class has no validation marks, so any field may arrive null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体流程配置")
public class EntityFlowConfigDto {

    @Schema(title = "事件编码")
    private String eventCode;

    @Schema(title = "事件名称")
    private String eventName;

    @Schema(title = "流程编码")
    private String flowProjectCode;

    @Schema(title = "流程名称")
    private String flowProjectName;

    /**
     * A Boolean rather than a boolean, so an omitted value stays null instead of false and readers
     * must handle that third state.
     */
    @Schema(title = "是否启用")
    private Boolean enabled;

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
}
