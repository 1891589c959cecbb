/*
 * Describes how a sub-form bound to one entity appears in a form: the entity code, the settings
 * for each of its fields, and whether rows may be added, edited or deleted. No field has a
 * default, so the list and flags stay null until set, and readers must tell null apart from false
 * or an empty list.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 子表单字段配置
 *
 */
public class SubFormFieldConfigDto{

    @Schema(title = "实体编码")
    private String entityCode;
    /**
     * Holds one field configuration per sub-form field, using the same type as top-level form
     * fields.
     */
    @Schema(title = "表单字段配置")
    private List<FormFieldConfigDto> formFieldConfigs;
    /**
     * Add, edit and delete are independent switches; allowing edits, for instance, neither allows
     * nor forbids adding.
     */
    @Schema(title = "可添加")
    private Boolean allowAdd;
    @Schema(title = "可编辑")
    private Boolean allowEdit;
    @Schema(title = "可删除")
    private Boolean allowDel;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public List<FormFieldConfigDto> getFormFieldConfigs() {
        return formFieldConfigs;
    }

    public void setFormFieldConfigs(List<FormFieldConfigDto> formFieldConfigs) {
        this.formFieldConfigs = formFieldConfigs;
    }

    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    public Boolean getAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(Boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public Boolean getAllowDel() {
        return allowDel;
    }

    public void setAllowDel(Boolean allowDel) {
        this.allowDel = allowDel;
    }

}
