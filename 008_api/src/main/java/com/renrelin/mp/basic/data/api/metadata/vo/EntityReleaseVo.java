/*
 * Describes one published version of an entity: the inherited EntityVo data plus the owning
 * entity's id and a flag telling whether this version is the current latest one.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description: 实体已发布版本视图
 */
@Schema(title = "实体已发布版本视图")
public class EntityReleaseVo extends EntityVo {

    private Long entityId;

    /**
     * 是否当前最新版本
     */
    @Schema(title = "是否当前最新版本标识")
    private Boolean currentFlag;

    public EntityReleaseVo() {}

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }
}
