/*
 * Models a resource copied into one application instance as a node of a tree. The nodes are built
 * from a template Resource (fromResource, updateByResource), a form page group or form page, the
 * elements of a form page, or a menu item's external link (createThirdPartUrlResource via
 * createBaseCustomResource). The factory methods other than createBaseCustomResource take their
 * parent through handleParent, which fills parentId and the pipe-delimited allParentId chain.
 * Unused columns are mostly filled with empty strings or UserConstant.EMPTY_ID_VALUE. The
 * app-instance and tenant ids come from the AppInstance, the parent resource or the menu item,
 * depending on the path.
 */
package com.renrelin.mp.user.domain.appinstance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceResourceMinVo;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemResourceCreateDto;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * Fields whose Javadoc starts with 副本 are filled from a Resource by updateByResource or from the
 * form DTOs by the form factories. sourceId holds the Resource id only on the updateByResource
 * path; the other factories set it to UserConstant.EMPTY_ID_VALUE.
 */
@Table(name = "user_app_instance_resource")
public class AppInstanceResource extends BusinessEntityWithAppInstance {

    /**
     * 业务编码
     */
    private String codeName;

    /**
     * 副本-资源名字
     */
    private String name;

    /**
     * 父id
     */
    private Long parentId;

    /**
     * 所有父id
     */
    private String allParentId;

    /**
     * 副本-访问路径
     */
    private String accessPath;

    /**
     * 副本-资源路径
     */
    private String resourcePath;

    /**
     * 绑定实体的id
     */
    private Long bindEntityId;

    /**
     * 副本-描述
     */
    private String description;

    /**
     * 副本-资源状态
     */
    private ResourceStatus status;

    /**
     * 副本-资源类型
     */
    private ResourceType type;

    /**
     * 副本-排序号
     */
    private Integer sortNo;

    /**
     * 资源id
     */
    private Long sourceId;

    /**
     * 副本-页面类型
     */
    private PageType pageType;

    /**
     * 副本-表单页面id
     */
    private Long formPageId;

    /**
     * 副本-表单页面组id
     */
    private Long formPageGroupId;

    /**
     * 报表页面id
     */
    private String reportPageId;

    /**
     * 关联类型
     */
    private AppInstanceResourceLinkType linkType;

    /**
     * BeanUtils.copyProperties copies each readable property of this entity onto a writable VO
     * property with the same name and a compatible type. VO properties with no match keep their
     * defaults.
     */
    public AppInstanceResourceMinVo toMinVo() {
        AppInstanceResourceMinVo minVo = new AppInstanceResourceMinVo();
        BeanUtils.copyProperties(this, minVo);
        minVo.setId(this.getId());
        return minVo;
    }

    public AppInstanceResourceLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(AppInstanceResourceLinkType linkType) {
        this.linkType = linkType;
    }

    public Long getFormPageGroupId() {
        return formPageGroupId;
    }

    public void setFormPageGroupId(Long formPageGroupId) {
        this.formPageGroupId = formPageGroupId;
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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getAllParentId() {
        return allParentId;
    }

    public void setAllParentId(String allParentId) {
        this.allParentId = allParentId;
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

    public Long getBindEntityId() {
        return bindEntityId;
    }

    public void setBindEntityId(Long bindEntityId) {
        this.bindEntityId = bindEntityId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
    }

    public String getReportPageId() {
        return reportPageId;
    }

    public void setReportPageId(String reportPageId) {
        this.reportPageId = reportPageId;
    }

    /**
     * Builds a node mirroring sourceResource under parentResource, where null makes it top-level,
     * using the caller-supplied id. linkType and formPageGroupId are not set on this path and stay
     * null.
     */
    public static AppInstanceResource fromResource(Long appInstanceResourceId, AppInstance appInstance,
                                                   Resource sourceResource, AppInstanceResource parentResource) {
        AppInstanceResource r = new AppInstanceResource();
        r.setId(appInstanceResourceId);
        r.updateByResource(sourceResource, parentResource);
        r.setAppInstanceId(appInstance.getId());
        r.setTenantId(appInstance.getTenantId());
        return r;
    }

    /**
     * Re-copies the mirrored fields from sourceResource and re-parents the node, so it serves both
     * first creation and a later re-sync of an existing row. It never changes id, appInstanceId,
     * tenantId, linkType or formPageGroupId, so a re-sync keeps those values.
     */
    public void updateByResource(Resource sourceResource, AppInstanceResource parentResource) {
        this.setCodeName(sourceResource.getCodeName());
        this.setName(sourceResource.getName());
        this.setAccessPath(sourceResource.getAccessPath());
        this.setResourcePath(sourceResource.getResourcePath());
        this.setBindEntityId(sourceResource.getBindEntityId());
        this.setDescription(sourceResource.getDescription());
        this.setStatus(sourceResource.getStatus());
        this.setType(sourceResource.getType());
        this.setSortNo(sourceResource.getSortNo());
        // sourceId is the template Resource's own id, which links this copy back to its origin.
        this.setSourceId(sourceResource.getId());
        this.setPageType(sourceResource.getPageType());
        this.setFormPageId(sourceResource.getFormPageId());
        this.setReportPageId(sourceResource.getReportPageId());
        handleParent(parentResource);
    }

    /**
     * Wraps a menu item's external link as a custom resource tied to the menu item's app instance,
     * business zone and tenant. For example, a menu item with code name orders and name Orders
     * gets a codeName made of the THIRD_PART_URL link type's string form plus _orders, and the
     * name Orders(外部链接).
     */
    public static AppInstanceResource createThirdPartUrlResource(MenuItem menuItem, MenuItemResourceCreateDto menuItemResourceCreateDto) {
        AppInstanceResource resource = createBaseCustomResource(AppInstanceResourceLinkType.THIRD_PART_URL +
                "_" + menuItem.getCodeName(), menuItem.getName() + "(外部链接)", AppInstanceResourceLinkType.THIRD_PART_URL);
        resource.setSortNo(menuItem.getSortNo());
        // Replaces the empty access path set by createBaseCustomResource with the link the caller
        // supplied.
        resource.setAccessPath(menuItemResourceCreateDto.getResourceAccessPath());
        resource.setAppInstanceId(menuItem.getAppInstanceId());
        resource.setBusinessZoneId(menuItem.getBusinessZoneId());
        resource.setTenantId(menuItem.getTenantId());
        return resource;
    }

    /**
     * Creates a PAGE node of page type FORM_GROUP. formPageGroupId, codeName and name come from
     * the DTO; formPageId, bindEntityId and sourceId are EMPTY_ID_VALUE; the app-instance and
     * tenant ids come from appInstance. sortNo is not set and stays null.
     */
    public static AppInstanceResource createPageResourceByFormPageGroup(AppInstance appInstance, AppInstanceResource parentAppInstanceResource, FormGroupDto formGroupDto) {
        AppInstanceResource r = new AppInstanceResource();
        r.handleParent(parentAppInstanceResource);
        r.setResourcePath("");
        r.setAccessPath("");
        r.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
        r.setDescription("");
        r.setSourceId(UserConstant.EMPTY_ID_VALUE);
        r.setPageType(PageType.FORM_GROUP);
        r.setFormPageId(UserConstant.EMPTY_ID_VALUE);
        r.setReportPageId("");
        r.setStatus(ResourceStatus.ENABLED);
        r.setType(ResourceType.PAGE);
        r.setLinkType(AppInstanceResourceLinkType.DEFAULT);
        r.setFormPageGroupId(formGroupDto.getGroupId());
        r.setCodeName(formGroupDto.getCodeName());
        r.setName(formGroupDto.getName());
        r.setAppInstanceId(appInstance.getId());
        r.setTenantId(appInstance.getTenantId());
        return r;
    }

    /**
     * Same shape as the form-group factory, but for a single form page. The page type is FORM and
     * formPageGroupId is EMPTY_ID_VALUE. formPageId, accessPath, codeName and name are taken from
     * the DTO, and sortNo stays null.
     */
    public static AppInstanceResource createPageResourceByFormPage(AppInstance appInstance, AppInstanceResource parentAppInstanceResource, FormPageDto formPageDto) {
        AppInstanceResource r = new AppInstanceResource();
        r.handleParent(parentAppInstanceResource);
        r.setResourcePath("");
        // This is only a placeholder. The DTO's access path overwrites it further down, so the DTO
        // value wins even when it is null.
        r.setAccessPath("");
        r.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
        r.setDescription("");
        r.setSourceId(UserConstant.EMPTY_ID_VALUE);
        r.setPageType(PageType.FORM);
        r.setFormPageGroupId(UserConstant.EMPTY_ID_VALUE);
        r.setReportPageId("");
        r.setStatus(ResourceStatus.ENABLED);
        r.setType(ResourceType.PAGE);
        r.setLinkType(AppInstanceResourceLinkType.DEFAULT);
        r.setAccessPath(formPageDto.getAccessPath());
        r.setCodeName(formPageDto.getCodeName());
        r.setName(formPageDto.getName());
        r.setFormPageId(formPageDto.getFormPageId());
        r.setAppInstanceId(appInstance.getId());
        r.setTenantId(appInstance.getTenantId());
        return r;
    }

    /**
     * Turns each form-page element, in list order, into a PAGE_ELEMENT child of
     * parentAppInstanceResource with link type INTERNAL_RESOURCE. Each element's forwardFormPageId
     * becomes its formPageId and is also the key used to look up forwordElementFormPageMap for its
     * access path. The app-instance and tenant ids come from the parent resource rather than from
     * an AppInstance.
     */
    public static List<AppInstanceResource> createElementByFormPage(AppInstanceResource parentAppInstanceResource, FormPageDto formPageDto, Map<Long, AppInstanceResource> forwordElementFormPageMap) {
        // A null parent, a null DTO, or a null or empty element list each give an empty immutable
        // list instead of an error.
        if (null == parentAppInstanceResource || null == formPageDto || CollectionUtils.isEmpty(formPageDto.getElementList())) {
            return Collections.emptyList();
        }
        return formPageDto.getElementList().stream()
                .map(e -> {
                    AppInstanceResource r = new AppInstanceResource();
                    r.setResourcePath("");
                    r.setAccessPath("");
                    r.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
                    r.setDescription("");
                    r.setSourceId(UserConstant.EMPTY_ID_VALUE);
                    r.setPageType(PageType.FORM);
                    r.setFormPageGroupId(UserConstant.EMPTY_ID_VALUE);
                    r.setReportPageId("");
                    r.setStatus(ResourceStatus.ENABLED);
                    r.handleParent(parentAppInstanceResource);
                    r.setType(ResourceType.PAGE_ELEMENT);
                    r.setLinkType(AppInstanceResourceLinkType.INTERNAL_RESOURCE);
                    r.setCodeName(e.getCode());
                    r.setName(e.getTitle());
                    r.setFormPageId(e.getForwardFormPageId());
                    // For example, an element forwarding to form page 42 takes the accessPath of
                    // map entry 42 when that entry exists, and an empty string otherwise. The map
                    // itself must not be null.
                    r.setAccessPath(forwordElementFormPageMap.containsKey(e.getForwardFormPageId()) ? forwordElementFormPageMap.get(e.getForwardFormPageId()).getAccessPath() : "");
                    r.setAppInstanceId(parentAppInstanceResource.getAppInstanceId());
                    r.setTenantId(parentAppInstanceResource.getTenantId());
                    return r;
                }).collect(Collectors.toList());
    }

    /**
     * Shared base for custom resources not copied from a Resource: type CUSTOM, page type DEFAULT
     * and status ENABLED. parentId is EMPTY_ID_VALUE with an empty allParentId, and the unused
     * columns get empty strings or EMPTY_ID_VALUE. sortNo, formPageGroupId and the app-instance,
     * tenant and business-zone ids are left for the caller.
     */
    public static AppInstanceResource createBaseCustomResource(String codeName, String name, AppInstanceResourceLinkType linkType) {
        AppInstanceResource resource = new AppInstanceResource();
        resource.setParentId(UserConstant.EMPTY_ID_VALUE);
        resource.setAllParentId("");
        resource.setResourcePath("");
        resource.setAccessPath("");
        resource.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
        resource.setDescription("");
        resource.setSourceId(UserConstant.EMPTY_ID_VALUE);
        resource.setPageType(PageType.DEFAULT);
        resource.setFormPageId(UserConstant.EMPTY_ID_VALUE);
        resource.setReportPageId("");
        resource.setStatus(ResourceStatus.ENABLED);
        resource.setType(ResourceType.CUSTOM);
        resource.setLinkType(linkType);
        resource.setCodeName(codeName);
        resource.setName(name);
        return resource;
    }

    /**
     * Keeps ancestry as a pipe-delimited list of ancestor ids that ends with the parent. A parent
     * with id 5 and a blank allParentId gives parentId 5 and allParentId |5|; a child of node 9,
     * whose chain is |5|, gets |5|9|. Without a parent, parentId comes from
     * CodeUtils.nullableIdValue(null) and the chain is empty. The parent's id must already be
     * assigned, since it is concatenated into the chain as is.
     */
    public void handleParent(AppInstanceResource parentResource) {
        if (parentResource != null) {
            this.setParentId(parentResource.getId());
            // defaultIfBlank supplies the leading pipe when the parent is itself a root, so a
            // chain built here starts and ends with a pipe.
            this.setAllParentId(StringUtils.defaultIfBlank(parentResource.getAllParentId(), "|") + parentResource.getId() + "|");
        } else {
            this.setParentId(CodeUtils.nullableIdValue(null));
            this.setAllParentId("");
        }
    }

    /**
     * Only the name and the parent position are refreshed. codeName and formPageGroupId stay as
     * they were first created.
     */
    public void updateByFormGroupDto(FormGroupDto formGroupDto, AppInstanceResource parentResource) {
        this.setName(formGroupDto.getName());
        this.handleParent(parentResource);
    }

    /**
     * Refreshes the position, linked form page, name and access path from the DTO. codeName,
     * status and the placeholder columns are left unchanged.
     */
    public void updateByFormPageDto(FormPageDto formPageDto, AppInstanceResource parentResource) {
        this.handleParent(parentResource);
        this.setFormPageId(formPageDto.getFormPageId());
        this.setName(formPageDto.getName());
        this.setAccessPath(formPageDto.getAccessPath());
    }

}
