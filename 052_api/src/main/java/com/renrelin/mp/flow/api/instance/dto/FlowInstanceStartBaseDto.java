/*
 * Holds the settings shared by requests that start a flow instance: which flow project to use, a
 * deprecated per-node form URL map and extra event configurations. The project is chosen either by
 * ID or by code name plus an optional version. Getters hand back the stored map and list directly,
 * so a caller that changes them afterwards also changes this object.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.project.dto.EventConfigDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

public class FlowInstanceStartBaseDto {

    /**
     * Per the schema, only one of flowProjectId and flowProjectCodeName should be filled, and
     * versionNo counts only alongside the code name. This class enforces neither rule.
     */
    @Schema(title = "流程方案ID, 和流程方案编码选一项填")
    private Long flowProjectId;

    @Schema(title = "流程方案编码, 和流程方案ID选一项填")
    private String flowProjectCodeName;

    @Schema(title = "流程方案版本号, 仅当流程方案编码有值时生效")
    private Integer versionNo;

    @Deprecated
    @Schema(title = "指定各节点使用的表单地址")
    private Map<String, String> nodeFormUrl;

    @Schema(title = "附加的事件配置")
    private List<EventConfigDto> appendEventConfigs;

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFlowProjectCodeName() {
        return flowProjectCodeName;
    }

    public void setFlowProjectCodeName(String flowProjectCodeName) {
        this.flowProjectCodeName = flowProjectCodeName;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public Map<String, String> getNodeFormUrl() {
        return nodeFormUrl;
    }

    public void setNodeFormUrl(Map<String, String> nodeFormUrl) {
        this.nodeFormUrl = nodeFormUrl;
    }

    public List<EventConfigDto> getAppendEventConfigs() {
        return appendEventConfigs;
    }

    public void setAppendEventConfigs(List<EventConfigDto> appendEventConfigs) {
        this.appendEventConfigs = appendEventConfigs;
    }


}
