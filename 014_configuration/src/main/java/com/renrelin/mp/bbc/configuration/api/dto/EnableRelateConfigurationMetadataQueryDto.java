/*
 * Carries the filters for listing configuration metadata that may be linked as related items: a
 * required function group id, an optional parent metadata id, a name pattern and a group id.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "获取允许关联的元数据列表查询参数")
public class EnableRelateConfigurationMetadataQueryDto {

    @Schema(title = "功能主键 不能为空")
    @NotNull
    private Long functionGroupId;

    @Schema(title = "父级配置元数据主键，如果不为空，则会返回关联了此id的配置项元数据")
    private Long parentConfigurationMetadataId;

    /**
     * The class adds no wildcards to the name pattern; it stores the string exactly as given.
     */
    @Schema(title = "配置名称模糊查询条件")
    private String configurationNameLike;

    /**
     * Holds 0 unless the setter is called, so the group filter has a value by default; setting
     * null stores null.
     */
    @Schema(title = "配置分组")
    private Long groupId=0L;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public Long getParentConfigurationMetadataId() {
        return parentConfigurationMetadataId;
    }

    public void setParentConfigurationMetadataId(Long parentConfigurationMetadataId) {
        this.parentConfigurationMetadataId = parentConfigurationMetadataId;
    }

    public String getConfigurationNameLike() {
        return configurationNameLike;
    }

    public void setConfigurationNameLike(String configurationNameLike) {
        this.configurationNameLike = configurationNameLike;
    }
}
