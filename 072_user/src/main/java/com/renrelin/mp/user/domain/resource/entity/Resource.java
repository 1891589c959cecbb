/*
 * Entity for rows of user_resource, forming a tree of PAGE, PAGE_ELEMENT and VIEW_API or
 * ACTION_API entries. Static factories build instances from create DTOs or from the ApiWrap,
 * PageElement and ResourceTreeNode shapes. Instance methods turn a resource back into view objects
 * and tree nodes or apply modify DTOs in place. The hierarchy is stored twice: parentId holds the
 * direct parent, and allParentId holds a pipe-delimited ancestor chain that handleParent builds
 * and parseParentIds reads back. fromApiWrap and fromResourceTreeNode fill every field first and
 * then throw UnsupportedOperationException when the type does not match.
 */
package com.renrelin.mp.user.domain.resource.entity;

import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.launch.ApiWrap;
import com.renrelin.mp.user.api.launch.PageElement;
import com.renrelin.mp.user.api.launch.ResourceTreeNode;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceModifyBaseDto;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceListVo;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * linkType starts as DEFAULT on every new instance, so factories that never set it still persist
 * DEFAULT; fromPageElementResourceCreateDto and update(PageElementResourceModifyDto) overwrite it
 * with the DTO value.
 */
@Table(name = "user_resource")
public class Resource extends BusinessEntity {

    /**
     * resource code
     */
    private String codeName;

    /**
     * resource name
     */
    private String name;

    /**
     * 父路径ID
     */
    private Long parentId;

    /**
     * 所有父路径ID
     */
    private String allParentId;

    /**
     * 访问路径
     */
    private String accessPath;

    /**
     * 资源路径
     */
    private String resourcePath;

    /**
     * 接口时 绑定数据源
     * 页面资源应为 空
     */
    private Long bindEntityId;

    /**
     * 页面类型
     * {@link com.renrelin.mp.user.api.resource.enums.PageType}
     */
    private PageType pageType;

    /**
     * 表单页面id
     */
    private Long formPageId;

    /**
     * 页面资源的报表页面id
     */
    private String reportPageId;

    /**
     * 描述
     */
    private String description;

    /**
     * 状态
     */
    private ResourceStatus status;

    /**
     * 资源类型
     */
    private ResourceType type;

    /**
     * 排序
     */
    private Integer sortNo;

    /**
     * 关联方式, 默认 DEFAULT
     */
    private AppInstanceResourceLinkType linkType = AppInstanceResourceLinkType.DEFAULT;

    /**
     * Builds an enabled API entry under parent from an imported ApiWrap: the name is the API path,
     * bindEntityId holds apiId and the type comes from the wrapper. Page-only text fields become
     * empty strings and formPageId becomes UserConstant.EMPTY_ID_VALUE rather than staying null.
     */
    public static Resource fromApiWrap(Resource parent, long apiId, ApiWrap apiWrap, int sortNo) {
        Resource resource = new Resource();
        resource.setCodeName("");
        resource.setDescription("");
        resource.setAccessPath("");
        resource.setResourcePath("");
        resource.setPageType(PageType.DEFAULT);
        resource.setFormPageId(UserConstant.EMPTY_ID_VALUE);
        resource.setReportPageId("");
        resource.setName(apiWrap.getPath());
        resource.setBindEntityId(apiId);
        resource.setStatus(ResourceStatus.ENABLED);
        resource.setType(apiWrap.getType());
        resource.setSortNo(sortNo);
        handleParent(parent, resource);
        // Runs after all fields are set and throws unless the wrapper's type is VIEW_API or
        // ACTION_API, so a wrapper of any other type never yields a Resource.
        resource.validateIsApiType();
        resource.setLinkType(AppInstanceResourceLinkType.DEFAULT);
        return resource;
    }

    /**
     * Creates a PAGE_ELEMENT resource with an id chosen by the caller rather than assigned on
     * insert. updateByPageElement fills the content and parent fields, then the type is fixed, so
     * no type check runs on this path.
     */
    public static Resource fromPageElement(Resource parent, long id, PageElement pageElement, int sortNo) {
        Resource resource = new Resource();
        resource.updateByPageElement(parent, pageElement, sortNo);
        resource.setType(ResourceType.PAGE_ELEMENT);
        resource.setId(id);
        return resource;
    }

    /**
     * Creates a resource from a tree node with an id chosen by the caller.
     * updateByResourceTreeNode copies the node's type and throws unless it is PAGE, so this
     * factory only produces pages.
     */
    public static Resource fromResourceTreeNode(Resource parent, long id, ResourceTreeNode resourceTreeNode, int sortNo) {
        Resource resource = new Resource();
        resource.updateByResourceTreeNode(parent, resourceTreeNode, sortNo);
        resource.setId(id);
        return resource;
    }

    /**
     * Derives both parent fields. With a parent, the chain is the parent's chain plus the parent's
     * id, each closed by a pipe: a parent with id 7 and a blank chain gives "|7|", and a child of
     * a parent with id 12 and chain "|7|" gets "|7|12|". Without a parent, parentId becomes
     * CodeUtils.nullableIdValue(null) and the chain is empty. The parent's id must already be set,
     * because it is concatenated into the chain.
     */
    private static void handleParent(Resource parent, Resource resource) {
        if (null != parent) {
            resource.setParentId(parent.getId());
            resource.setAllParentId((String) StringUtils.defaultIfBlank(parent.getAllParentId(), "|") + parent.getId() + "|");
        } else {
            resource.setParentId(CodeUtils.nullableIdValue(null));
            resource.setAllParentId("");
        }
    }

    public AppInstanceResourceLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(AppInstanceResourceLinkType linkType) {
        this.linkType = linkType;
    }

    public String getCodeName() {
        return this.codeName;
    }

    public void setCodeName(String name) {
        this.codeName = name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * Reverses handleParent's encoding. Splitting "|7|12|" on pipes yields "", "7" and "12"; the
     * blank piece is skipped, giving [7, 12] with the farthest ancestor first. A blank chain
     * returns an immutable empty list, and a non-numeric piece makes Long.parseLong throw
     * NumberFormatException.
     */
    public List<Long> parseParentIds() {
        if (StringUtils.isBlank(allParentId)) {
            return Collections.emptyList();
        }

        String[] allParentIdArr = allParentId.split("\\|");
        List<Long> parentIds = new ArrayList<>(allParentIdArr.length);
        for (String parentIdStr : allParentIdArr) {
            if (StringUtils.isNoneBlank(parentIdStr)) {
                parentIds.add(Long.parseLong(parentIdStr));
            }
        }
        return parentIds;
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
     * Maps a page create DTO onto a new PAGE resource without an id, sortNo or allParentId.
     * Missing parent and form page ids are normalised through CodeUtils.nullableIdValue and a null
     * report page id becomes an empty string, while description and bindEntityId stay null.
     */
    public static Resource fromPageResourceCreateDto(PageResourceCreateDto dto) {
        Resource resource = new Resource();
        resource.setCodeName(dto.getCodeName());
        resource.setName(dto.getName());
        resource.setParentId(CodeUtils.nullableIdValue(dto.getParentId()));
        resource.setAccessPath(dto.getAccessPath());
        resource.setResourcePath(dto.getResourcePath());
        resource.setStatus(dto.getStatus());
        resource.setType(ResourceType.PAGE);
        resource.setPageType(dto.getPageType());
        resource.setFormPageId(CodeUtils.nullableIdValue(dto.getFormPageId()));
        resource.setReportPageId(StringUtils.defaultString(dto.getReportPageId()));
        return resource;
    }

    /**
     * Maps a page-element create DTO onto a PAGE_ELEMENT resource whose direct parent is the page
     * given by pageResourceId. Unlike the page factory, it copies the parent id and report page id
     * as given, always sets formPageId to EMPTY_ID_VALUE and leaves allParentId unset.
     */
    public static Resource fromPageElementResourceCreateDto(PageElementResourceCreateDto dto) {
        Resource resource = new Resource();
        resource.setCodeName(dto.getCodeName());
        resource.setName(dto.getName());
        resource.setParentId(dto.getPageResourceId());
        resource.setStatus(dto.getStatus());
        resource.setType(ResourceType.PAGE_ELEMENT);
        resource.setDescription(dto.getDescription());
        resource.setPageType(dto.getPageType());
        resource.setFormPageId(UserConstant.EMPTY_ID_VALUE);
        resource.setReportPageId(dto.getReportPageId());
        resource.setAccessPath(dto.getAccessPath());
        resource.setResourcePath(dto.getResourcePath());
        resource.setLinkType(dto.getLinkType());
        return resource;
    }

    public PageElementResourceInfoVo toPageElementResourceInfoVo() {
        PageElementResourceInfoVo pageElementResourceInfoVo = new PageElementResourceInfoVo();
        pageElementResourceInfoVo.setId(this.getId());
        pageElementResourceInfoVo.setCodeName(this.getCodeName());
        pageElementResourceInfoVo.setName(this.getName());
        pageElementResourceInfoVo.setStatus(this.getStatus());
        pageElementResourceInfoVo.setDescription(this.getDescription());
        return pageElementResourceInfoVo;
    }

    /**
     * Builds a list row whose API counts come from maps keyed by this resource's id; an id absent
     * from a map reports 0. For example, viewApiCountMap {5=3} with an empty actionApiCountMap
     * gives resource 5 a view count of 3 and an action count of 0. Both maps must be non-null.
     */
    public PageElementResourceListVo toPageElementResourceListVo(Map<Long, Long> viewApiCountMap, Map<Long, Long> actionApiCountMap) {
        PageElementResourceListVo pageElementResourceListVo = new PageElementResourceListVo();
        pageElementResourceListVo.setId(this.getId());
        pageElementResourceListVo.setCodeName(this.getCodeName());
        pageElementResourceListVo.setName(this.getName());
        pageElementResourceListVo.setStatus(this.getStatus());
        pageElementResourceListVo.setDescription(this.getDescription());
        pageElementResourceListVo.setViewApiCount(viewApiCountMap.getOrDefault(this.getId(), 0L));
        pageElementResourceListVo.setActionApiCount(actionApiCountMap.getOrDefault(this.getId(), 0L));

        pageElementResourceListVo.setAccessPath(getAccessPath());
        pageElementResourceListVo.setResourcePath(getResourcePath());
        pageElementResourceListVo.setPageType(this.getPageType());
        pageElementResourceListVo.setReportPageId(this.getReportPageId());
        pageElementResourceListVo.setLinkType(this.getLinkType());
        return pageElementResourceListVo;
    }

    public IdNameVo toIdNameVo() {
        IdNameVo vo = new IdNameVo();
        vo.setId(this.getId());
        vo.setName(this.getName());
        return vo;
    }

    /**
     * Applies a page modify DTO in place, with the same id and report-page normalisation as
     * fromPageResourceCreateDto. Parent, type, sortNo, description and linkType are left
     * untouched, so a page cannot be moved or retyped through this path.
     */
    public void update(PageResourceModifyBaseDto dto) {
        setCodeName(dto.getCodeName());
        setName(dto.getName());
        setAccessPath(dto.getAccessPath());
        setResourcePath(dto.getResourcePath());
        setStatus(dto.getStatus());
        setPageType(dto.getPageType());
        setFormPageId(CodeUtils.nullableIdValue(dto.getFormPageId()));
        setReportPageId(StringUtils.defaultString(dto.getReportPageId()));
    }

    /**
     * Applies a page-element modify DTO in place. formPageId is reset to EMPTY_ID_VALUE on every
     * call, and parent, type and sortNo stay unchanged.
     */
    public void update(PageElementResourceModifyDto dto) {
        setCodeName(dto.getCodeName());
        setName(dto.getName());
        setStatus(dto.getStatus());
        setDescription(dto.getDescription());

        setAccessPath(dto.getAccessPath());
        setResourcePath(dto.getResourcePath());
        setPageType(dto.getPageType());
        setFormPageId(UserConstant.EMPTY_ID_VALUE);
        setReportPageId(dto.getReportPageId());
        setLinkType(dto.getLinkType());
    }

    /**
     * Fills a tree node supplied by the caller, the counterpart of updateByResourceTreeNode.
     * formPageId goes through CodeUtils.formatNullableId, and id, sortNo, parent fields and
     * linkType are not copied.
     */
    public void buildResourceTreeNode(ResourceTreeNode node) {
        node.setResourceType(this.getType());

        node.setAccessPath(this.getAccessPath());
        node.setResourcePath(this.getResourcePath());
        node.setCode(this.getCodeName());
        node.setName(this.getName());
        node.setStatus(this.getStatus());
        node.setDescription(this.getDescription());
        node.setPageType(this.getPageType());
        node.setFormPageId(CodeUtils.formatNullableId(this.getFormPageId()));
        node.setReportPageId(this.getReportPageId());
    }

    /**
     * Takes the type from this resource and the method, path and doc group from the datasource
     * record. Nothing is built when this resource is not an API type, because the check throws
     * first.
     */
    public ApiWrap toApiWrap(ApiDatasourceListVo apiRspDto) {
        validateIsApiType();

        ApiWrap apiWrap = new ApiWrap();
        apiWrap.setType(this.getType());
        apiWrap.setMethod(apiRspDto.getMethod());
        apiWrap.setPath(apiRspDto.getPath());
        apiWrap.setGroup(apiRspDto.getDocGroup());
        return apiWrap;
    }

    /**
     * Enum constants can be compared with !=; a null type also fails the check and throws.
     */
    private void validateIsApiType() {
        if (ResourceType.VIEW_API != this.getType()
                && ResourceType.ACTION_API != this.getType()) {
            throw new UnsupportedOperationException("not api type");
        }
    }

    private void validateIsPageType() {
        // Calling equals on the constant keeps a null type from raising NullPointerException, so
        // it ends in UnsupportedOperationException instead.
        if (!ResourceType.PAGE.equals(getType())) {
            throw new UnsupportedOperationException("not PAGE type");
        }
    }

    /**
     * Exports only code, name, status and description, the same four fields that
     * updateByPageElement reads back.
     */
    public PageElement toPageElement() {
        PageElement pageElement = new PageElement();
        pageElement.setCode(this.getCodeName());
        pageElement.setName(this.getName());
        pageElement.setStatus(this.getStatus());
        pageElement.setDescription(this.getDescription());
        return pageElement;
    }

    /**
     * Overwrites this resource with a page element's content and resets page-only and API-only
     * fields to empty strings or EMPTY_ID_VALUE. It also re-derives both parent fields, so calling
     * it on an existing row moves the row under parent. The type is left alone here;
     * fromPageElement sets it afterwards.
     */
    public void updateByPageElement(Resource parent, PageElement pageElement, int sortNo) {
        this.setCodeName(pageElement.getCode());
        this.setName(pageElement.getName());
        this.setStatus(pageElement.getStatus());
        this.setDescription(pageElement.getDescription());
        this.setPageType(PageType.DEFAULT);
        this.setFormPageId(UserConstant.EMPTY_ID_VALUE);
        this.setReportPageId("");

        this.setSortNo(sortNo);
        this.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
        this.setAccessPath("");
        this.setResourcePath("");

        handleParent(parent, this);
    }

    /**
     * Copies a tree node into this resource, including its type. A null page type defaults to
     * DEFAULT, a missing form page id goes through nullableIdValue, and a null report page id
     * becomes an empty string.
     */
    public void updateByResourceTreeNode(Resource parent, ResourceTreeNode resourceTreeNode, int sortNo) {
        this.setCodeName(resourceTreeNode.getCode());
        this.setName(resourceTreeNode.getName());
        this.setAccessPath(resourceTreeNode.getAccessPath());
        this.setResourcePath(resourceTreeNode.getResourcePath());
        this.setDescription(resourceTreeNode.getDescription());
        this.setStatus(resourceTreeNode.getStatus());
        this.setType(resourceTreeNode.getResourceType());

        this.setSortNo(sortNo);
        this.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
        this.setPageType(ObjectUtils.defaultIfNull(resourceTreeNode.getPageType(), PageType.DEFAULT));
        this.setFormPageId(CodeUtils.nullableIdValue(resourceTreeNode.getFormPageId()));
        this.setReportPageId(StringUtils.defaultString(resourceTreeNode.getReportPageId()));

        // The check runs after every other field has been overwritten, so a non-PAGE node leaves
        // this object holding the new values, with parent fields not yet re-derived, when the
        // exception is thrown.
        validateIsPageType();
        handleParent(parent, this);
    }
}
