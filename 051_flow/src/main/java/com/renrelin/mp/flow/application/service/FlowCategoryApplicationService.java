/*
 * Exposes flow-category operations by delegating to FlowCategoryService, and to FlowModelService
 * when a category is deleted. Create, modify and delete run under both a Seata global transaction
 * and a local Spring transaction, rolling back on any exception. In delete, the model moves, the
 * possible creation of the default category and the batch delete therefore commit or fail
 * together. The read methods cover a single lookup, a count-then-page query, a full tree, and a
 * name/code-filtered tree paged in memory; both tree methods build their result in one pass over
 * listAll().
 */
package com.renrelin.mp.flow.application.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.category.FlowCategoryApi;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryTreeVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.domain.category.entity.FlowCategory;
import com.renrelin.mp.flow.domain.category.entity.FlowCategoryWithParentName;
import com.renrelin.mp.flow.domain.category.repository.query.FlowCategoryWithParentNameQuery;
import com.renrelin.mp.flow.domain.category.service.FlowCategoryService;
import com.renrelin.mp.flow.domain.model.service.FlowModelService;
import com.renrelin.mp.flow.infra.config.FlowBaseContextProperties;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import io.seata.spring.annotation.GlobalTransactional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;

/**
 * 视图服务定义(流程分类相关)
 */
@Validated
public class FlowCategoryApplicationService implements FlowCategoryApi {

    /**
     * 分类server
     */
    private final FlowCategoryService flowCategoryService;

    /**
     * 流程模型服务
     */
    private final FlowModelService flowModelService;

    /**
     * flowBase上下文属性
     */
    private final FlowBaseContextProperties flowBaseContextProperties;


    public FlowCategoryApplicationService(FlowCategoryService flowCategoryService, FlowModelService flowModelService, FlowBaseContextProperties flowBaseContextProperties) {
        this.flowCategoryService = flowCategoryService;
        this.flowModelService = flowModelService;
        this.flowBaseContextProperties = flowBaseContextProperties;
    }

    /**
     * The returned id is read from the same entity instance after the service call, so it is
     * whatever id that call leaves on the object.
     */
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createFlowCategory(FlowCategoryCreateDto dto) {
        FlowCategory flowCategory = FlowCategory.fromFlowCategoryCreateDto(dto);
        flowCategoryService.createFlowCategory(flowCategory);
        return flowCategory.getId();
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyFlowCategory(FlowCategoryModifyDto dto) {
        // The DTO goes to the domain service unchanged; unlike getFlowCategory, this method does
        // no lookup or existence check of its own.
        flowCategoryService.modifyFlowCategory(dto);
    }

    @Override
    public FlowCategoryListVo getFlowCategory(long id) {
        // The lookup also carries the parent's name; a missing id becomes
        // FLOW_CATEGORY_ID_NOT_EXISTED rather than a null result.
        FlowCategoryWithParentName flowCategory = flowCategoryService.getFlowCategoryWithParentName(id);
        if (flowCategory == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_CATEGORY_ID_NOT_EXISTED);
        }
        return flowCategory.toFlowCategoryListVo();
    }

    @Override
    public Page<FlowCategoryListVo> queryFlowCategory(FlowCategoryPageDto dto) {
        // The tenant is overwritten with the request tenant from ServiceContext before the query
        // is built, so any tenant value sent by the caller is ignored.
        dto.setTenantId(ServiceContext.getContext().getRequestTenantId());
        FlowCategoryWithParentNameQuery flowCategoryQuery = FlowCategoryWithParentNameQuery.fromFlowCategoryPageDto(dto);
        long count = flowCategoryService.countFlowCategory(flowCategoryQuery);
        // When nothing matches, the page query is skipped and the returned page reports current 0,
        // not the requested page number.
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        // The page query takes the DTO itself, while the count uses the query object built from
        // it; both rely on the tenant set above.
        List<FlowCategoryWithParentName> flowCategories = flowCategoryService.pageQueryFlowCategory(dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                flowCategories.stream().map(FlowCategoryWithParentName::toFlowCategoryListVo).collect(Collectors.toList()));
    }

    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteFlowCategory(long id) {
        FlowCategory flowCategory = flowCategoryService.getFlowCategory(id);
        if (flowCategory == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_CATEGORY_ID_NOT_EXISTED);
        }
        // The configured default category is matched by code name and can never be deleted,
        // because deleting top-level categories moves their models into it.
        if (flowBaseContextProperties.getDefaultCategoryCode().equals(flowCategory.getCodeName())) {
            throw new BaseI18nException(FlowErrorCode.DEFAULT_FLOW_CATEGORY_CANNOT_DELETED);
        }
        // The set holds the category plus every descendant returned by listAllChildrenId, and it
        // is both the source of the model move and the batch of rows to delete.
        Set<Long> ids = new HashSet<>();
        ids.add(id);
        ids.addAll(flowCategoryService.listAllChildrenId(flowCategory));
        // Models go to the deleted category's parent. For example, deleting 5 (parent 2, children
        // 6 and 7) moves models of {5,6,7} to 2 and removes those three rows.
        Long newCategoryId = flowCategory.getParentId();

        //先判断如果父节点是空节点，那么就需要去查询默认节点是否存在。如果不存在，就新建
        if (CodeUtils.isEmptyId(newCategoryId)) {
            // A top-level category has no parent, so its models go to the default category, which
            // is found by code name or created here.
            FlowCategory defaultFlowCategory = flowCategoryService.getByCodeName(flowBaseContextProperties.getDefaultCategoryCode());
            if (defaultFlowCategory == null) {
                defaultFlowCategory = new FlowCategory();
                defaultFlowCategory.setCodeName(flowBaseContextProperties.getDefaultCategoryCode());
                defaultFlowCategory.setName("默认");
                // A newly created default category copies app instance, business zone and tenant
                // from the deleted category.
                defaultFlowCategory.setAppInstanceId(flowCategory.getAppInstanceId());
                defaultFlowCategory.setBusinessZoneId(flowCategory.getBusinessZoneId());
                defaultFlowCategory.setTenantId(flowCategory.getTenantId());
                flowCategoryService.createFlowCategory(defaultFlowCategory);
            }
            newCategoryId = defaultFlowCategory.getId();
        }

        //移动模型到新的分类结构下，并删除所有分类。
        flowModelService.moveCategory(ids, newCategoryId);
        // Models are moved before the categories are removed, so at no point do they point at a
        // deleted id inside this transaction.
        flowCategoryService.batchDeleteFlowCategory(ids);
    }

    /**
     * Builds the whole forest from listAll() in one pass that works in any row order. A child seen
     * before its parent registers a placeholder under the parent id that holds only a children
     * list. When the real parent arrives, it adopts that list and replaces the placeholder. For
     * example, [B(parent A), A(top)] gives a placeholder A holding [B], then the real A takes [B].
     * A category whose parent is not in the list stays under a placeholder that never reaches the
     * result.
     */
    @Override
    public List<FlowCategoryTreeVo> tree() {
        List<FlowCategoryTreeVo> result = new ArrayList<>();
        List<FlowCategory> flowCategories = flowCategoryService.listAll();
        Map<Long, FlowCategoryTreeVo> map = MapUtil.newHashMap(flowCategories.size());
        for (FlowCategory flowCategory : flowCategories) {
            FlowCategoryTreeVo vo = flowCategory.toFlowCategoryTreeVo();
            if (map.containsKey(vo.getId())) {
                // This is the adoption step: children gathered by an earlier placeholder move to
                // the real node before it replaces the placeholder in the map.
                vo.setChildren(map.get(vo.getId()).getChildren());
            }

            map.put(flowCategory.getId(), vo);

            if (CodeUtils.isEmptyId(flowCategory.getParentId())) {
                result.add(vo);
            } else {
                if (map.containsKey(flowCategory.getParentId())) {
                    map.get(flowCategory.getParentId()).getChildren().add(vo);
                } else {
                    FlowCategoryTreeVo parentVo = new FlowCategoryTreeVo();
                    List<FlowCategoryTreeVo> children = new ArrayList<>();
                    parentVo.setChildren(children);
                    children.add(vo);

                    map.put(flowCategory.getParentId(), parentVo);
                }
            }
        }

        // Siblings are ordered by sortOrder, with null orders placed last; sorting the map values
        // also covers children held by placeholders.
        Comparator<FlowCategoryTreeVo> comparator = Comparator.comparing(FlowCategoryTreeVo::getSortOrder, Comparator.nullsLast(Integer::compareTo));
        // 对顶级分类进行排序
        result.sort(comparator);
        // 对所有子分类进行排序
        for (FlowCategoryTreeVo vo : map.values()) {
            if (vo.getChildren() != null) {
                vo.getChildren().sort(comparator);
            }
        }

        return result;
    }
    @Override
    public Page<FlowCategoryListVo> queryFlowCategoryTreeStructure(FlowCategoryTreePageDto dto) {
        // 先获取全部的数据
        List<FlowCategory> allCategories = flowCategoryService.listAll();
        // Collectors.toMap throws IllegalStateException if two rows share an id; the map lets the
        // ancestor walk below look up parents in constant time.
        Map<Long, FlowCategory> categoryMap = allCategories.stream()
                .collect(Collectors.toMap(Entity::getId, item -> item));

        // 计算出需要返回的分类ID集合（包括满足条件的分类及其所有父节点）
        Set<Long> categoryIds = new HashSet<>();
        for (FlowCategory category : allCategories) {
            // A blank name or code filter leaves its flag true, so with both blank every category
            // matches; non-blank filters are case-sensitive substring checks.
            boolean matchName = true;
            boolean matchCode = true;

            if (StringUtils.hasText(dto.getName())) {
                matchName = category.getName().contains(dto.getName());
            }

            if (StringUtils.hasText(dto.getCodeName())) {
                matchCode = category.getCodeName().contains(dto.getCodeName());
            }

            if (matchName && matchCode) {
                categoryIds.add(category.getId());
                // 添加所有父节点ID
                Long parentId = category.getParentId();
                // Each match pulls in its whole ancestor chain so it can be shown in context. For
                // example, a match C under B under top-level A adds C, B and A. The walk stops at
                // a null or 0 parent, or at a parent id absent from the map; that absent id is
                // still added.
                while (parentId != null && parentId != 0) {
                    categoryIds.add(parentId);
                    FlowCategory parent = categoryMap.get(parentId);
                    if (parent == null) {
                        break;
                    }
                    parentId = parent.getParentId();
                }
            }
        }

        // 过滤出需要返回的分类
        List<FlowCategory> filteredCategories = allCategories.stream()
                .filter(item -> categoryIds.contains(item.getId()))
                .collect(Collectors.toList());

        // 计算顶级分类的数量
        long totalCount = filteredCategories.stream()
                .filter(item -> item.getParentId() == null || item.getParentId() == 0)
                .count();

        if (totalCount < 1) {
            // Unlike queryFlowCategory, an empty result here keeps the requested page number.
            return new Page<>(dto.getCurrent(), dto.getPageSize(), 0, Collections.emptyList());
        }

        // 构建树形结构
        Map<Long, FlowCategoryListVo> map = new HashMap<>();
        List<FlowCategoryListVo> result = new ArrayList<>();
        for (FlowCategory category : filteredCategories) {
            FlowCategoryListVo vo = category.toFlowCategoryListVo();
            // The id is set explicitly on the list VO after conversion.
            vo.setId(category.getId());

            if (map.containsKey(vo.getId())) {
                vo.setChildren(map.get(vo.getId()).getChildren());
            }

            map.put(category.getId(), vo);

            if (category.getParentId() == null || category.getParentId() == 0) {
                result.add(vo);
            } else {
                if (map.containsKey(category.getParentId())) {
                    FlowCategoryListVo parent = map.get(category.getParentId());
                    // A list VO may start without a children list, so one is created lazily before
                    // the child is attached.
                    if (parent.getChildren() == null) {
                        parent.setChildren(new ArrayList<>());
                    }
                    parent.getChildren().add(vo);
                } else {
                    FlowCategoryListVo parentVo = new FlowCategoryListVo();
                    List<FlowCategoryListVo> children = new ArrayList<>();
                    parentVo.setChildren(children);
                    children.add(vo);
                    map.put(category.getParentId(), parentVo);
                }
            }
        }

        // 排序
        Comparator<FlowCategoryListVo> comparator = Comparator.comparing(
                FlowCategoryListVo::getSortOrder,
                Comparator.nullsLast(Integer::compareTo)
        );
        result.sort(comparator);
        for (FlowCategoryListVo vo : map.values()) {
            if (vo.getChildren() != null) {
                vo.getChildren().sort(comparator);
            }
        }

        // 手动进行分页
        int fromIndex = (int) dto.getOffset();
        // Paging is applied to the sorted roots only. For example, with 25 roots, page size 10 and
        // offset 20, the page is roots 20 to 24.
        int toIndex = Math.min(fromIndex + dto.getPageSize(), result.size());

        // An offset at or past the number of roots yields an empty page that still reports the
        // full root count.
        if (fromIndex >= result.size()) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), totalCount, Collections.emptyList());
        }

        // subList returns a view over result, not a copy.
        List<FlowCategoryListVo> pageResult = result.subList(fromIndex, toIndex);

        return new Page<>(dto.getCurrent(), dto.getPageSize(), totalCount, pageResult);
    }
}
