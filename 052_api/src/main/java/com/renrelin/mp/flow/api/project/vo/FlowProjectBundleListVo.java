/*
 * Holds one row of a flow project listing as a mutable bean. It carries the ID, code, name and
 * description, the flow category as a separate ID and name, and the form type. Accessors are plain
 * and do no checks or lookups.
 */
package com.renrelin.mp.flow.api.project.vo;

import com.renrelin.mp.flow.api.project.enums.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程方案列表行. FlowProjectListVo在此基础上加上版本号与状态.
 */
public class FlowProjectBundleListVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * Optional free text that may be null.
     */
    @Schema(title = "描述")
    private String description;

    /**
     * Category ID and name are two independent fields. Setting the ID does not fill or refresh the
     * name, so a producer has to set both.
     */
    @Schema(title = "流程分类ID")
    private Long flowCategoryId;

    @Schema(title = "流程分类名称")
    private String flowCategoryName;

    /**
     * An enum field that stays null when the producer leaves it unset.
     */
    @Schema(title = "表单类型")
    private FormType formType;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }
}
