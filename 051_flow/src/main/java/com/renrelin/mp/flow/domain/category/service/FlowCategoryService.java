/*
 * Manages categories as a tree in which each row stores its ancestry as a bar-delimited path of
 * ids, such as "|1|5|" for a child of 5 whose own parent is 1. Creating or modifying a category
 * derives that path from the parent's path. When a modification moves a category, the paths of all
 * its descendants are rewritten. Lookups by code name read the tenant from the request
 * ServiceContext. batchGetRelationFlowCategory parses the stored paths to load ancestors together
 * with the requested categories.
 */
package com.renrelin.mp.flow.domain.category.service;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.domain.category.entity.FlowCategory;
import com.renrelin.mp.flow.domain.category.entity.FlowCategoryWithParentName;
import com.renrelin.mp.flow.domain.category.repository.FlowCategoryRepository;
import com.renrelin.mp.flow.domain.category.repository.query.FlowCategoryWithParentNameQuery;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import io.seata.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Flow category service.
 */
public class FlowCategoryService {

    private final FlowCategoryRepository flowCategoryRepository;

    public FlowCategoryService(FlowCategoryRepository flowCategoryRepository) {
        this.flowCategoryRepository = flowCategoryRepository;
    }

    public void createFlowCategory(FlowCategory flowCategory) {
        // The duplicate check runs before the parent is resolved, so a taken code name is reported
        // even when the parent is also invalid.
        if (flowCategoryRepository.countByCodeName(flowCategory.getCodeName()) > 0) {
            throw new BaseI18nException(FlowErrorCode.FLOW_CATEGORY_CODE_ALREADY_EXISTED);
        }
        if (!CodeUtils.isEmptyId(flowCategory.getParentId())) {
            FlowCategory parent = flowCategoryRepository.findOne(flowCategory.getParentId());
            if (parent == null) {
                throw new BaseI18nException(FlowErrorCode.PARENT_CATEGORY_NOT_EXISTED);
            }
            // The path is the parent's path plus the parent id. Parent 5 with path "|1|" gives
            // "|1|5|", and a root parent 1 with a blank path gives "|1|".
            flowCategory.setAllParentId(StringUtils.defaultIfBlank(parent.getAllParentId(), "|") + parent.getId() + "|");
        }
        flowCategoryRepository.save(flowCategory);
    }

    public FlowCategory getFlowCategory(long id) {
        return flowCategoryRepository.findOne(id);
    }

    public FlowCategoryWithParentName getFlowCategoryWithParentName(long id) {
        // Searches through the join by id alone and returns the first match, or null when none is
        // found.
        List<FlowCategoryWithParentName> list = flowCategoryRepository.searchWithParentNameNoPage(new FlowCategoryWithParentNameQuery(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public List<FlowCategory> batchGetFlowCategory(Collection<Long> ids) {
        // Returns early on an empty collection, so the repository is not called with an empty id
        // list.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        return flowCategoryRepository.findByIdIn(ids);
    }

    public void modifyFlowCategory(FlowCategoryModifyDto dto) {
        FlowCategory flowCategory = flowCategoryRepository.findOne(dto.getId());
        if (flowCategory == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_CATEGORY_ID_NOT_EXISTED);
        }
        // Captured before update applies the dto, so the code can later detect a change of parent.
        String oldAllParentId = flowCategory.getAllParentId();
        flowCategory.update(dto);
        if (!CodeUtils.isEmptyId(flowCategory.getParentId())) {
            FlowCategory parent = flowCategoryRepository.findOne(flowCategory.getParentId());
            // Rejects a parent that is missing, that is this category itself, or whose path
            // already contains this id. Such a parent would be a descendant, so moving 3 under 7
            // when 7's path holds "|3|" would form a loop.
            if (parent == null || Objects.equals(parent.getId(), flowCategory.getId())
                    || StringUtils.contains(parent.getAllParentId(), "|" + flowCategory.getId() + "|")) {
                throw new BaseI18nException(FlowErrorCode.PARENT_CATEGORY_NOT_EXISTED);
            }
            flowCategory.setAllParentId(StringUtils.defaultIfBlank(parent.getAllParentId(), "|") + parent.getId() + "|");
        } else {
            //清空父级关系
            flowCategory.setAllParentId("");
        }
        // The category row is saved before its descendants are rewritten.
        flowCategoryRepository.updateById(flowCategory, flowCategory.getId());
        // Both branches above set a non-null path, so this comparison is safe to call, and it
        // detects any change of parent.
        if (!flowCategory.getAllParentId().equals(oldAllParentId)) {
            //迁移了父级分类，刷新子分类的分类路径
            String oldPrefix = StringUtils.defaultIfBlank(oldAllParentId, "|") + flowCategory.getId() + "|";
            String newPrefix = StringUtils.defaultIfBlank(flowCategory.getAllParentId(), "|") + flowCategory.getId() + "|";
            // Each descendant is found by the old prefix and saved one at a time.
            flowCategoryRepository.listAllChildren(oldPrefix).forEach(child -> {
                child.setAllParentId(newPrefix + child.getAllParentId().substring(oldPrefix.length()));
                flowCategoryRepository.updateById(child, child.getId());
            });
        }
    }

    public void batchDeleteFlowCategory(Collection<Long> ids) {
        flowCategoryRepository.deleteByIdIn(ids);
    }

    public List<FlowCategoryWithParentName> pageQueryFlowCategory(FlowCategoryPageDto dto) {
        return flowCategoryRepository.searchWithParentName(FlowCategoryWithParentNameQuery.fromFlowCategoryPageDto(dto), dto);
    }

    public long countFlowCategory(FlowCategoryWithParentNameQuery query) {
        return flowCategoryRepository.countFlowCategory(query);
    }

    public List<Long> listAllChildrenId(FlowCategory flowCategory) {
        // Uses the same prefix as in modifyFlowCategory, so the category's own id is excluded from
        // the result.
        String allParentIdPrefix = StringUtils.defaultIfBlank(flowCategory.getAllParentId(), "|") + flowCategory.getId() + "|";
        return flowCategoryRepository.listAllChildrenId(allParentIdPrefix);
    }

    public long countByCodeName(String codeName) {
        return flowCategoryRepository.countByCodeName(codeName);
    }

    /**
     * 根据编号批量获取当前租户的分类
     */
    public List<FlowCategory> findByCodeNameIn(List<String> codeNames){
        // Lookups are scoped to the request tenant, and a request without one throws
        // LOGIN_TENANT_ID_NOT_FOUND.
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if(null==tenantId){
            throw new BaseI18nException(FlowErrorCode.LOGIN_TENANT_ID_NOT_FOUND);
        }
        List<FlowCategory> flowCategories = flowCategoryRepository.findByCodeNameInAndTenantId(codeNames,tenantId);
        return flowCategories;
    }

    /**
     * 根据编号获取当前租户的分类，不存在时返回null
     */
    public FlowCategory getByCodeName(String codeName) {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if(null==tenantId){
            throw new BaseI18nException(FlowErrorCode.LOGIN_TENANT_ID_NOT_FOUND);
        }
        List<FlowCategory> list = flowCategoryRepository.findByCodeNameAndTenantId(codeName,tenantId);
        // When several rows match, the first is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 批量获取分类列表内容，包括父分类
     */
    public List<FlowCategory> batchGetRelationFlowCategory(Collection<Long> ids){
        List<FlowCategory> flowCategories = new ArrayList<>();
        // A null or empty input, or ids that match no rows, yield an empty list that the caller
        // can modify.
        if(CollectionUtils.isEmpty(ids)){
            return flowCategories;
        }
        List<FlowCategory> childFlowCategories = flowCategoryRepository.findByIdIn(ids);
        if(org.springframework.util.CollectionUtils.isEmpty(childFlowCategories)){
            return flowCategories;
        }
        flowCategories.addAll(childFlowCategories);
        //查询父分类
        List<String> allParentIds = flowCategories.stream().map(FlowCategory::getAllParentId).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        if(org.springframework.util.CollectionUtils.isEmpty(allParentIds)){
            return flowCategories;
        }

        // Starts from the requested ids and adds each id in the paths. Splitting "|1|5|" yields
        // "", "1" and "5", and the blank piece is skipped. The final query reloads the requested
        // categories together with all their ancestors.
        Set<Long> idSets = new HashSet<>(ids);
        allParentIds.forEach(allParentId -> {
            String[] parentIdAttr = allParentId.split("\\|");
            for (String parentId : parentIdAttr) {
                if (StringUtils.isNotBlank(parentId)) {
                    idSets.add(Long.parseLong(parentId));
                }
            }
        });
        return flowCategoryRepository.findByIdIn(idSets);
    }

    public List<FlowCategory> listAll(){
        return flowCategoryRepository.findAll();
    }

    public void updateFlowCategory(FlowCategory flowCategory){
        flowCategoryRepository.updateById(flowCategory,flowCategory.getId());
    }

    public List<FlowCategoryListVo> listFlowCategoryTree(FlowCategoryTreePageDto dto){
        // The repository method ignores the tenant filter, so any tenant limit must come from the
        // dto.
        return flowCategoryRepository.listFlowCategoryTree(dto);
    }

    public long countFlowCategoryTree(FlowCategoryTreePageDto dto){
        return flowCategoryRepository.calFlowCategoryTree(dto);
    }
}
