/*
 * Represents one node of a flow model for display as a mutable bean: its key, name and type, its
 * placement as x and y coordinates with a width and height, and the outgoing FlowModelLineVo
 * lines. Accessors are plain and do no checks.
 */
package com.renrelin.mp.flow.api.model.vo;

import com.renrelin.mp.flow.api.model.enums.FlowModelNodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 流程模型中的节点: 位置、大小与出线.
 */
public class FlowModelNodeVo {

    @Schema(title = "节点key")
    private String nodeKey;

    @Schema(title = "节点名称")
    private String nodeName;

    @Schema(title = "节点类型")
    private FlowModelNodeType nodeType;

    /**
     * Integer rather than int, so each of the four geometry fields may be null when unset, and
     * units and origin are not fixed here.
     */
    @Schema(title = "横坐标")
    private Integer positionX;

    @Schema(title = "纵坐标")
    private Integer positionY;

    @Schema(title = "宽")
    private Integer width;

    @Schema(title = "高")
    private Integer height;

    /**
     * The outgoing lines list is kept by the reference passed in, and a node with no lines may
     * hold null rather than an empty list.
     */
    @Schema(title = "出线")
    private List<FlowModelLineVo> targetLines;

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public FlowModelNodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(FlowModelNodeType nodeType) {
        this.nodeType = nodeType;
    }

    public Integer getPositionX() {
        return positionX;
    }

    public void setPositionX(Integer positionX) {
        this.positionX = positionX;
    }

    public Integer getPositionY() {
        return positionY;
    }

    public void setPositionY(Integer positionY) {
        this.positionY = positionY;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public List<FlowModelLineVo> getTargetLines() {
        return targetLines;
    }

    public void setTargetLines(List<FlowModelLineVo> targetLines) {
        this.targetLines = targetLines;
    }
}
