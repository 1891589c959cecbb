/*
 * A flat record for importing one app instance resource. The owning instance and the parent
 * resource are referenced by string codes rather than numeric ids, so a set of rows can describe a
 * resource tree through code links. No field has a validation constraint, so every field may be
 * null.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;

public class AppInstanceResourceImportDto {

    /**
     * Names the owning app instance by its code, which matches the codeName field that
     * AppInstanceCreateDto caps at 20 characters.
     */
    private String appInstanceCode;

    /**
     * Holds the code of another resource row, which places this resource under that row in the
     * tree.
     */
    private String parentCode;

    /**
     * This row's own code, the value other rows put in parentCode to hang beneath it.
     */
    private String code;

    private String name;

    private ResourceType type;

    private String accessPath;

    private String resourcePath;

    private ResourceStatus status;

    /**
     * formPageId and formPageGroupId are Long values while reportId is a String, so report ids are
     * not assumed to be numeric.
     */
    private Long formPageId;

    private Long formPageGroupId;

    private String reportId;

    /**
     * Enum-typed like type, status and pageType, so only the constants those enums declare can be
     * held.
     */
    private AppInstanceResourceLinkType linkType;

    private PageType pageType;

    public String getAppInstanceCode() {
        return appInstanceCode;
    }

    public void setAppInstanceCode(String appInstanceCode) {
        this.appInstanceCode = appInstanceCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }

    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
    }

    public Long getFormPageGroupId() {
        return formPageGroupId;
    }

    public void setFormPageGroupId(Long formPageGroupId) {
        this.formPageGroupId = formPageGroupId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public AppInstanceResourceLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(AppInstanceResourceLinkType linkType) {
        this.linkType = linkType;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }
}
