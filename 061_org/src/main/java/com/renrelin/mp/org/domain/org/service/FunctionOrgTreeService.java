/*
 * Maintains function-view trees that layer custom nodes, meaning virtual units and the business
 * units mounted under them, over the real org-unit hierarchy. Each custom node carries a
 * pipe-delimited ancestor path, so subtree lookups and deletes match it with patterns of the form
 * "%|id|%". Reading links unit view objects by parent, falling back to the nearest ancestor
 * present, and then grafts custom nodes onto them. Editing deletes a virtual unit's descendants
 * and reinserts them from a nested DTO with fresh ids and per-level sort numbers.
 */
package com.renrelin.mp.org.domain.org.service;

import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.organization.OrgUnitType;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgTreeModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.domain.org.entity.FunctionOrgTree;
import com.renrelin.mp.org.domain.org.entity.Org;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.repository.FunctionOrgTreeRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class FunctionOrgTreeService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final FunctionOrgTreeRepository repository;
    private final IdWorker idWorker;

    public FunctionOrgTreeService(FunctionOrgTreeRepository repository, IdWorker idWorker) {
        this.repository = repository;
        this.idWorker = idWorker;
    }

    /**
     * Carries a unit's move to a new parent into the custom nodes whose ancestor path contains the
     * unit. A null new parent means nothing changes.
     */
    public void handleParentModify(OrgUnit oldOrgUint, OrgUnit newParentOrgUnit) {
        if (null == newParentOrgUnit) {
            return;
        }
        // The check runs over all nodes of the unit before any child is touched, so one
        // VIRTUAL_BUSINESS node rejects the whole move.
        List<FunctionOrgTree> nodes = this.repository.findByUnitId(oldOrgUint.getId());
        // 挂载在虚拟单元下的业务单元，禁止调整上级
        nodes.forEach(node -> {
            if (node.getType() == OrgUnitType.VIRTUAL_BUSINESS) {
                throw new BaseI18nException(OrgErrorCode.SYSTEM_ERROR_WITH_DETAIL, new Object[]{"当前业务单元挂载在虚拟单元下，禁用调整上级"});
            }
        });
        // The pipes on both sides match only a whole id: "%|12|%" matches "|1|12|" but not
        // "|1|112|".
        List<FunctionOrgTree> children = this.repository.findByAllParentIdContains("%|" + oldOrgUint.getId() + "|%");
        if (!CollectionUtils.isEmpty(children)) {
            children.forEach(childNode -> {
                childNode.parentChangeParent(oldOrgUint, newParentOrgUnit);
            });
        }
    }

    /**
     * Returns the view object of the first ROOT-type unit with its subtree attached. It returns
     * null when org is null, the list is empty, or no root unit is present. Collectors.toMap
     * throws IllegalStateException if two units share an id.
     */
    public FunctionOrgTreeVo buildTree(Org org, List<OrgUnit> orgUnitList) {
        if (null == org || CollectionUtils.isEmpty(orgUnitList)) {
            logger.warn("org or orgUnitList is null!");
            return null;
        }
        OrgUnit root = orgUnitList.stream().filter(unit -> OrgUnitType.ROOT == unit.getType()).findFirst().orElse(null);
        if (null == root) {
            logger.warn("root unit is null!");
            return null;
        }
        Map<Long, FunctionOrgTreeVo> orgUnitMap = orgUnitList.stream().collect(Collectors.toMap(Entity::getId, unit -> unit.toFunctionOrgTreeVo(org.getFunctionType())));
        List<FunctionOrgTree> customTreeList = this.repository.findByRootIdAndFunctionType(org.getRootId(), org.getFunctionType());

        // Keyed by custom node id, not unit id. Custom nodes whose unit is absent from the given
        // list are dropped here, so they and anything hung under them cannot appear.
        Map<Long, FunctionOrgTreeVo> customTree = customTreeList.stream()
                .filter(treeNode -> Objects.nonNull(orgUnitMap.get(treeNode.getUnitId())))
                .collect(Collectors.toMap(Entity::getId,
                        treeNode -> {
                            FunctionOrgTreeVo tmp = treeNode.toFunctionOrgTreeVo(orgUnitMap.get(treeNode.getUnitId()));
                            return tmp;
                        }));
        // The helper adds to the child lists of the same objects held in orgUnitMap, so the root
        // fetched afterwards already has its children.
        buildTree(orgUnitMap, orgUnitList, customTree, customTreeList);
        return orgUnitMap.get(root.getId());
    }

    /**
     * First pass: each unit joins its parent unit, or its closest listed ancestor; units with no
     * resolvable parent, such as the root, stay unattached. Second pass: each non-VIRTUAL custom
     * node is attached under a custom node first, and under a unit otherwise. VIRTUAL nodes are
     * skipped by this loop.
     */
    private void buildTree(Map<Long, FunctionOrgTreeVo> sourceUnitMap, List<OrgUnit> sourceUnitList, Map<Long, FunctionOrgTreeVo> customTreeMap, List<FunctionOrgTree> customTreeList) {
        sourceUnitList.forEach(orgUnit -> {
            FunctionOrgTreeVo parent = getParentTreeVo(orgUnit.getParentId(), orgUnit.getAllParentId(), sourceUnitMap);
            if (null != parent && null != sourceUnitMap.get(orgUnit.getId())) {
                parent.getChild().add(sourceUnitMap.get(orgUnit.getId()));
            }
        });
        customTreeList.forEach(customNode -> {
            if (OrgUnitType.VIRTUAL != customNode.getType()) {
                FunctionOrgTreeVo parent = getParentTreeVo(customNode.getParentId(), customNode.getAllParentId(), customTreeMap);
                if (null == parent) {
                    // Used when neither the parent id nor any ancestor id names a custom node; the
                    // same search is retried against unit ids.
                    parent = getParentTreeVo(customNode.getParentId(), customNode.getAllParentId(), sourceUnitMap);
                }
                if (null != parent && null != customTreeMap.get(customNode.getId())) {
                    parent.getChild().add(customTreeMap.get(customNode.getId()));
                }
            }
        });
    }

    /**
     * Tries the direct parent id first. It then walks allParentId from its last segment backwards,
     * so the nearest listed ancestor wins. For "|1|5|9|" the split gives ["", "1", "5", "9"]; with
     * 9 absent and 5 present it returns 5. It returns null when nothing matches.
     */
    private FunctionOrgTreeVo getParentTreeVo(Long parentId, String allParentId, Map<Long, FunctionOrgTreeVo> treeVoMap) {
        FunctionOrgTreeVo parent = treeVoMap.get(parentId);
        if (null == parent) {
            String[] parentIdArr = allParentId.split("\\|");
            for (int i = parentIdArr.length - 1; i >= 0; --i) {
                // Skips the empty segment that a leading pipe produces.
                if (!StringUtils.isEmpty(parentIdArr[i])) {
                    Long id = Long.parseLong(parentIdArr[i]);
                    if (null != treeVoMap.get(id)) {
                        return treeVoMap.get(id);
                    }
                }
            }
        }
        return parent;
    }

    /**
     * 为虚拟单元创建单元树节点
     */
    public void createVirtualUnit(OrgUnit orgUnit, FunctionTypeDto functionType) {
        FunctionOrgTree entity = FunctionOrgTree.buildVirtualTree(orgUnit, functionType);
        this.repository.save(entity);
    }

    /**
     * For every tree node of the unit, it deletes the descendants by path pattern and then the
     * node itself. A null unit or a unit with no nodes is only logged.
     */
    public void deleteVirtualUnit(OrgUnit virtualUnit) {
        if (null == virtualUnit) {
            logger.warn("virtualUnit is null");
            return;
        }
        List<FunctionOrgTree> virtualUnitNodeList = this.repository.findByUnitId(virtualUnit.getId());
        if (CollectionUtils.isEmpty(virtualUnitNodeList)) {
            logger.warn("virtualUnitNodeList is empty");
            return;
        }
        virtualUnitNodeList.forEach(virtualUnitNode -> {
            this.repository.deleteByParentLike("%|" + virtualUnitNode.getId() + "|%");
            this.repository.delete(virtualUnitNode.getId());
        });
    }


    /**
     * Deletes the same way for one custom node id: first its descendants, then the node. A null id
     * is logged and ignored.
     */
    public void deleteFunctionOrgTreeUnit(Long customTreeId) {
        if (null == customTreeId) {
            logger.warn("customTreeId is null");
            return;
        }
        this.repository.deleteByParentLike("%|" + customTreeId + "|%");
        this.repository.delete(customTreeId);
    }

    /**
     * Replaces the business units mounted under a virtual unit. It returns quietly when the unit
     * list or the DTO children are empty. It throws OBJECT_NOT_FOUND when the virtual unit has no
     * tree node.
     */
    public void modifyTree(List<OrgUnit> orgUnitList, FunctionOrgTreeModifyDto dto) {
        if (CollectionUtils.isEmpty(orgUnitList) || CollectionUtils.isEmpty(dto.getChild())) {
            return;
        }
        List<FunctionOrgTree> nodes = this.repository.findByUnitId(dto.getVirtualUnitId());
        if (CollectionUtils.isEmpty(nodes)) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, new Object[]{dto.getVirtualUnitId()});
        }
        // Descendants are cleared under every node of the virtual unit, but the new children are
        // built only under nodes.get(0).
        nodes.forEach(node -> this.repository.deleteByParentLike("%|" + node.getId() + "|%"));
        // toMap throws IllegalStateException on duplicate unit ids.
        Map<Long, OrgUnit> orgUnitMap = orgUnitList.stream().collect(Collectors.toMap(Entity::getId, u -> u));
        List<FunctionOrgTree> treeNodeList = new ArrayList<>();
        buildNode(treeNodeList, orgUnitMap, dto.getChild(), nodes.get(0));
        this.repository.batchInsert(treeNodeList);
    }

    /**
     * Builds depth-first and pre-order: each node is added before its children, so the batch lists
     * every parent ahead of its descendants.
     */
    private void buildNode(List<FunctionOrgTree> treeNodeList, Map<Long, OrgUnit> orgUnitMap, List<FunctionOrgTreeModifyDto.VirtualBusinessUnit> child, FunctionOrgTree parent) {
        if (CollectionUtils.isEmpty(child)) {
            return;
        }
        // Numbering restarts at 1 for each sibling list and advances only for units that are
        // found. Children [A, unknown, B] get 1 and 2.
        int sortNum = 1;
        for (FunctionOrgTreeModifyDto.VirtualBusinessUnit virtualBusinessUnit : child) {
            OrgUnit orgUnit = orgUnitMap.get(virtualBusinessUnit.getBusinessUnitId());
            if (null == orgUnit) {
                // An unknown unit also drops its whole DTO subtree, because the recursion below is
                // skipped.
                continue;
            }
            FunctionOrgTree node = FunctionOrgTree.buildVirtualBusinessTree(idWorker.nextId(), parent, orgUnit, sortNum++);
            treeNodeList.add(node);
            this.buildNode(treeNodeList, orgUnitMap, virtualBusinessUnit.getChild(), node);
        }
    }

}
