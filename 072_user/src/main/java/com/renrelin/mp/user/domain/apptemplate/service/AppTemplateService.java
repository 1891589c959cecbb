/*
 * Coordinates app templates, their linked resources and their initialization logs on top of three
 * repositories, which it receives through the constructor. Most template and link methods delegate
 * straight to a repository, with a few rules added: a code name must be unused at creation, links
 * are cleared before a template is deleted, and empty batches are skipped. Paged searches build a
 * query object from the page DTO and pass both to the repository, while the count methods take a
 * query that is already built. getSelectResourceTree assembles the linked resources into a forest
 * of select-tree nodes in one pass and marks which nodes may be chosen.
 */
package com.renrelin.mp.user.domain.apptemplate.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageElementResourcePageDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.common.vo.IdParentIdVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplate;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateInitLog;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateResource;
import com.renrelin.mp.user.domain.apptemplate.repository.AppTemplateInitLogRepository;
import com.renrelin.mp.user.domain.apptemplate.repository.AppTemplateRepository;
import com.renrelin.mp.user.domain.apptemplate.repository.AppTemplateResourceRepository;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateInitLogQuery;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateQuery;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateResourceQuery;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AppTemplateService {

    private final AppTemplateRepository appTemplateRepository;
    private final AppTemplateResourceRepository appTemplateResourceRepository;
    private final AppTemplateInitLogRepository appTemplateInitLogRepository;

    public AppTemplateService(AppTemplateRepository appTemplateRepository, AppTemplateResourceRepository appTemplateResourceRepository,
                              AppTemplateInitLogRepository appTemplateInitLogRepository) {
        this.appTemplateRepository = appTemplateRepository;
        this.appTemplateResourceRepository = appTemplateResourceRepository;
        this.appTemplateInitLogRepository = appTemplateInitLogRepository;
    }

    public void createInitLog(AppTemplateInitLog initLog) {
        appTemplateInitLogRepository.save(initLog);
    }

    public AppTemplateInitLog getInitLog(long id) {
        return appTemplateInitLogRepository.findOne(id);
    }

    public long countInitLog(AppTemplateInitLogQuery query) {
        return appTemplateInitLogRepository.countAppTemplateInitLog(query);
    }

    public List<AppTemplateInitLog> pageQueryInitLog(AppTemplateInitLogPageDto dto) {
        return appTemplateInitLogRepository.searchAppTemplateInitLog(AppTemplateInitLogQuery.fromPageDto(dto), dto);
    }


    /**
     * 创建应用模板
     *
     * @param appTemplate
     */
    public void createAppTemplate(AppTemplate appTemplate) {
        // Any count above zero means the code name is taken; throwing the i18n error skips the
        // save.
        if (appTemplateRepository.countByCodeName(appTemplate.getCodeName()) > 0) {
            throw new BaseI18nException(UserErrorCode.APP_TEMPLATE_CODE_ALREADY_EXISTED);
        }
        appTemplateRepository.save(appTemplate);
    }

    public void modifyAppTemplate(AppTemplate appTemplate) {
        // Updates the row matching the entity's own id; unlike createAppTemplate, no code-name
        // check is made here.
        appTemplateRepository.updateById(appTemplate, appTemplate.getId());
    }

    public AppTemplate getAppTemplate(long id) {
        return appTemplateRepository.findOne(id);
    }


    /**
     * 根据codeName获取应用模板
     * 当codeName相同的应用模板存在多个时，仅返回第一个
     * @param codeName
     * @return
     */
    public AppTemplate getAppTemplateByCode(String codeName) {
        List<AppTemplate> list = appTemplateRepository.findByCodeName(codeName);
        // Returns null when no template has the code; with several matches, the repository's list
        // order decides which one is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    public void enableAppTemplate(long id) {
        appTemplateRepository.updateAppTemplateStatus(id, AppTemplateStatus.ENABLED);
    }

    public void disableAppTemplate(long id) {
        appTemplateRepository.updateAppTemplateStatus(id, AppTemplateStatus.DISABLED);
    }

    public void deleteAppTemplate(long id) {
        // The template's resource links are removed first and the template row second, so this
        // method leaves no links pointing at the deleted id.
        appTemplateResourceRepository.cleanResourcesForAppTemplate(id);
        appTemplateRepository.delete(id);
    }



    public void batchAddAppTemplateResource(Collection<AppTemplateResource> appTemplateResources) {
        // A null or empty collection returns without calling the repository, so batchInsert never
        // receives an empty batch from here.
        if (appTemplateResources == null || appTemplateResources.isEmpty()) {
            return;
        }
        appTemplateResourceRepository.batchInsert(appTemplateResources);
    }

    /**
     * 清理模板对应的资源
     * @param appTemplateId
     */
    public void cleanResourcesForAppTemplate(long appTemplateId) {
        appTemplateResourceRepository.cleanResourcesForAppTemplate(appTemplateId);
    }


    /**
     * 根据应用模板id查询关联的资源id
     * @param appTemplateId
     * @return
     */
    public List<Long> listResourceIds(long appTemplateId) {
        return appTemplateResourceRepository.listResourceIds(appTemplateId);
    }


    /**
     * 根据应用模板id查询关联的页面元素资源id及其父级页面资源id
     * @param appTemplateId
     * @return
     */
    public List<IdParentIdVo> listPageElementResourceIdsWithPageResourceId(long appTemplateId) {
        return appTemplateResourceRepository.listResourceIdsWithParentIdByResourceType(appTemplateId, ResourceType.PAGE_ELEMENT);
    }



    public List<AppTemplate> pageQueryAppTemplate(AppTemplatePageDto dto) {
        // The DTO is used twice: converted into filter criteria with a default created_time
        // ordering, and passed as is as the second argument.
        return appTemplateRepository.searchAppTemplate(
                AppTemplateQuery.fromAppTemplatePageDto(dto),
                dto
        );
    }

    public long countAppTemplate(AppTemplateQuery appTemplateQuery) {
        return appTemplateRepository.countAppTemplate(appTemplateQuery);
    }

    public List<AppTemplate> listAllEnabled() {
        // Only status is set, so the name filters stay null and, unlike fromAppTemplatePageDto, no
        // default ordering is attached.
        AppTemplateQuery query = new AppTemplateQuery();
        query.setStatus(AppTemplateStatus.ENABLED);
        return appTemplateRepository.searchAppTemplateNoPage(query);
    }


    /**
     * 根据 应用模板id、资源type列表 获取对应的资源树，并初始化为选择树样式
     * @param appTemplateId
     * @param resourceTypes 根据该类型获取资源，以及梳理出树形结构
     * @return
     */
    public List<SelectTreeNodeVo> getSelectResourceTree(long appTemplateId, List<ResourceType> resourceTypes) {
        // Passing the same list as the selectable types makes every fetched type selectable, as
        // long as the resource is enabled. A null list fetches all linked resources and leaves
        // every enabled one selectable. An empty list also fetches all resources but makes none
        // selectable, since contains on an empty list is false.
        return getSelectResourceTree(appTemplateId, resourceTypes, resourceTypes);
    }

    /**
     * 根据 应用模板id、资源type列表 获取对应的资源树，并初始化为选择树样式
     * @param appTemplateId
     * @param resourceTypes 根据该类型获取资源，以及梳理出树形结构
     * @param selectableResourceTypes 该类型的资源，设置为可选，且仅处于【启用】状态的资源才可以选择
     * @return
     */
    public List<SelectTreeNodeVo> getSelectResourceTree(long appTemplateId, List<ResourceType> resourceTypes, List<ResourceType> selectableResourceTypes) {
        List<Resource> resources;
        // A null or empty type list falls back to every resource linked to the template, in the
        // repository's sorted order.
        if (resourceTypes != null && !resourceTypes.isEmpty()) {
            resources = appTemplateResourceRepository.listResourcesByResourceTypes(appTemplateId, resourceTypes);
        } else {
            resources = appTemplateResourceRepository.getAllResourcesSorted(appTemplateId);
        }
        // Maps resource id to node, including placeholder nodes created for parents that have not
        // been reached yet.
        Map<Long, SelectTreeNodeVo> nodes = MapUtil.newHashMap(resources.size());

        List<SelectTreeNodeVo> rootNodes = new ArrayList<>();

        SelectTreeNodeVo vo;
        for (Resource resource : resources) {
            // A node may already exist because a child listed earlier created it as a placeholder
            // parent; reusing it keeps the children already attached. Example: if element 5 with
            // parent 2 comes before page 2, node 2 is created empty holding child 5. When page 2
            // arrives, it is filled in here and placed under its own parent or among the roots.
            if (nodes.containsKey(resource.getId())) {
                vo = nodes.get(resource.getId());
                // 初始化
                initSelectTreeNodeVo(vo, resource, selectableResourceTypes);

                // A parent id that CodeUtils.isEmptyId treats as empty marks a top-level node.
                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putNodeToParent(vo, resource.getParentId(), nodes);
                }
            } else {
                vo = new SelectTreeNodeVo();
                // 初始化
                initSelectTreeNodeVo(vo, resource, selectableResourceTypes);

                nodes.put(resource.getId(), vo);

                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putNodeToParent(vo, resource.getParentId(), nodes);
                }
            }
        }

        // Children whose parent never appears in the fetched list hang only under a placeholder
        // that no root reaches, so they are absent from the result.
        return rootNodes;
    }

    /**
     * 树梳理过程中放入子节点
     * @param vo
     * @param parentId
     * @param nodes
     */
    private void putNodeToParent(SelectTreeNodeVo vo, Long parentId, Map<Long, SelectTreeNodeVo> nodes) {
        SelectTreeNodeVo parent;
        // Creates a placeholder parent on first reference; its fields stay unset until the
        // parent's own resource is processed.
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new SelectTreeNodeVo();
            nodes.put(parentId, parent);
        }

        // The children list is only created here, so this class gives no list to a node that never
        // receives a child.
        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<>());
        }
        parent.getChildren().add(vo);
    }

    /**
     * 初始化为选择树的节点特征
     * @param vo
     * @param resource
     */
    private void initSelectTreeNodeVo(SelectTreeNodeVo vo, Resource resource, List<ResourceType> selectableResourceTypes) {
        // Selectable requires both an allowed type and ENABLED status. Example: with selectable
        // types [PAGE_ELEMENT], an enabled page element is selectable, while a disabled one, or an
        // enabled resource of another type, is not. A null type list allows every type, and a null
        // status fails because equals is called on the constant.
        vo.setSelectable(
                (selectableResourceTypes == null
                        || selectableResourceTypes.contains(resource.getType()))
                && ResourceStatus.ENABLED.equals(resource.getStatus())
        );
        vo.setId(resource.getId());
        vo.setName(resource.getName());
        vo.setType(resource.getType());
        vo.setPageType(resource.getPageType());

        vo.setCodeName(resource.getCodeName());
        vo.setParentId(resource.getParentId());
    }






    public List<Resource> pageQueryResource(AppTemplatePageElementResourcePageDto dto) {
        // The query joins links to resources, is limited to page elements under the DTO's page
        // resource, and defaults to ordering by r.code_name.
        return appTemplateResourceRepository.searchResource(
                AppTemplateResourceQuery.fromPageAppTemplateElementResourcePageDto(dto),
                dto
        );
    }

    public long countResource(AppTemplateResourceQuery query) {
        return appTemplateResourceRepository.countResource(query);
    }

    /**
     * 根据资源id，并批量清理应用模版-资源关联数据
     * @param resourceIds
     */
    public void batchCleanResource(List<Long> resourceIds) {
        // No template id is given, so the links for these resources are removed from every
        // template.
        appTemplateResourceRepository.deleteByResourceIdIn(resourceIds);
    }
}
