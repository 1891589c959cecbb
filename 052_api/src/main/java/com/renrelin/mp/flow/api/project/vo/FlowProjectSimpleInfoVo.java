/*
 * Summary view of a flow project. It holds the project's identity (id, code, name, description),
 * its form binding and its version and status. The form binding is the form type, the entity and
 * sub-entity codes for custom forms, and separate view and edit form URLs and names.
 * FlowProjectFullInfoVo extends it with model and configuration detail. It is a mutable bean with
 * no validation, and all fields start as null.
 */
package com.renrelin.mp.flow.api.project.vo;

import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.api.project.enums.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowProjectSimpleInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Nothing here ties formType to the fields below it: any mix of entity codes and form URLs can
     * be set whatever the type is.
     */
    @Schema(title = "表单类型")
    private FormType formType;

    @Schema(title = "自定义(低代码)表单关联实体编码")
    private String formEntityCode;

    /**
     * The list is stored and returned as the same instance, so edits made through either the
     * setter's argument or the getter's result show up in this object.
     */
    @Schema(title = "自定义(低代码)表单关联子实体编码")
    private List<String> formSubEntityCodes;

    @Schema(title = "表单地址")
    private String formUrl;

    @Schema(title = "表单名称")
    private String formName;

    /**
     * The edit form has its own URL and name, kept apart from formUrl and formName, so a project
     * can point to two different forms.
     */
    @Schema(title = "编辑表单地址")
    private String editFormUrl;

    @Schema(title = "编辑表单名称")
    private String editFormName;

    /**
     * Version number and status are declared here as well as in FlowProjectListVo, because that
     * class descends from a different base.
     */
    @Schema(title = "版本号")
    private Integer versionNo;

    @Schema(title = "状态")
    private FlowProjectStatus status;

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

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public String getFormEntityCode() {
        return formEntityCode;
    }

    public void setFormEntityCode(String formEntityCode) {
        this.formEntityCode = formEntityCode;
    }

    public List<String> getFormSubEntityCodes() {
        return formSubEntityCodes;
    }

    public void setFormSubEntityCodes(List<String> formSubEntityCodes) {
        this.formSubEntityCodes = formSubEntityCodes;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    public String getEditFormName() {
        return editFormName;
    }

    public void setEditFormName(String editFormName) {
        this.editFormName = editFormName;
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
}
