/*
 * Keeps resource records of types such as PAGE, VIEW_API and ACTION_API as a tree in
 * ResourceRepository, where each record stores its parent id and an ancestor path string
 * allParentId of the form "|a|b|". Creating a record first checks that its code name is not
 * already stored, then places it last among siblings of the same type. Bulk id lookups are split
 * into chunks of GET_RESOURCE_PAGE_LIMIT. getSelectTree and getResourceTree load a flat,
 * sortNo-ordered list and link it into trees in one pass, using an id-to-node map that can hold a
 * placeholder parent before that parent's row is reached. API binding adds VIEW_API or ACTION_API
 * children under a resource and skips entities that are already bound.
 */
package com.renrelin.mp.user.domain.resource.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.entity.ResourceWithChildren;
import com.renrelin.mp.user.domain.resource.entity.ResourceWithParentName;
import com.renrelin.mp.user.domain.resource.repository.ResourceRepository;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceQuery;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceWithParentNameQuery;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 页面元素资源服务

 */
public class ResourceService {

    /**
     * Largest id list sent in one IN query by getResources and listApi; for example, 2500 ids
     * become three queries of 1000, 1000 and 500.
     */
    private static final int GET_RESOURCE_PAGE_LIMIT = 1000;

    /**
     * Every read and write in this service goes through this repository; the service keeps no
     * other state.
     */
    private final ResourceRepository resourceRepository;

    public ResourceService(ResourceRepository resourceRepository) {
        this.resourceRepository = resourceRepository;
    }

    /**
     * 清除缓存
     */
    @MultiLevelEvict(value = {"USER_PAGE_RESOURCE_SELECT_TREE", "USER_ENABLED_RESOURCE_TREE", "USER_PAGE_RESOURCE_FULL_TREE"}, allEntries = true, posType = PosType.REMOTE)
    public void clearCache() {

    }

    /**
     * 添加资源
     */
    public void createResource(Resource resource) {
        // The code-name check runs before any other work, so a duplicate code name aborts the call
        // with nothing written.
        if (resourceRepository.countByCodeName(resource.getCodeName()) > 0) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_CODE_ALREADY_EXISTED);
        }
        // An empty parent id, as judged by CodeUtils, makes the resource a root; this branch
        // leaves allParentId as the caller set it.
        if (CodeUtils.isEmptyId(resource.getParentId())) {
            // 默认放在队尾
            // 如果是页面元素资源或接口权限资源，需要根据不同类型放在不同队尾
            Integer maxSortNo = resourceRepository.getMaxChildSortNo(CodeUtils.nullableIdValue(null), resource.getType());
            // The new sortNo is one past the largest among siblings of the same type: with a
            // current max of 4 it becomes 5, and with no such siblings the max is null and it
            // becomes 0.
            resource.setSortNo(maxSortNo == null ? 0 : maxSortNo + 1);
        } else {
            // For a child, the parent must exist; its path then extends the parent's path, e.g.
            // parent 7 with "|3|" gives "|3|7|", and a parent with a blank path gives "|7|".
            Resource parent = resourceRepository.findOne(resource.getParentId());
            if (parent == null) {
                throw new BaseI18nException(UserErrorCode.PARENT_RESOURCE_NOT_EXISTED);
            }
            // 这里=parent+parent.id+|，根结点是|
            resource.setAllParentId(StringUtils.defaultIfBlank(parent.getAllParentId(), "|") + parent.getId() + "|");
            // 默认放在队尾
            Integer maxSortNo = resourceRepository.getMaxChildSortNo(resource.getParentId(), resource.getType());
            resource.setSortNo(maxSortNo == null ? 0 : maxSortNo + 1);
        }
        // Saved only after sortNo, and for children allParentId, have been filled in.
        resourceRepository.save(resource);
    }

    /**
     * 子元素资源个数
     *
     * @param parentId 父元素资源id
     * @return 个数
     */
    public int countByParentId(Long parentId) {
        return resourceRepository.countByParentId(parentId);
    }

    /**
     * 批量添加资源
     */
    public void batchCreateResource(Collection<Resource> resources) {
        // A null or empty batch returns at once, with no query.
        if (resources == null || resources.isEmpty()) {
            return;
        }
        // If any code name in the batch is already stored, the whole batch is rejected and nothing
        // is inserted.
        if (resourceRepository.countByCodeNameIn(resources.stream().map(Resource::getCodeName).collect(Collectors.toList())) > 0) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_CODE_ALREADY_EXISTED);
        }
        batchCreateResourceWithoutCheck(resources);
    }

    /**
     * 批量创建资源，不检查code是否已存在
     *
     * @param resources 待创建资源
     */
    public void batchCreateResourceWithoutCheck(Collection<Resource> resources) {
        // Resources are inserted as given; unlike createResource, no sortNo or allParentId is
        // computed here, so callers must set them.
        resourceRepository.batchInsert(resources);
    }

    /**
     * 批量更新资源
     *
     * @param resources 资源
     */
    public void batchModifyResourceWithoutCheck(Collection<Resource> resources) {
        // Issues one update per resource, with no code-name check.
        for (Resource resource : resources) {
            resourceRepository.updateById(resource, resource.getId());
        }
    }

    /**
     * 修改资源
     */
    public void modifyResource(Resource resource) {
        // Excluding the resource's own id lets an update keep its current code name while still
        // rejecting a name held by another record.
        if (resourceRepository.countByCodeNameAndIdNot(resource.getCodeName(), resource.getId()) > 0) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_CODE_ALREADY_EXISTED);
        }
        resourceRepository.updateById(resource, resource.getId());
    }

    /**
     * 获取资源
     */
    public Resource getResource(long id) {
        return resourceRepository.findOne(id);
    }

    /**
     * 批量获取资源
     */
    public List<Resource> getResources(List<Long> ids) {
        // An empty list returns an empty result without querying.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        if (ids.size() <= GET_RESOURCE_PAGE_LIMIT) {
            return resourceRepository.findByIdIn(ids);
        }
        List<Resource> result = new ArrayList<>();
        // Chunks are queried in order and their results appended, so the output is grouped by
        // chunk.
        for (int i = 0; i < ids.size(); i += GET_RESOURCE_PAGE_LIMIT) {
            result.addAll(resourceRepository.findByIdIn(ids.subList(i, Math.min(i + GET_RESOURCE_PAGE_LIMIT, ids.size()))));
        }
        return result;
    }

    /**
     * 获取带父资源的资源
     *
     * @param id 资源ID
     * @return 资源
     */
    public ResourceWithParentName getResourceWithParentName(long id) {
        List<ResourceWithParentName> list = resourceRepository.searchWithParentName(new ResourceWithParentNameQuery(id));
        // Only the first match is returned, or null when the query finds nothing.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 启用资源
     */
    public void enableResource(long id) {
        resourceRepository.updateResourceStatus(id, ResourceStatus.ENABLED);
    }

    /**
     * 禁用资源
     */
    public void disableResource(long id) {
        resourceRepository.updateResourceStatus(id, ResourceStatus.DISABLED);
    }

    /**
     * 重新排序
     */
    public void resortResource(List<Long> sortedIds) {
        // Sort numbers start at 0 and follow list order: [12, 5, 9] gives 12 → 0, 5 → 1, 9 → 2.
        // The ids are not checked to share a parent.
        int sortNo = 0;
        for (Long id : sortedIds) {
            resourceRepository.updateResourceSortNo(id, sortNo++);
        }
    }

    /**
     * 直接子资源列表
     */
    public List<Resource> listChildren(Long parentId, List<ResourceType> allowTypes) {
        // An empty parent id lists the root level, which is passed to the repository as
        // CodeUtils.nullableIdValue(null), the same value createResource uses for roots.
        if (CodeUtils.isEmptyId(parentId)) {
            return resourceRepository.findByTypeInAndParentIdOrderBySortNoAsc(allowTypes, CodeUtils.nullableIdValue(null));
        } else {
            return resourceRepository.findByTypeInAndParentIdOrderBySortNoAsc(allowTypes, parentId);
        }
    }

    /**
     * 资源的所有子ID列表
     *
     * @param resource 资源
     * @return 所有子资源id
     */
    public List<Long> listAllChildrenId(Resource resource) {
        // The prefix is built the same way createResource builds a child's path, e.g. resource 7
        // with "|3|" gives "|3|7|". Every descendant's path starts with it, so the whole subtree
        // is returned, not only direct children.
        String allParentIdPrefix = StringUtils.defaultIfBlank(resource.getAllParentId(), "|") + resource.getId() + "|";
        return resourceRepository.listAllChildrenId(allParentIdPrefix);
    }

    /**
     * 资源下接口资源
     *
     * @param parentIds 资源id
     * @return api权限资源列表
     */
    /**
     * 所有接口资源(可查看、可操作)
     */
    public List<Resource> listApiResources() {
        return resourceRepository.findByTypeIn(Arrays.asList(ResourceType.VIEW_API, ResourceType.ACTION_API));
    }

    /**
     * Returns the VIEW_API and ACTION_API children of the given parents; an empty collection
     * returns an empty list without querying.
     */
    public List<Resource> listApi(Collection<Long> parentIds) {
        if (parentIds.isEmpty()) {
            return Collections.emptyList();
        }
        if (parentIds.size() <= GET_RESOURCE_PAGE_LIMIT) {
            return resourceRepository.findByTypeInAndParentIdIn(Arrays.asList(ResourceType.VIEW_API, ResourceType.ACTION_API), parentIds);
        }
        List<Resource> result = new ArrayList<>();
        List<ResourceType> types = Arrays.asList(ResourceType.VIEW_API, ResourceType.ACTION_API);
        List<Long> parentIdList;
        // Chunking needs subList, so a collection that is not a List is first copied into one in
        // its iteration order.
        if (parentIds instanceof List) {
            parentIdList = (List<Long>) parentIds;
        } else {
            parentIdList = new ArrayList<>(parentIds);
        }
        for (int i = 0; i < parentIds.size(); i += GET_RESOURCE_PAGE_LIMIT) {
            result.addAll(resourceRepository.findByTypeInAndParentIdIn(types, parentIdList.subList(i, Math.min(i + GET_RESOURCE_PAGE_LIMIT, parentIdList.size()))));
        }
        return result;
    }

    /**
     * 批量删除资源
     *
     * @param ids 资源ID
     */
    public void batchDelete(List<Long> ids) {
        resourceRepository.deleteByIdIn(ids);
    }

    /**
     * 根据父节点批量删除资源
     *
     * @param parentIds 父节点id
     * @param types     资源类型
     */
    public void batchDeleteByParentId(Collection<Long> parentIds, Collection<ResourceType> types) {
        // A null or empty parent collection skips the delete; the types collection is passed on as
        // given.
        if (CollectionUtils.isNotEmpty(parentIds)) {
            resourceRepository.deleteByParentIdInAndTypeIn(parentIds, types);
        }
    }

    /**
     * 查询资源
     *
     * @param query 查询条件
     * @return 资源列表
     */
    public List<Resource> queryResource(ResourceQuery query) {
        return resourceRepository.searchResourceNoPage(query);
    }

    /**
     * 分页查询资源
     *
     * @param dto 分页查询条件
     * @return 资源列表
     */
    public List<Resource> pageQueryResource(PageElementResourcePageDto dto) {
        // The dto supplies both the filter, converted to a ResourceQuery, and the paging
        // arguments.
        return resourceRepository.searchResource(ResourceQuery.fromPageElementResourcePageDto(dto), dto);
    }

    /**
     * 统计资源总数
     *
     * @param resourceQuery 查询资源
     * @return 总数
     */
    public long countResource(ResourceQuery resourceQuery) {
        return resourceRepository.countResource(resourceQuery);
    }

    /**
     * 下拉框所需树形资源
     */
    public List<SelectTreeNodeVo> getSelectTree(List<ResourceType> resourceTypes) {
        // Uses the same type list both to load nodes and to decide which are selectable.
        return getSelectTree(resourceTypes, resourceTypes);
    }

    /**
     * 下拉框所需树形资源
     */
    public List<SelectTreeNodeVo> getSelectTree(List<ResourceType> resourceTypes, List<ResourceType> selectableResourceTypes) {
        List<Resource> resources;
        // A null or empty type list loads every resource; otherwise only the listed types are
        // loaded, ordered by sortNo.
        if (resourceTypes == null || resourceTypes.isEmpty()) {
            resources = resourceRepository.getAllResourcesSorted();
        } else {
            resources = resourceRepository.findByTypeInOrderBySortNoAsc(resourceTypes);
        }
        Map<Long, SelectTreeNodeVo> nodes = MapUtil.newHashMap(resources.size());
        List<SelectTreeNodeVo> rootNodes = new ArrayList<>();
        // Rows may arrive before their parent. In that case putNodeToParent registers an empty
        // placeholder under the parent id, and the first branch below later fills that same object
        // in place, so children already attached stay attached.
        for (Resource resource : resources) {
            // 如果已经提前被引用创建，就不用再创建
            if (nodes.containsKey(resource.getId())) {
                // A placeholder exists here only because a child referred to it;
                // initSelectTreeNodeVo overwrites its fields but leaves its children list alone.
                SelectTreeNodeVo vo = nodes.get(resource.getId());
                initSelectTreeNodeVo(vo, resource, selectableResourceTypes);
                // Only nodes with an empty parent id become roots. A node whose parent never
                // appears in the loaded list hangs only from a placeholder and is left out of the
                // result.
                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putNodeToParent(vo, resource.getParentId(), nodes);
                }
            } else {
                SelectTreeNodeVo vo = new SelectTreeNodeVo();
                initSelectTreeNodeVo(vo, resource, selectableResourceTypes);
                nodes.put(resource.getId(), vo);
                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putNodeToParent(vo, resource.getParentId(), nodes);
                }
            }
        }
        return rootNodes;
    }

    /**
     * 子节点插到父节点的子节点列表，如果父节点不存在，就先放一个不全的临时节点
     *
     * @param vo       子资源
     * @param parentId 父资源ID
     * @param nodes    所有资源
     */
    private void putNodeToParent(SelectTreeNodeVo vo, Long parentId, Map<Long, SelectTreeNodeVo> nodes) {
        SelectTreeNodeVo parent;
        // The placeholder goes into the map so that later siblings and the parent's own row all
        // reuse the same object.
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new SelectTreeNodeVo();
            nodes.put(parentId, parent);
        }
        // The children list is created on first use, so leaf nodes keep a null children list.
        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<>());
        }
        parent.getChildren().add(vo);
    }

    /**
     * 初始化填充vo
     */
    private void initSelectTreeNodeVo(SelectTreeNodeVo vo, Resource resource, List<ResourceType> selectableResourceTypes) {
        // A node is selectable only if its type is allowed, where a null list allows any type, and
        // its status is ENABLED. Disabled nodes still appear in the tree but cannot be selected.
        vo.setSelectable((selectableResourceTypes == null || selectableResourceTypes.contains(resource.getType())) && ResourceStatus.ENABLED.equals(resource.getStatus()));
        vo.setId(resource.getId());
        vo.setName(resource.getName());
        vo.setType(resource.getType());
        vo.setPageType(resource.getPageType());
        vo.setCodeName(resource.getCodeName());
    }

    /**
     * 全页面资源树（带缓存）
     */
    @MultiLevelCacheable(value = "USER_PAGE_RESOURCE_FULL_TREE", posType = PosType.REMOTE)
    public List<ResourceWithChildren> getPageResourceTree() {
        // Builds the tree from PAGE resources only; the result is cached remotely under the name
        // that clearCache evicts.
        return getResourceTree(Collections.singletonList(ResourceType.PAGE));
    }

    /**
     * 资源树
     */
    public List<ResourceWithChildren> getResourceTree(List<ResourceType> resourceTypes) {
        List<Resource> resources;
        if (resourceTypes == null || resourceTypes.isEmpty()) {
            resources = resourceRepository.getAllResourcesSorted();
        } else {
            resources = resourceRepository.findByTypeInOrderBySortNoAsc(resourceTypes);
        }
        Map<Long, ResourceWithChildren> nodes = MapUtil.newHashMap(resources.size());
        List<ResourceWithChildren> rootNodes = new ArrayList<>();
        for (Resource resource : resources) {
            // Unlike the select tree, a fresh node is built for every row instead of filling the
            // placeholder in place.
            ResourceWithChildren node = ResourceWithChildren.fromResource(resource);
            // 如果已存在，说明已经事先映射了，将映射的子节点拷贝进去
            if (nodes.containsKey(resource.getId())) {
                node.setChildren(nodes.get(resource.getId()).getChildren());
            }
            // The fresh node replaces any placeholder in the map. Children linked earlier are kept
            // through the copied list, and the placeholder itself was never attached to a parent,
            // so dropping it loses nothing.
            nodes.put(resource.getId(), node);
            if (CodeUtils.isEmptyId(resource.getParentId())) {
                rootNodes.add(node);
            } else {
                putNodeToParent(node, resource.getParentId(), nodes);
            }
        }
        return rootNodes;
    }

    /**
     * 子节点插到父节点的子节点列表，如果父节点不存在，就先放一个不全的临时节点
     *
     * @param node     子资源
     * @param parentId 父资源id
     * @param nodes    所有资源
     */
    private void putNodeToParent(ResourceWithChildren node, Long parentId, Map<Long, ResourceWithChildren> nodes) {
        ResourceWithChildren parent;
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new ResourceWithChildren();
            nodes.put(parentId, parent);
        }
        parent.getChildren().add(node);
    }

    /**
     * 大权限绑定权限
     *
     * @param resourceId 资源id
     * @param apis       权限
     */
    public void bindResourceApi(long resourceId, List<ApiDatasourceListVo> apis, boolean actionable) {
        // The target resource must exist before anything is bound.
        Resource resource = resourceRepository.findOne(resourceId);
        if (resource == null) {
            throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
        }
        // actionable selects ACTION_API, otherwise VIEW_API; only existing bindings of the chosen
        // type are compared.
        ResourceType type = actionable ? ResourceType.ACTION_API : ResourceType.VIEW_API;
        // APIs already bound under this resource with this type are skipped, so repeating a call
        // adds nothing. Existing bindings that are missing from apis are kept, because this method
        // only adds.
        List<Long> oldApiIds = resourceRepository.listBindEntityId(resourceId, type);
        List<Resource> newApiResources = new ArrayList<>();
        for (ApiDatasourceListVo api : apis) {
            if (!oldApiIds.contains(api.getId())) {
                Resource apiResource = new Resource();
                apiResource.setName(api.getName());
                apiResource.setStatus(ResourceStatus.ENABLED);
                apiResource.setBindEntityId(api.getId());
                apiResource.setType(type);
                apiResource.setParentId(resource.getId());
                // Each new API record is a direct child of the resource, with its path built the
                // same way as in createResource.
                apiResource.setAllParentId(StringUtils.defaultIfBlank(resource.getAllParentId(), "|") + resource.getId() + "|");
                newApiResources.add(apiResource);
            }
        }
        // The insert runs only when at least one new binding remains; these records get no sortNo
        // or code name here.
        if (!newApiResources.isEmpty()) {
            resourceRepository.batchInsert(newApiResources);
        }
    }

    /**
     * 大权限解绑权限
     *
     * @param resourceId 大权限id
     * @param type       权限类型，可查看权限，还是可以操作权限
     * @param apiId      被解绑定的权限id
     */
    public void unbindResourceApi(long resourceId, ResourceType type, long apiId) {
        // Removes only the child whose parent, type and bound entity id all match.
        resourceRepository.deleteByParentIdAndTypeAndBindEntityId(resourceId, type, apiId);
    }

    /**
     * 大权限绑定的权限id列表
     *
     * @param parentId 大权限id
     * @param type     权限类型，可查看权限，还是可以操作权限
     * @return 绑定了的权限id
     */
    public List<Long> listBindEntityIds(long parentId, ResourceType type) {
        return resourceRepository.listBindEntityId(parentId, type);
    }

}
