/*
 * List-row view object that adds a version number and a status to the fields inherited from
 * FlowProjectBundleListVo. It exposes them through plain getters and setters.
 */
package com.renrelin.mp.flow.api.project.vo;

import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowProjectListVo extends FlowProjectBundleListVo {

    /**
     * Integer rather than int, so a row built without a version keeps null instead of 0.
     */
    @Schema(title = "版本号")
    private Integer versionNo;

    @Schema(title = "状态")
    private FlowProjectStatus status;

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
}
