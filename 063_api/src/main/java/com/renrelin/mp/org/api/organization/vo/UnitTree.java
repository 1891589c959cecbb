/*
 * Builds an organisation unit tree. Each node holds a unit's id, code, name, sort number, status,
 * root id, unit type and external source type, and its child units are further UnitTree nodes in
 * the child list. The class only stores values; building and ordering the tree is left to the code
 * that fills it.
 */
package com.renrelin.mp.org.api.organization.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.organization.OrgUnitType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 组织单元树
 */
@Schema(title = "组织单元树")
public class UnitTree {

    @Schema(title = "组织单元id")
    private Long unitId;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "排序号")
    private Integer sortNo;

    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * rootId names the top unit of the tree this node belongs to. A node at any depth can
     * therefore be tied to its root without walking upward, which matters because nodes keep no
     * parent link.
     */
    @Schema(title = "所属根单元id")
    private Long rootId;

    @Schema(title = "单元类型")
    private OrgUnitType type;

    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;

    /**
     * Starts null, and nothing here sets an empty list, so code walking the tree must treat null
     * as no children. The list is stored and returned by reference.
     */
    @Schema(title = "子单元")
    private List<UnitTree> child;

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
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

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public List<UnitTree> getChild() {
        return child;
    }

    public void setChild(List<UnitTree> child) {
        this.child = child;
    }
}
