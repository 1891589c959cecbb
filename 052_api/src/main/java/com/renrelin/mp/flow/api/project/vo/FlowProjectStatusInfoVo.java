/*
 * Returns the outcome of saving a flow project as a mutable bean holding the ID, the project
 * status and the version number, with plain accessors and no checks.
 */
package com.renrelin.mp.flow.api.project.vo;

import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程方案保存后的ID、状态与版本号; 修改已发布方案时ID为新版本的ID.
 */
public class FlowProjectStatusInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "状态")
    private FlowProjectStatus status;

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

    public FlowProjectStatus getStatus() {
        return status;
    }

    public void setStatus(FlowProjectStatus status) {
        this.status = status;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }
}
