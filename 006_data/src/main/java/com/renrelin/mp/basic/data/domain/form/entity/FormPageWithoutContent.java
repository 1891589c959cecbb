/*
 * Maps the bd_form_page table but declares no template content field. It carries only the page's
 * descriptive fields: code, title, resource, template id and type, group, layout, status, version,
 * public flag and bound entities. toVo copies these into a FormPageRespDto and sets the id.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 表单页面（不含模型内容）
 */
@Table(name = "bd_form_page")
public class FormPageWithoutContent extends BusinessEntityWithAppInstance {

    /**
     * 页面编码
     */
    private String code;

    /**
     * 页面标题
     */
    private String title;

    /**
     * 资源编码
     */
    private String resourceCode;

    /**
     * 资源名称
     */
    private String resourceName;

    /**
     * 模板ID
     */
    private Long modelId;

    /**
     * 模板类型
     */
    private String modelType;

    /**
     * 页面分组
     */
    private Long groupId;

    /**
     * 布局类型
     */
    private String layoutType;

    /**
     * 页面状态
     */
    private String status;

    /**
     * 版本
     */
    private Integer version;

    /**
     * 是否公共页面
     */
    private Boolean publicFlag;

    /**
     * 绑定业务实体
     */
    private String entityCode;

    /**
     * 子实体编码，以|分隔并包围
     */
    private String subEntityCodes;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Boolean getPublicFlag() {
        // Boolean wrapper, so this returns null when the flag was never set. Callers must tell
        // null apart from false.
        return publicFlag;
    }

    public void setPublicFlag(Boolean publicFlag) {
        this.publicFlag = publicFlag;
    }

    public String getEntityCode() {
        // The main bound entity is a single code. Sub-entities are held separately in
        // subEntityCodes.
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getSubEntityCodes() {
        // Returned in stored form, with each code separated and wrapped by |. For example, two
        // codes a and b are stored as |a|b|. Callers split the string themselves.
        return subEntityCodes;
    }

    public void setSubEntityCodes(String subEntityCodes) {
        this.subEntityCodes = subEntityCodes;
    }


    public FormPageRespDto toVo() {
        // The response gets only what this class holds, so no template content is copied from
        // here.
        FormPageRespDto vo = BeanUtils.copyProperties(new FormPageRespDto(), this);
        // The id is set after the copy so the response always names this page row.
        vo.setId(this.getId());
        return vo;
    }

}
