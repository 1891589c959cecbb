/*
 * A page row for instances the current user has already handled. On top of FlowInstanceListVo it
 * adds form type, view and edit form URLs, a due status code and the current nodes.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.project.enums.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 *  我的已办分页
 */
public class FlowInstanceMyHandledPageVo extends FlowInstanceListVo {

    @Schema(title = "表单类型")
    private FormType formType;

    @Schema(title = "表单地址")
    private String formUrl;

    @Schema(title = "编辑表单地址")
    private String editFormUrl;

    /**
     * Integer codes from the schema description: 1 is overdue, 2 is not overdue, 3 is no time
     * limit. No other value, including null, has a meaning declared here.
     */
    @Schema(title = "流程实例限时状态", description = "1: 已超时, 2: 未超时, 3: 未限时")
    private Integer instanceDueStatus;

    /**
     * A list, so more than one current node can be reported, and it is stored as given.
     */
    @Schema(title = "当前节点")
    private List<FlowInstanceNodeInfoVo> currentNodes;

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    public Integer getInstanceDueStatus() {
        return instanceDueStatus;
    }

    public void setInstanceDueStatus(Integer instanceDueStatus) {
        this.instanceDueStatus = instanceDueStatus;
    }

    public List<FlowInstanceNodeInfoVo> getCurrentNodes() {
        return currentNodes;
    }

    public void setCurrentNodes(List<FlowInstanceNodeInfoVo> currentNodes) {
        this.currentNodes = currentNodes;
    }
}
