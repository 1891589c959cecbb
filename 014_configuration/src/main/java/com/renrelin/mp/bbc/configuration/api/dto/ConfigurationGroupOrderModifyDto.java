/*
 * Reorder request for configuration groups, holding group ids in their new order. @NotEmpty
 * rejects a null or empty list, but not duplicate or null ids.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

/**
 * 配置分组排序数据：按列表顺序排列的分组id
 */
@Schema(title = "配置分组排序")
public class ConfigurationGroupOrderModifyDto {

    @Schema(title = "按新顺序排列的分组id")
    @NotEmpty
    private List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
