/*
 * Describes one node of a tree that reports differences between entity versions. Each node names
 * an entity or field by name and code and records its edit version, owning entity id and change
 * kind. Nodes nest recursively through sub, and NodeType marks a node as the root, an entity or a
 * field. nodeId lets a client tell nodes apart, and diffMsg gathers the change messages as a set.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

/**
 * 版本差异dto
 */
@Schema(title = "实体版本差异")
public class EntityVersionDifferenceDto {
    /**
     * 节点唯一标识, 方便前端区分节点
     */
    @Schema(title = "节点唯一标识, 方便前端区分节点")
    private String nodeId;

    /**
     * 节点类型
     */
    @Schema(title = "节点类型")
    private NodeType nodeType;

    /**
     * 名称
     */
    @Schema(title = "名称")
    private String name;

    /**
     * 编码
     */
    @Schema(title = "编码")
    private String code;

    /**
     * 编辑版本号
     */
    @Schema(title = "编辑版本号")
    private String editVersion;

    /**
     * 实体id
     */
    @Schema(title = "实体id")
    private Long entityId;

    /**
     * 操作类型
     */
    @Schema(title = "操作类型")
    private OptionType optionType;

    /**
     * 子节点
     */
    @Schema(title = "子节点")
    private List<EntityVersionDifferenceDto> sub;

    /**
     * 变更的信息
     */
    @Schema(title = "变更的信息")
    private Set<String> diffMsg;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Because this is a Set, the same message added twice is kept once. It stays null until a
     * caller sets it.
     */
    public Set<String> getDiffMsg() {
        return diffMsg;
    }

    public void setDiffMsg(Set<String> diffMsg) {
        this.diffMsg = diffMsg;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    /**
     * Returns the stored list itself, so changes to it change this node's children. It is null
     * until set, so readers must check for null before iterating.
     */
    public List<EntityVersionDifferenceDto> getSub() {
        return sub;
    }

    public void setSub(List<EntityVersionDifferenceDto> sub) {
        this.sub = sub;
    }

    public String getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(String editVersion) {
        this.editVersion = editVersion;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    /**
     * Marks what kind of node this is. ROOT is the one constant without a description, while
     * ENTITY and FIELD mark entity and field nodes.
     */
    public enum NodeType {
        ROOT,

        /**
         * 实体
         */
        ENTITY,

        /**
         * 字段
         */
        FIELD
    }

    /**
     * Records how a node changed. OTHER covers any change that is none of create, update or
     * delete.
     */
    public enum OptionType {
        /**
         * 新增
         */
        CREATE,

        /**
         * 变更
         */
        UPDATE,

        /**
         * 删除
         */
        DELETE,

        /**
         * 其他类型
         */
        OTHER
    }
}
