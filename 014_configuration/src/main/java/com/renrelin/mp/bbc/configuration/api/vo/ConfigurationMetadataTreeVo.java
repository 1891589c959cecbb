/*
 * Node of a configuration metadata tree. It inherits every metadata field and adds a list of child
 * nodes of its own type, which ConfigurationMetadataVo.buildTree fills.
 */
package com.renrelin.mp.bbc.configuration.api.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "配置元数据树节点")
public class ConfigurationMetadataTreeVo extends ConfigurationMetadataVo {
    @Schema(title = "子节点列表")
    private List<ConfigurationMetadataTreeVo> children;

    public List<ConfigurationMetadataTreeVo> getChildren() {
        return children;
    }

    public void setChildren(List<ConfigurationMetadataTreeVo> children) {
        this.children = children;
    }
}
