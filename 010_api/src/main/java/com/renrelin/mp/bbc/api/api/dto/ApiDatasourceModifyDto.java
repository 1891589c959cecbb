/*
 * Modify request for an api datasource, built from the create payload plus the id of the api to
 * change. The factory copies every create property into a fresh instance and then sets the id.
 */
package com.renrelin.mp.bbc.api.api.dto;

import com.renrelin.mp.bc.common.utils.BeanUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * Carries every field of ApiDatasourceCreateDto plus the id of the api to change.
 */
@Schema(title = "api修改")
public class ApiDatasourceModifyDto extends ApiDatasourceCreateDto {

    @NotNull
    @Schema(title = "apiId")
    private Long id;

    /**
     * 由路径中的id和创建参数组成修改参数
     */
    public static ApiDatasourceModifyDto fromApiDatasourceCreateDto(Long id, ApiDatasourceCreateDto dto) {
        // BeanUtils.copyProperties is given a new instance as the target and its result is used as
        // the modify dto.
        ApiDatasourceModifyDto modifyDto = BeanUtils.copyProperties(new ApiDatasourceModifyDto(), dto);
        // Set after the copy, so the id passed in is what the result carries, whatever the copy
        // did.
        modifyDto.setId(id);
        return modifyDto;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
