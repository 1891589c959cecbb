/*
 * Recursive node of the code-rule center tree, holding a code, a name and child nodes of the same
 * type. This nesting lets property binding build levels from keys such as nodes[0].children[0].
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 编码规则中心树节点（由配置 code-rule-center-tree.nodes 给出）
 */
@Schema(title = "中心树节点")
public class CenterTree {

    /**
     * 节点编码
     */
    @Schema(title = "编码")
    private String code;

    /**
     * 节点名称
     */
    @Schema(title = "名称")
    private String name;

    /**
     * 子节点
     */
    @Schema(title = "子节点")
    private List<CenterTree> children;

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

    /**
     * Returns the stored list itself; until setChildren is called it is null, not empty.
     */
    public List<CenterTree> getChildren() {
        return children;
    }

    public void setChildren(List<CenterTree> children) {
        this.children = children;
    }
}
