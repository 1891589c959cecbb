/*
 * Flat projection of a flow project for list and lookup queries, including the id and name of its
 * category read from a joined table. Its four to...Vo methods build different view objects from
 * the same fields. The two list views share initFlowProjectBundleListVo for their common part, and
 * every view that shows a version formats it through CodeUtils.formatNullableVersionNo. toSimpleVo
 * alone turns the stored JSON array of sub-entity codes into a list.
 */
package com.renrelin.mp.flow.domain.project.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.api.project.vo.FlowProjectBundleListVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectBundleVersionVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectListVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectSimpleInfoVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * 简化的流程方案类
 *
 * <p>应用于列表查询，带有模型所属分类的 ID 与名称（来自 SimpleFlowProjectQuery 的关联）。
 */
public class SimpleFlowProject {
    /**
     * Project id; every view built here copies it.
     */
    private Long id;

    /**
     * 流程方案编码
     */
    private String codeName;

    /**
     * 流程方案名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

    /**
     * 流程模型ID
     */
    private Long flowModelId;

    /**
     * 流程分类ID
     */
    @Alias(name = "c.id")
    private Long flowCategoryId;

    /**
     * 流程分类名称
     */
    @Alias(name = "c.name")
    private String flowCategoryName;

    /**
     * 表单类型
     */
    private FormType formType;

    /**
     * 表单实体编码
     */
    private String formEntityCode;

    /**
     * 表单子实体编码，JSON数组
     */
    private String formSubEntityCodes;

    /**
     * 表单地址
     */
    private String formUrl;

    /**
     * 表单名称
     */
    private String formName;

    /**
     * 编辑表单地址
     */
    private String editFormUrl;

    /**
     * 编辑表单名称
     */
    private String editFormName;

    /**
     * 版本号
     */
    private Integer versionNo;

    /**
     * 状态
     */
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

    public Long getFlowModelId() {
        return flowModelId;
    }

    public void setFlowModelId(Long flowModelId) {
        this.flowModelId = flowModelId;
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

    public String getFormEntityCode() {
        return formEntityCode;
    }

    public void setFormEntityCode(String formEntityCode) {
        this.formEntityCode = formEntityCode;
    }

    /**
     * Raw JSON array text such as ["A","B"]; toSimpleVo is the only method here that parses it,
     * and the other views leave it out.
     */
    public String getFormSubEntityCodes() {
        return formSubEntityCodes;
    }

    public void setFormSubEntityCodes(String formSubEntityCodes) {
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

    /**
     * May be null; each view that shows it passes it through CodeUtils.formatNullableVersionNo
     * instead of copying the raw Integer.
     */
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

    /**
     * Builds the project list row: the shared part from initFlowProjectBundleListVo, then the
     * formatted version number and status, which the bundle list view does not carry.
     */
    public FlowProjectListVo toFlowProjectListVo() {
        FlowProjectListVo vo = new FlowProjectListVo();
        initFlowProjectBundleListVo(vo);
        vo.setVersionNo(CodeUtils.formatNullableVersionNo(getVersionNo()));
        vo.setStatus(getStatus());
        return vo;
    }

    /**
     * Gets only the shared fields (id, code, name, description, category and form type), with no
     * version or status.
     */
    public FlowProjectBundleListVo toFlowProjectBundleListVo() {
        FlowProjectBundleListVo vo = new FlowProjectBundleListVo();
        initFlowProjectBundleListVo(vo);
        return vo;
    }

    /**
     * Version-centred view: identity, formatted version, status and flowModelId, the only view
     * here that exposes the model id; description, category and form fields are left out.
     */
    public FlowProjectBundleVersionVo toFlowProjectBundleVersionVo() {
        FlowProjectBundleVersionVo vo = new FlowProjectBundleVersionVo();
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setVersionNo(CodeUtils.formatNullableVersionNo(getVersionNo()));
        vo.setStatus(getStatus());
        vo.setFlowModelId(getFlowModelId());
        return vo;
    }

    /**
     * Fullest view, carrying every form field and the description; it leaves out category and
     * model id.
     */
    public FlowProjectSimpleInfoVo toSimpleVo() {
        FlowProjectSimpleInfoVo vo = new FlowProjectSimpleInfoVo();
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setDescription(getDescription());
        vo.setFormType(getFormType());
        vo.setFormEntityCode(getFormEntityCode());
        // A null, empty or whitespace-only value gives an empty list; anything else must be a JSON
        // string array, so ["A","B"] becomes the list A, B, and malformed text makes fastjson
        // throw.
        vo.setFormSubEntityCodes(StringUtils.isBlank(getFormSubEntityCodes()) ?
                Collections.emptyList() : JSON.parseArray(getFormSubEntityCodes(), String.class));
        vo.setFormUrl(getFormUrl());
        vo.setFormName(getFormName());
        vo.setEditFormUrl(getEditFormUrl());
        vo.setEditFormName(getEditFormName());
        vo.setVersionNo(CodeUtils.formatNullableVersionNo(getVersionNo()));
        vo.setStatus(getStatus());
        return vo;
    }

    /**
     * Shared by toFlowProjectListVo and toFlowProjectBundleListVo; because it accepts a
     * FlowProjectListVo, that class must be a FlowProjectBundleListVo subtype, and a field added
     * here shows up in both views.
     */
    private void initFlowProjectBundleListVo(FlowProjectBundleListVo vo) {
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setDescription(getDescription());
        vo.setFlowCategoryId(getFlowCategoryId());
        vo.setFlowCategoryName(getFlowCategoryName());
        vo.setFormType(getFormType());
    }
}
