/*
 * Persists nodes of a custom (function) org tree in org_function_org_tree. Each node points at a
 * real org unit through unitId, and at its place in the tree through parentId, rootId and a
 * pipe-delimited ancestor path in allParentId. buildVirtualTree makes the VIRTUAL root for a
 * function type from an OrgUnit, and buildVirtualBusinessTree adds VIRTUAL_BUSINESS children under
 * such a root or under another child. toFunctionOrgTreeVo turns a node into the front-end shape,
 * and parentChangeParent rewrites the ancestor path when an ancestor moves.
 */
package com.renrelin.mp.org.domain.org.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.organization.OrgUnitType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;

/**
 * 自定义组织树.
 */
@Table(name = "org_function_org_tree")
public class FunctionOrgTree extends BusinessEntityWithTenant {
    /**
     * 父ID.
     */
    private Long parentId;

    /**
     * 祖宗们的ID.
     */
    private String allParentId;

    /**
     * 业务组织顺序号.
     */
    private Integer sortNo;

    /**
     * 组织节点类型.
     */
    private OrgUnitType type;

    /**
     * 自定义组织类型.
     */
    private String functionType;

    /**
     * 根ID.
     */
    private Long rootId;

    /**
     * 自定义组织ID.
     */
    private Long unitId;

    /**
     * Copies placement and tenant from the org unit and points unitId at it, but sets no id.
     * Because buildVirtualBusinessTree reads parent.getId(), a child built before this node has an
     * id gets a null parentId and "null" in its path.
     */
    public static FunctionOrgTree buildVirtualTree(OrgUnit orgUnit, FunctionTypeDto functionType) {
        FunctionOrgTree tree = new FunctionOrgTree();
        tree.setFunctionType(functionType.getCode());
        tree.setParentId(orgUnit.getParentId());
        tree.setAllParentId(orgUnit.getAllParentId());
        tree.setSortNo(orgUnit.getSortNo());
        tree.setType(OrgUnitType.VIRTUAL);
        tree.setRootId(orgUnit.getRootId());
        tree.setUnitId(orgUnit.getId());
        tree.setTenantId(orgUnit.getTenantId());
        return tree;
    }

    /**
     * @param id         id
     * @param parent     虚拟根节点/父业务组织
     * @param sourceUnit 源业务组织
     * @param sortNum    顺序号
     * @return 返回自定义组织树中的业务组织
     */
    public static FunctionOrgTree buildVirtualBusinessTree(long id, FunctionOrgTree parent, OrgUnit sourceUnit,
                                                           int sortNum) {
        FunctionOrgTree functionOrgTree = new FunctionOrgTree();
        functionOrgTree.setType(OrgUnitType.VIRTUAL_BUSINESS);
        functionOrgTree.setSortNo(sortNum);
        // A VIRTUAL parent starts a fresh path and ignores the path copied from the org unit, so
        // parent id 10 gives "|10|". Any other parent has its path extended: parent 20 with path
        // "|10|" gives "|10|20|", which relies on that path ending in "|".
        if (parent.getType() == OrgUnitType.VIRTUAL) {
            // 虚拟根节点为父时
            functionOrgTree.setAllParentId("|" + parent.getId() + "|");
        } else {
            functionOrgTree.setAllParentId(parent.getAllParentId() + parent.getId() + "|");
        }
        functionOrgTree.setParentId(parent.getId());
        functionOrgTree.setRootId(parent.getRootId());
        functionOrgTree.setFunctionType(parent.getFunctionType());
        functionOrgTree.setTenantId(parent.getTenantId());
        functionOrgTree.setUnitId(sourceUnit.getId());
        functionOrgTree.setId(id);
        return functionOrgTree;
    }

    /**
     * @param sourceUnit 自定义组织树节点
     * @return 返回前端使用的组织树VO.
     */
    public FunctionOrgTreeVo toFunctionOrgTreeVo(FunctionOrgTreeVo sourceUnit) {
        FunctionOrgTreeVo functionOrgTreeVo = new FunctionOrgTreeVo();
        functionOrgTreeVo.setUnitId(sourceUnit.getUnitId());
        functionOrgTreeVo.setSortNo(sourceUnit.getSortNo());
        functionOrgTreeVo.setName(sourceUnit.getName());
        functionOrgTreeVo.setStatus(sourceUnit.getStatus());
        functionOrgTreeVo.setCode(sourceUnit.getCode());
        functionOrgTreeVo.setChild(sourceUnit.getChild());
        // Business units shown inside a custom tree are relabelled VIRTUAL_BUSINESS, and every
        // other type passes through unchanged.
        functionOrgTreeVo.setType(sourceUnit.getType() == OrgUnitType.BUSINESS ?
                OrgUnitType.VIRTUAL_BUSINESS : sourceUnit.getType());
        // The node's own id and function type come from this entity, while every other field comes
        // from the argument.
        functionOrgTreeVo.setCustomTreeId(this.getId());
        functionOrgTreeVo.setFunctionType(this.getFunctionType());
        return functionOrgTreeVo;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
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

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    /**
     * 联动父修改.
     *
     * @param oneOfParent              oneOfParent
     * @param newParentForOneOfParent  newParentForOneOfParent
     */
    public void parentChangeParent(OrgUnit oneOfParent, OrgUnit newParentForOneOfParent) {
        // If either argument is null, the path is left untouched.
        if (null == oneOfParent || null == newParentForOneOfParent) {
            return;
        }

        // Example: this node's path is "|1|2|5|", the moved ancestor's path is "|1|2|", and the
        // new parent id is 7 with path "|1|3|". The replacement is then "|1|3|7|" and the result
        // is "|1|3|7|5|". String.replace swaps every occurrence of the old path, and this node's
        // allParentId must be non-null.
        String oldAllParentId = oneOfParent.getAllParentId();
        String newAllParentId = newParentForOneOfParent.getAllParentId()
                + newParentForOneOfParent.getId() + "|";

        setAllParentId(this.getAllParentId()
                .replace(oldAllParentId, newAllParentId));
    }
}
