/*
 * Forms one node of a function organisation tree, and a whole tree is built by nesting these nodes
 * in the child lists. Each node holds both a unit id and a custom tree node id, plus the unit's
 * code, name, sort number, status, type, function type and external source type. child starts null
 * and nothing here fills it, so code that walks the tree must handle a null list as well as an
 * empty one.
 */
package com.renrelin.mp.org.api.organization.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.organization.OrgUnitType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 职能组织树
 */
@Schema(title = "职能组织树")
public class FunctionOrgTreeVo {

    @Schema(title = "组织单元id")
    private Long unitId;

    /**
     * Separate from unitId, so the tree node and the unit it shows are identified independently.
     */
    @Schema(title = "自定义树节点id")
    private Long customTreeId;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "排序号")
    private Integer sortNo;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "单元类型")
    private OrgUnitType type;

    /**
     * A plain String rather than an enum, so any function type code passes through unchecked.
     */
    @Schema(title = "职能类型")
    private String functionType;

    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;

    /**
     * Each element is another FunctionOrgTreeVo, and depth is set only by how the builder nests
     * them. A recursive reader must stop at a null or empty list.
     */
    @Schema(title = "子单元")
    private List<FunctionOrgTreeVo> child;

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getCustomTreeId() {
        return customTreeId;
    }

    public void setCustomTreeId(Long customTreeId) {
        this.customTreeId = customTreeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public List<FunctionOrgTreeVo> getChild() {
        return child;
    }

    public void setChild(List<FunctionOrgTreeVo> child) {
        this.child = child;
    }
}
