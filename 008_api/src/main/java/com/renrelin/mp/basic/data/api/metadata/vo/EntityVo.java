/*
 * Extends BaseEntityVo with the entity's BOM configuration; the release list, release and
 * view-release views all build on this class.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;

import io.swagger.v3.oas.annotations.media.Schema;

public class EntityVo extends BaseEntityVo {

    @Schema(title = "实体bom配置")
    private EntityBomConfigDto entityBomConfig;

    public EntityBomConfigDto getEntityBomConfig() {
        return entityBomConfig;
    }

    public void setEntityBomConfig(EntityBomConfigDto entityBomConfig) {
        this.entityBomConfig = entityBomConfig;
    }
}
