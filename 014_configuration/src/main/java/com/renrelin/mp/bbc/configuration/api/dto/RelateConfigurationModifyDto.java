/*
 * Wraps a list of ConfigurationModifyDto, and ConfigurationModifyDto in turn holds a list of these
 * wrappers, so related modifications nest recursively. The list may be null.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "关联配置修改参数")
public class RelateConfigurationModifyDto {
    @Schema(title = "关联的配置数据")
    private List<ConfigurationModifyDto> relateConfigurationList;

    public List<ConfigurationModifyDto> getRelateConfigurationList() {
        return relateConfigurationList;
    }

    public void setRelateConfigurationList(List<ConfigurationModifyDto> relateConfigurationList) {
        this.relateConfigurationList = relateConfigurationList;
    }

}
