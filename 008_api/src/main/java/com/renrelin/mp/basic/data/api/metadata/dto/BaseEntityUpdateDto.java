/*
 * Edit request for an entity's basic settings: the inherited fields plus a required version
 * string, convertible to EntityUpdateDto.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import org.springframework.beans.BeanUtils;

@Schema(title = "基础实体编辑参数")
public class BaseEntityUpdateDto extends BaseEntityDto {

    @Schema(title = "版本")
    @NotNull
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Shallow copy by matching property names, so the result shares the same ownerConfig object as
     * this one.
     */
    public EntityUpdateDto toEntityUpdateDto() {
        EntityUpdateDto entityUpdateDto = new EntityUpdateDto();
        BeanUtils.copyProperties(this, entityUpdateDto);
        return entityUpdateDto;
    }
}
