/*
 * Manages a tree of page and page-element resources and the API datasources bound to them. Writes
 * go through ResourceService in a transaction that rolls back on any exception, and they evict the
 * cached trees so the cacheable tree readers rebuild on their next call. Page changes evict all
 * three tree caches, while element changes evict only the enabled tree. Reads add details fetched
 * from the datasource, form-page and report-panel APIs to the domain data. Moving a node rewrites
 * the stored "|"-delimited ancestor path of the node and of every descendant, and then the
 * siblings are reordered.
 */
package com.renrelin.mp.user.application.service;

import java.util.ArrayList;
import com.renrelin.mp.user.api.resource.dto.ResourceTreeModifyDto;
import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.report.api.panel.RcPanelApi;
import com.renrelin.mp.report.api.panel.vo.RcPanelInfoVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiBindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiUnbindDto;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.resource.vo.EnabledResourceTreeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceListVo;
import com.renrelin.mp.user.api.resource.vo.PageResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.ResourceApiVo;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.entity.ResourceWithChildren;
import com.renrelin.mp.user.domain.resource.entity.ResourceWithParentName;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceQuery;
import com.renrelin.mp.user.domain.resource.service.ResourceService;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class ResourceApplicationService implements ResourceApi {

    /**
     * Domain service that owns persistence of resources, their tree paths and their API bindings;
     * every read and write in this class goes through it.
     */
    private final ResourceService resourceService;
    private final AppTemplateService appTemplateService;
    /**
     * Remote datasource API that turns bound API ids into names, paths and status; ids it does not
     * return are treated as deleted datasources.
     */
    private final ApiDatasourceApi api;
    /**
     * Remote form-page and report-panel APIs, used only by setFormPageInfo to add display details
     * to page views.
     */
    private final FormPageApi formPageApi;
    private final RcPanelApi rcPanelApi;

    public ResourceApplicationService(ResourceService resourceService, AppTemplateService appTemplateService, ApiDatasourceApi api, FormPageApi formPageApi, RcPanelApi rcPanelApi) {
        this.resourceService = resourceService;
        this.appTemplateService = appTemplateService;
        this.api = api;
        this.formPageApi = formPageApi;
        this.rcPanelApi = rcPanelApi;
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public long createPageResource(@Valid PageResourceCreateDto dto) {
        // 页面
        Resource resource = Resource.fromPageResourceCreateDto(dto);
        // createResource is expected to fill in the id on the same object, and that id is what
        // this method returns.
        resourceService.createResource(resource);
        return resource.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void modifyPageResource(@Valid PageResourceModifyDto dto) {
        Resource resource = resourceService.getResource(dto.getId());
        // Modifying a missing id fails with RESOURCE_ID_NOT_EXISTED instead of creating a new row.
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }
        resource.update(dto);

        resourceService.modifyResource(resource);
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void deletePageResource(long id) {
        deleteResource(id);
    }

    /**
     * Shared by page and page-element deletion; the public caller's annotations decide which
     * caches are evicted.
     */
    private void deleteResource(long id) {
        Resource resource = resourceService.getResource(id);
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }

        // The returned list must be modifiable because the node's own id is appended, so the whole
        // subtree is removed; for example, node 7 with descendants 9 and 12 deletes [9, 12, 7].
        List<Long> toDeleteIds = resourceService.listAllChildrenId(resource);
        toDeleteIds.add(resource.getId());

        // Template references are cleared before the rows are deleted, and both steps run in the
        // caller's transaction, so a failure in either one rolls back both.
        appTemplateService.batchCleanResource(toDeleteIds);

        resourceService.batchDelete(toDeleteIds);
    }


    public PageResourceInfoVo getPageResource(long id) {
        // The parent name is loaded along with the resource so the returned view can show it
        // without a second query.
        ResourceWithParentName resource = resourceService.getResourceWithParentName(id);
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }
        PageResourceInfoVo pageResourceInfoVo = resource.toPageResourceInfoVo();
        setFormPageInfo(pageResourceInfoVo);

        return pageResourceInfoVo;
    }

    /**
     * 设置表单页面和报表页面
     *
     * @param pageResourceInfoVo 页面资源信息VO
     */
    private void setFormPageInfo(PageResourceInfoVo pageResourceInfoVo) {
        // 设置表单页面
        if (PageType.FORM.equals(pageResourceInfoVo.getPageType()) && !CodeUtils.isEmptyId(pageResourceInfoVo.getFormPageId())) {
            // Only a FORM page with a non-empty form id triggers this remote lookup; if the lookup
            // returns null, the four form fields stay unset.
            FormPageRespDto formPage = formPageApi.detail(pageResourceInfoVo.getFormPageId());
            if (null != formPage) {
                pageResourceInfoVo.setFormPageTitle(formPage.getTitle());
                pageResourceInfoVo.setFormPageCode(formPage.getCode());
                pageResourceInfoVo.setFormGroupId(formPage.getGroupId());
                pageResourceInfoVo.setFormGroupName(formPage.getGroupName());
            }
            // 设置报表页面
        } else if (PageType.REPORT.equals(pageResourceInfoVo.getPageType()) && StringUtils.isNotBlank(pageResourceInfoVo.getReportPageId())) {
            // A REPORT page needs a non-blank panel id; any other page type leaves the view
            // exactly as mapped from the resource.
            RcPanelInfoVo panelInfo = rcPanelApi.getPanelInfo(pageResourceInfoVo.getReportPageId());
            if (panelInfo != null) {
                pageResourceInfoVo.setReportPageName(panelInfo.getName());
            }
        }
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void resortResource(List<Long> sortedIds) {
        // The order of ids in the list is the new sibling order, passed unchanged to the domain
        // service.
        resourceService.resortResource(sortedIds);
    }

    public List<IdNameVo> getPageTreeChildren(Long parentId) {
        // Only direct PAGE children of the given parent are returned, each mapped to an id and
        // name pair.
        return resourceService.listChildren(parentId, Collections.singletonList(ResourceType.PAGE))
                .stream().map(Resource::toIdNameVo).collect(Collectors.toList());
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_ENABLED_RESOURCE_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public long createPageElementResource(PageElementResourceCreateDto dto) {
        // Page-element changes evict only the enabled-resource tree, because the select tree in
        // getPageResourceTree is built from PAGE resources alone.
        Resource resource = Resource.fromPageElementResourceCreateDto(dto);
        resourceService.createResource(resource);
        return resource.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_ENABLED_RESOURCE_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void modifyPageElementResource(PageElementResourceModifyDto dto) {
        Resource resource = resourceService.getResource(dto.getId());
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }
        resource.update(dto);

        resourceService.modifyResource(resource);
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_ENABLED_RESOURCE_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void deletePageElementResource(long id) {
        deleteResource(id);
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_ENABLED_RESOURCE_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void enablePageElementResource(long id) {
        resourceService.enableResource(id);
    }

    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_ENABLED_RESOURCE_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void disablePageElementResource(long id) {
        resourceService.disableResource(id);
    }

    public PageElementResourceInfoVo getPageElementResource(long id) {
        Resource resource = resourceService.getResource(id);
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }
        return resource.toPageElementResourceInfoVo();
    }

    public Page<PageElementResourceListVo> queryPageElementResource(PageElementResourcePageDto dto) {
        ResourceQuery resourceQuery = ResourceQuery.fromPageElementResourcePageDto(dto);
        // Counting first lets an empty result return without running the page query or the remote
        // datasource call.
        long count = resourceService.countResource(resourceQuery);
        if (count < 1) {
            // The empty page reports current page 0, whatever page was requested.
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }

        List<Resource> resources = resourceService.pageQueryResource(dto);
        List<Long> ids = resources.stream().map(Entity::getId).collect(Collectors.toList());
        // API resources bound under the elements on this page, used only to count the view and
        // action APIs of each element.
        List<Resource> apiResources = resourceService.listApi(ids);
        // 去除已被关联但数据源已删除的情况
        List<Long> apiIds = apiResources.stream().map(Resource::getBindEntityId).distinct().collect(Collectors.toList());
        // When nothing is bound, the remote call is skipped and both count maps come out empty.
        if (CollectionUtils.isNotEmpty(apiIds)) {
            ApiDatasourcePageDto apiQueryDto = new ApiDatasourcePageDto();
            apiQueryDto.setIds(apiIds);
            // Bindings whose datasource id is not returned are dropped from the counts only; they
            // stay in storage.
            Map<Long, ApiDatasourceListVo> apiMap = api.listApi(apiQueryDto).stream().collect(Collectors.toMap(ApiDatasourceListVo::getId, Function.identity()));
            apiResources = apiResources.stream().filter(e -> apiMap.containsKey(e.getBindEntityId())).collect(Collectors.toList());
        }
        // Counts are keyed by parentId, which is the element's id; for example, element 5 with two
        // VIEW_API children and one ACTION_API child gives 5→2 in the view map and 5→1 in the
        // action map.
        Map<Long, Long> viewApiCountMap = apiResources.stream().filter(e -> ResourceType.VIEW_API.equals(e.getType()))
                .collect(Collectors.groupingBy(Resource::getParentId, Collectors.counting()));
        Map<Long, Long> actionApiCountMap = apiResources.stream().filter(e -> ResourceType.ACTION_API.equals(e.getType()))
                .collect(Collectors.groupingBy(Resource::getParentId, Collectors.counting()));

        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                resources.stream().map(r -> r.toPageElementResourceListVo(viewApiCountMap, actionApiCountMap)).collect(Collectors.toList()));
    }

    /**
     * Caches the PAGE-only select tree, which is evicted by any page create, modify, delete,
     * resort or tree move.
     */
    @MultiLevelCacheable(value = {"USER_PAGE_RESOURCE_SELECT_TREE"}, posType = PosType.REMOTE)
    public List<SelectTreeNodeVo> getPageResourceTree() {
        return resourceService.getSelectTree(Collections.singletonList(ResourceType.PAGE));
    }

    @Override
    @MultiLevelCacheable(value = {"USER_ENABLED_RESOURCE_TREE"}, posType = PosType.REMOTE)
    public List<EnabledResourceTreeVo> getEnabledResourceTree() {
        // Root nodes come back with nested children that hold both pages and page elements.
        List<ResourceWithChildren> rootNodes = resourceService.getResourceTree(List.of(ResourceType.PAGE, ResourceType.PAGE_ELEMENT));
        if (rootNodes == null || rootNodes.isEmpty()) {
            return Collections.emptyList();
        }

        return buildEnabledResourceTreeVoList(rootNodes);
    }

    /**
     * 构建树形结构（递归方式）
     *
     * @param resources 资源集合
     * @return 树形结构集合
     */
    private List<EnabledResourceTreeVo> buildEnabledResourceTreeVoList(List<ResourceWithChildren> resources) {

        // A node that is not ENABLED is dropped together with its whole subtree, because the
        // recursion only descends into nodes that pass this filter.
        return resources.stream()
                .filter(r -> ResourceStatus.ENABLED.equals(r.getStatus()))
                .map(resource -> {
                    EnabledResourceTreeVo vo = new EnabledResourceTreeVo();
                    vo.setId(resource.getId());
                    vo.setCodeName(resource.getCodeName());
                    vo.setName(resource.getName());
                    vo.setResourceType(resource.getType());
                    vo.setParentId(resource.getParentId());
                    // Leaf nodes leave children unset instead of setting an empty list.
                    if (resource.getChildren() != null && !resource.getChildren().isEmpty()) {
                        vo.setChildren(buildEnabledResourceTreeVoList(resource.getChildren()));
                    }
                    return vo;
                })
                .sorted(Comparator.comparing(EnabledResourceTreeVo::getResourceType).reversed())
                .collect(Collectors.toList());
    }

    public void bindPageApi(ResourceApiBindDto dto) {
        // Page bindings and element action bindings pass actionable as true, and element view
        // bindings pass false.
        bindResourceApi(dto, true);
    }

    public void bindElementViewApi(ResourceApiBindDto dto) {
        bindResourceApi(dto, false);
    }

    public void bindElementActionApi(ResourceApiBindDto dto) {
        bindResourceApi(dto, true);
    }

    private void bindResourceApi(ResourceApiBindDto dto, boolean actionable) {
        // A null dto or an empty id list does nothing and raises no error.
        if (null != dto && CollectionUtils.isNotEmpty(dto.getApiIds())) {
            ApiDatasourcePageDto apiQueryDto = new ApiDatasourcePageDto();
            apiQueryDto.setIds(dto.getApiIds());
            List<ApiDatasourceListVo> apis = api.listApi(apiQueryDto);
            // Only APIs the datasource actually returns get bound; unknown ids are ignored, and if
            // none are known nothing is written.
            if (!apis.isEmpty()) {
                resourceService.bindResourceApi(dto.getResourceId(), apis, actionable);
            }
        }
    }

    public void unbindPageApi(ResourceApiUnbindDto dto) {
        // Page API bindings are removed under ACTION_API, the same type that listPageApi reads
        // them by.
        unbindResourceApi(dto, ResourceType.ACTION_API);
    }

    public void unbindElementViewApi(ResourceApiUnbindDto dto) {
        unbindResourceApi(dto, ResourceType.VIEW_API);
    }

    public void unbindElementActionApi(ResourceApiUnbindDto dto) {
        unbindResourceApi(dto, ResourceType.ACTION_API);
    }

    private void unbindResourceApi(ResourceApiUnbindDto dto, ResourceType type) {
        resourceService.unbindResourceApi(dto.getResourceId(), type, dto.getApiId());
    }

    public List<ResourceApiVo> listPageApi(long pageResourceId) {
        return listResourceApiVo(pageResourceId, ResourceType.ACTION_API);
    }

    public List<ResourceApiVo> listPageElementViewApi(long elementResourceId) {
        return listResourceApiVo(elementResourceId, ResourceType.VIEW_API);
    }

    public List<ResourceApiVo> listPageElementActionApi(long elementResourceId) {
        return listResourceApiVo(elementResourceId, ResourceType.ACTION_API);
    }

    public org.springframework.core.io.Resource getPageResourceImportTemplate() {
        // ClassPathResource only records the path; whether the workbook exists is found out only
        // when the caller opens it.
        return new ClassPathResource("template/页面资源导入模版.xlsx");
    }

    private List<ResourceApiVo> listResourceApiVo(long resourceId, ResourceType type) {
        // The bound datasource ids for the given type come from local storage and are then
        // resolved remotely.
        List<Long> apiIds = resourceService.listBindEntityIds(resourceId, type);
        if (apiIds.isEmpty()) {
            return Collections.emptyList();
        }
        ApiDatasourcePageDto queryDto = new ApiDatasourcePageDto();
        queryDto.setIds(apiIds);

        // Ids the datasource no longer returns are left out, so the list can be shorter than the
        // stored bindings.
        return api.listApi(queryDto).stream().map(this::buildResourceApiVo).collect(Collectors.toList());
    }

    private ResourceApiVo buildResourceApiVo(ApiDatasourceListVo api) {
        ResourceApiVo resourceApiVo = new ResourceApiVo();
        resourceApiVo.setApiId(api.getId());
        resourceApiVo.setApiName(api.getName());
        resourceApiVo.setApiPath(api.getPath());
        resourceApiVo.setApiMethod(api.getMethod());
        // A missing source becomes an empty string, but status must be non-null because name() is
        // called on it directly.
        resourceApiVo.setApiSource(api.getSource() == null ? "" : api.getSource().name());
        resourceApiVo.setApiStatus(api.getStatus().name());
        return resourceApiVo;
    }

    /**
     * The body does nothing; calling this method only triggers the eviction declared above for all
     * three tree caches.
     */
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void cleanCache() {

    }

    /**
     * 移动资源到新的上级(其下所有子孙资源的上级路径随之改变), 再按给定顺序重排同级资源
     */
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    @Override
    public void modifyResourceTree(ResourceTreeModifyDto modifyDto) {
        Resource resource = resourceService.getResource(modifyDto.getId());
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }
        // Both parent ids are normalised by nullableIdValue before comparing them, and paths are
        // rewritten only when the parent actually changes.
        Long newParentId = CodeUtils.nullableIdValue(modifyDto.getNewParentId());
        if (!newParentId.equals(CodeUtils.nullableIdValue(resource.getParentId()))) {
            // For example, node 7 with allParentId "|1|5|" gives oldPrefix "|1|5|7|"; a blank
            // allParentId falls back to "|", which gives "|7|".
            String oldPrefix = StringUtils.defaultIfBlank(resource.getAllParentId(), "|") + resource.getId() + "|";
            // Descendants are loaded before anything changes, so their stored paths still start
            // with oldPrefix.
            List<Resource> children = resourceService.getResources(resourceService.listAllChildrenId(resource));
            Resource parent = CodeUtils.isEmptyId(newParentId) ? null : resourceService.getResource(newParentId);
            // A non-empty target id that does not exist stops the move, and the transaction rolls
            // back.
            if (!CodeUtils.isEmptyId(newParentId) && parent == null) {
                throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
            }
            resource.setParentId(newParentId);
            // Moving to the root stores an empty path; moving under parent 3 whose path is "|"
            // gives the node "|3|".
            resource.setAllParentId(parent == null ? "" : StringUtils.defaultIfBlank(parent.getAllParentId(), "|") + parent.getId() + "|");
            String newPrefix = StringUtils.defaultIfBlank(resource.getAllParentId(), "|") + resource.getId() + "|";
            // The copy holds the same objects as children, so the path updates on the next line
            // are the ones that get saved.
            List<Resource> modified = new ArrayList<>(children);
            // Each descendant keeps its path below the moved node: "|1|5|7|9|" minus oldPrefix
            // leaves "9|", and with newPrefix "|3|7|" it becomes "|3|7|9|".
            children.forEach(child -> child.setAllParentId(newPrefix + child.getAllParentId().substring(oldPrefix.length())));
            modified.add(resource);
            // The descendants and the moved node are saved in one batch.
            resourceService.batchModifyResourceWithoutCheck(modified);
        }
        // Siblings are reordered whether or not the parent changed, so a pure reorder needs only
        // sameLevelSortedIds.
        if (CollectionUtils.isNotEmpty(modifyDto.getSameLevelSortedIds())) {
            resourceService.resortResource(new ArrayList<>(modifyDto.getSameLevelSortedIds()));
        }
    }

    /**
     * 按接口数据源刷新接口资源: 更新名称, 删除接口已不存在的接口资源
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void refreshApiResource() {
        List<Resource> apiResources = resourceService.listApiResources();
        if (apiResources.isEmpty()) {
            return;
        }
        ApiDatasourcePageDto pageDto = new ApiDatasourcePageDto();
        // Each distinct datasource id is requested once, even when several resources bind it.
        pageDto.setIds(apiResources.stream().map(Resource::getBindEntityId).distinct().collect(Collectors.toList()));
        Map<Long, ApiDatasourceListVo> apiMap = api.listApi(pageDto).stream()
                .collect(Collectors.toMap(ApiDatasourceListVo::getId, a -> a, (a, b) -> a));
        List<Long> deleteIds = new ArrayList<>();
        List<Resource> modified = new ArrayList<>();
        for (Resource resource : apiResources) {
            ApiDatasourceListVo apiVo = apiMap.get(resource.getBindEntityId());
            // A resource whose datasource is no longer returned is deleted, and one whose name
            // differs takes the datasource's current name.
            if (apiVo == null) {
                deleteIds.add(resource.getId());
            } else if (!StringUtils.equals(apiVo.getName(), resource.getName())) {
                resource.setName(apiVo.getName());
                modified.add(resource);
            }
        }
        // Each resource lands in at most one of the two lists, so the deletes and the renames
        // never touch the same row.
        if (!deleteIds.isEmpty()) {
            resourceService.batchDelete(deleteIds);
        }
        if (!modified.isEmpty()) {
            resourceService.batchModifyResourceWithoutCheck(modified);
        }
    }
}
