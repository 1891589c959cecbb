/*
 * Turns DTOs into AppTemplate entities, hands storage to AppTemplateService and builds view
 * objects from the results. A template stores a flat list of resource ids. Reads rebuild that list
 * as a selection tree by marking those ids on the full enabled resource tree from ResourceApi.
 * initInstances pushes the selected pages and elements of a submitted tree into several app
 * instances through AppInstanceApi, records each failing instance instead of stopping, then saves
 * one init log for the whole call and reads it back. Multi-row writes run in one transaction that
 * rolls back on any exception.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateSelectInstanceDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateInitResult;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogListVo;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceInitDto;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.apptemplate.AppTemplateApi;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateCreateDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateModifyDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageElementResourcePageDto;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInfoVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSelectResourceTreeVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSimpleInfoVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.resource.vo.EnabledResourceTreeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplate;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateInitLog;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateResource;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateInitLogQuery;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateQuery;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateResourceQuery;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.resource.entity.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * @Description 应用模板应用层实现
 * @menu 模板
 */
@Validated
public class AppTemplateApplicationService implements AppTemplateApi {

    /**
     * Domain service for templates, their resource links and their init logs.
     */
    private final AppTemplateService appTemplateService;
    /**
     * Source of the enabled resource tree that getAppTemplate marks up with the template's
     * selections.
     */
    private final ResourceApi resourceApi;
    /**
     * Used only by initInstances, to read an instance's current selection and to run its
     * initialization.
     */
    private final AppInstanceApi appInstanceApi;

    public AppTemplateApplicationService(AppTemplateService appTemplateService, ResourceApi resourceApi, AppInstanceApi appInstanceApi) {
        this.appTemplateService = appTemplateService;
        this.resourceApi = resourceApi;
        this.appInstanceApi = appInstanceApi;
    }

    /**
     * The template row and its resource links share one transaction, so a failure in the batch
     * insert also undoes the template insert.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createAppTemplate(@Valid AppTemplateCreateDto appTemplateCreateDto) {
        AppTemplate appTemplate = AppTemplate.fromAppTemplateCreateDto(appTemplateCreateDto);
        // Must run before addAppTemplateResources, which reads appTemplate.getId() to link each
        // resource to this template.
        appTemplateService.createAppTemplate(appTemplate);
        addAppTemplateResources(appTemplate, appTemplateCreateDto.getSelectedResources());
        return appTemplate.getId();
    }

    /**
     * A null or empty selection adds nothing. Each id becomes one link row, in list order, and
     * duplicate ids in the list are not removed here.
     */
    private void addAppTemplateResources(AppTemplate appTemplate, List<Long> selectedResources) {
        if (selectedResources != null && !selectedResources.isEmpty()) {
            List<AppTemplateResource> appTemplateResources = selectedResources.stream().map(resourceId -> {
                AppTemplateResource appTemplateResource = new AppTemplateResource();
                appTemplateResource.setAppTemplateId(appTemplate.getId());
                appTemplateResource.setResourceId(resourceId);
                return appTemplateResource;
            }).collect(Collectors.toList());
            appTemplateService.batchAddAppTemplateResource(appTemplateResources);
        }
    }

    @Override
    public AppTemplateInfoVo getAppTemplate(long id) {
        AppTemplate appTemplate = appTemplateService.getAppTemplate(id);
        if (appTemplate == null) {
            throw new BaseI18nException(UserErrorCode.APP_TEMPLATE_ID_NOT_EXISTED);
        }
        AppTemplateInfoVo appTemplateInfoVo = appTemplate.toAppTemplateInfoVo();
        // Only the ids linked to this template. They become a HashSet below, so the selected check
        // at each tree node is a hash lookup.
        List<Long> resourceIds = appTemplateService.listResourceIds(id);
        // The tree returned is the full enabled resource tree, not only the template's resources.
        // A linked id that is absent from this tree does not appear in the result.
        List<EnabledResourceTreeVo> resources = resourceApi.getEnabledResourceTree();
        appTemplateInfoVo.setSelectResourceTree(buildSelectResourceTreeVoList(resources, new HashSet<>(resourceIds)));
        return appTemplateInfoVo;
    }

    /**
     * Copies the tree node by node, recursing into children, and marks a node selected only when
     * its own id is in selectedResourceIds. A null children list becomes an empty list. Example:
     * tree A(B, C) with ids {B} gives A unselected, B selected and C unselected, so a parent is
     * not marked because a child is.
     */
    private List<AppTemplateSelectResourceTreeVo> buildSelectResourceTreeVoList(List<EnabledResourceTreeVo> resources,
                                                                                Collection<Long> selectedResourceIds) {
        return resources.stream().map(vo -> {
            AppTemplateSelectResourceTreeVo selectVo = new AppTemplateSelectResourceTreeVo();
            selectVo.setId(vo.getId());
            selectVo.setCodeName(vo.getCodeName());
            selectVo.setName(vo.getName());
            selectVo.setResourceType(vo.getResourceType());
            selectVo.setChildren(vo.getChildren() == null ? Collections.emptyList() :
                    buildSelectResourceTreeVoList(vo.getChildren(), selectedResourceIds));
            selectVo.setSelected(selectedResourceIds.contains(vo.getId()));
            return selectVo;
        }).collect(Collectors.toList());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyAppTemplate(@Valid AppTemplateModifyDto appTemplateModifyDto) {
        AppTemplate appTemplate = appTemplateService.getAppTemplate(appTemplateModifyDto.getId());
        if (appTemplate == null) {
            throw new BaseI18nException(UserErrorCode.APP_TEMPLATE_ID_NOT_EXISTED);
        }
        appTemplate.update(appTemplateModifyDto);
        appTemplateService.modifyAppTemplate(appTemplate);
        // Old links are removed before the new ones are added; in the reverse order the links just
        // written would be deleted. A null or empty selectedResources leaves the template with no
        // resources.
        appTemplateService.cleanResourcesForAppTemplate(appTemplateModifyDto.getId());
        addAppTemplateResources(appTemplate, appTemplateModifyDto.getSelectedResources());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void enableAppTemplate(long id) {
        // Enable, disable and delete only delegate; this class does no existence check for them.
        appTemplateService.enableAppTemplate(id);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void disableAppTemplate(long id) {
        appTemplateService.disableAppTemplate(id);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteAppTemplate(long id) {
        appTemplateService.deleteAppTemplate(id);
    }

    @Override
    public Page<AppTemplateSimpleInfoVo> queryAppTemplate(@Valid AppTemplatePageDto appTemplatePageDto) {
        // The query object is used for the count, while the page itself is fetched with the DTO.
        AppTemplateQuery query = AppTemplateQuery.fromAppTemplatePageDto(appTemplatePageDto);
        long count = appTemplateService.countAppTemplate(query);
        // With no matches the page query is skipped, and an empty page is returned with current
        // set to 0 rather than the requested page.
        if (count < 1L) {
            return new Page<>(0, appTemplatePageDto.getPageSize(), 0, Collections.emptyList());
        }
        List<AppTemplate> appTemplates = appTemplateService.pageQueryAppTemplate(appTemplatePageDto);
        return new Page<>(appTemplatePageDto.getCurrent(), appTemplatePageDto.getPageSize(),
                count, appTemplates.stream().map(AppTemplate::toAppTemplateSimpleInfoVo).collect(Collectors.toList()));
    }

    @Override
    public List<AppTemplateSimpleInfoVo> listEnabledAppTemplate() {
        return appTemplateService.listAllEnabled().stream().map(AppTemplate::toAppTemplateSimpleInfoVo)
                .collect(Collectors.toList());
    }

    @Override
    public List<SelectTreeNodeVo> getAppTemplatePageResourceTree(long appTemplateId) {
        // Limits the template's selection tree to PAGE resources.
        return appTemplateService.getSelectResourceTree(appTemplateId, Collections.singletonList(ResourceType.PAGE));
    }

    @Override
    public Page<PageElementResourceInfoVo> queryAppTemplatePageElementResource(
            AppTemplatePageElementResourcePageDto appTemplatePageElementResourcePageDto) {
        AppTemplateResourceQuery query = AppTemplateResourceQuery.fromPageAppTemplateElementResourcePageDto(
                appTemplatePageElementResourcePageDto);
        // Same count-first pattern as queryAppTemplate: zero matches returns an empty page at
        // current 0 without loading resources.
        long count = appTemplateService.countResource(query);
        if (count < 1L) {
            return new Page<>(0, appTemplatePageElementResourcePageDto.getPageSize(), 0, Collections.emptyList());
        }
        List<Resource> resources = appTemplateService.pageQueryResource(appTemplatePageElementResourcePageDto);
        return new Page<>(appTemplatePageElementResourcePageDto.getCurrent(), appTemplatePageElementResourcePageDto.getPageSize(),
                count, resources.stream().map(Resource::toPageElementResourceInfoVo).collect(Collectors.toList()));
    }

    /**
     * 应用模板的资源树, 模板已选的资源标记为选中
     */
    @Override
    public List<AppTemplateSelectResourceTreeVo> templateResourceTree(long appTemplateId) {
        // Goes through getAppTemplate, so an unknown id throws APP_TEMPLATE_ID_NOT_EXISTED instead
        // of returning an empty tree.
        return getAppTemplate(appTemplateId).getSelectResourceTree();
    }

    /**
     * 按提交的资源树逐个初始化应用实例(复用应用实例初始化, 每个实例一个事务, 一个实例失败不影响其余实例).
     * 非全量替换时, 实例原已选的页面和功能元素与提交的合并. 每次调用记一条初始化日志: 全部成功为 SUCCESS,
     * 全部失败为 FAILURE, 否则为 PART_SUCCESS; 失败实例的原因写入错误信息.
     */
    @Override
    public AppTemplateInitLogVo initInstances(@Valid AppTemplateInitInstanceDto dto) {
        // The template is only checked for existence. What is applied to the instances is the
        // submitted tree, not the resources stored on the template.
        if (appTemplateService.getAppTemplate(dto.getAppTemplateId()) == null) {
            throw new BaseI18nException(UserErrorCode.APP_TEMPLATE_ID_NOT_EXISTED);
        }
        // Built once from the submitted tree and reused for every instance. LinkedHashMap keeps
        // pages in tree order.
        Map<Long, Set<Long>> selected = new LinkedHashMap<>();
        collectSelectResources(dto.getSelectResources(), null, selected);
        List<String> errors = new ArrayList<>();
        for (AppTemplateSelectInstanceDto instance : dto.getAppInstances()) {
            // A new map for each instance, so one instance's current selection never carries over
            // into the next.
            Map<Long, Set<Long>> resources = new LinkedHashMap<>();
            if (!dto.isFullReplaceMode()) {
                // Merge mode seeds the map with the instance's current selection. Each element
                // list is copied into a new set, so adding to it cannot change the shared selected
                // map.
                appInstanceApi.getAppInstanceSelectedResources(instance.getAppInstanceId())
                        .forEach((pageId, elementIds) -> resources.put(pageId, new LinkedHashSet<>(elementIds)));
            }
            // Adds the submitted pages and unions their elements, and the sets drop duplicates.
            // Example: current {A:[1]} with submitted {A:[2], B:[]} gives {A:[1,2], B:[]}; in full
            // replace mode the same submission gives {A:[2], B:[]}.
            selected.forEach((pageId, elementIds) -> resources.computeIfAbsent(pageId, k -> new LinkedHashSet<>()).addAll(elementIds));
            AppInstanceInitDto initDto = new AppInstanceInitDto();
            initDto.setAppInstanceId(instance.getAppInstanceId());
            initDto.setInitType(dto.getMenuInitType());
            // Converts the sets back to lists inside a LinkedHashMap. The keys come from a map and
            // so are unique, which means the merge function is never called.
            initDto.setSelectResources(resources.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                    e -> new ArrayList<>(e.getValue()), (a, b) -> a, LinkedHashMap::new)));
            // Only RuntimeException is caught. A failing instance is recorded and the loop moves
            // on to the next one.
            try {
                appInstanceApi.initAppInstance(initDto);
            } catch (RuntimeException e) {
                // Labels the error with the instance name, or with the instance id when the name
                // is blank.
                errors.add(StringUtils.defaultIfBlank(instance.getAppInstanceName(), String.valueOf(instance.getAppInstanceId())) + ": " + e.getMessage());
            }
        }
        AppTemplateInitLog initLog = new AppTemplateInitLog();
        initLog.setAppTemplateId(dto.getAppTemplateId());
        // Example: with 3 instances, 0 errors gives SUCCESS, 1 or 2 errors give PART_SUCCESS and 3
        // errors give FAILURE. An empty instance list produces no errors and is logged as SUCCESS.
        initLog.setInitResult(errors.isEmpty() ? AppTemplateInitResult.SUCCESS
                : errors.size() == dto.getAppInstances().size() ? AppTemplateInitResult.FAILURE : AppTemplateInitResult.PART_SUCCESS);
        // An empty string when every instance succeeded.
        initLog.setErrorMsg(String.join("\n", errors));
        // The whole request is stored as JSON, submitted tree included.
        initLog.setInitParams(JsonUtils.toJson(dto));
        appTemplateService.createInitLog(initLog);
        // Reloads the log through getInitLog, using the id on initLog after createInitLog, and
        // returns that view.
        return getInitLog(initLog.getId());
    }

    /**
     * 选中的页面为 key, 其下选中的功能元素为 value; 未选中页面下的功能元素不计.
     */
    private static void collectSelectResources(List<AppTemplateSelectResourceTreeVo> nodes, Long pageId, Map<Long, Set<Long>> selected) {
        // A null children list counts as empty, and that ends the recursion.
        for (AppTemplateSelectResourceTreeVo node : CollectionUtils.emptyIfNull(nodes)) {
            // A non-page node keeps its ancestor's pageId for its children, so an element nested
            // under another element still attaches to the page.
            Long nodePageId = pageId;
            if (ResourceType.PAGE == node.getResourceType()) {
                nodePageId = node.getId();
                if (node.isSelected()) {
                    selected.put(node.getId(), new LinkedHashSet<>());
                }
            } else if (node.isSelected() && selected.containsKey(pageId)) {
                selected.get(pageId).add(node.getId());
            }
            collectSelectResources(node.getChildren(), nodePageId, selected);
        }
    }

    @Override
    public Page<AppTemplateInitLogListVo> queryInitLog(@Valid AppTemplateInitLogPageDto dto) {
        // Count first; zero matches returns an empty page at current 0 without loading logs.
        long count = appTemplateService.countInitLog(AppTemplateInitLogQuery.fromPageDto(dto));
        if (count < 1L) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, appTemplateService.pageQueryInitLog(dto).stream()
                .map(AppTemplateInitLog::toListVo).collect(Collectors.toList()));
    }

    @Override
    public AppTemplateInitLogVo getInitLog(Long id) {
        // Returns null instead of throwing when no log has this id.
        AppTemplateInitLog initLog = appTemplateService.getInitLog(id);
        return initLog == null ? null : initLog.toVo();
    }
}
