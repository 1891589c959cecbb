/*
 * Returns the outcome of saving a flow model as a mutable bean holding the ID, the model status
 * and the version number, each with plain accessors and no checks.
 */
package com.renrelin.mp.flow.api.model.vo;

import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程模型保存后的ID、状态与版本号; 修改已发布模型时ID为新版本的ID.
 */
public class FlowModelStatusInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "状态")
    private FlowModelStatus status;

    /**
     * A boxed Integer, so it reads null if the producer leaves it unset.
     */
    @Schema(title = "版本号")
    private Integer versionNo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public FlowModelStatus getStatus() {
        return status;
    }

    public void setStatus(FlowModelStatus status) {
        this.status = status;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }
}
