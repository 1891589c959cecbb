/*
 * Describes one version of a flow project as a mutable bean: the ID, code, name, version number,
 * project status and the ID of the linked flow model. Accessors are plain and do no validation.
 */
package com.renrelin.mp.flow.api.project.vo;

import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程方案的一个版本.
 */
public class FlowProjectBundleVersionVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * A boxed Integer that may be null, and nothing here checks order or uniqueness across
     * versions.
     */
    @Schema(title = "版本号")
    private Integer versionNo;

    /**
     * An enum status that is null when unset.
     */
    @Schema(title = "状态")
    private FlowProjectStatus status;

    /**
     * Holds only an ID referring to a flow model, not the model's data.
     */
    @Schema(title = "流程模型ID")
    private Long flowModelId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public FlowProjectStatus getStatus() {
        return status;
    }

    public void setStatus(FlowProjectStatus status) {
        this.status = status;
    }

    public Long getFlowModelId() {
        return flowModelId;
    }

    public void setFlowModelId(Long flowModelId) {
        this.flowModelId = flowModelId;
    }
}
