/*
 * Bundles the view of one entity version with a list of views for its related entities, so a
 * single response carries both.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "实体版本完整视图")
public class EntityViewReleaseFullVo {

    private EntityViewReleaseVo entity;

    /**
     * Each related entity uses the same EntityViewReleaseVo shape as the main entity.
     */
    private List<EntityViewReleaseVo> relateEntityList;

    public EntityViewReleaseVo getEntity() {
        return entity;
    }

    public void setEntity(EntityViewReleaseVo entity) {
        this.entity = entity;
    }

    public List<EntityViewReleaseVo> getRelateEntityList() {
        return relateEntityList;
    }

    public void setRelateEntityList(List<EntityViewReleaseVo> relateEntityList) {
        this.relateEntityList = relateEntityList;
    }
}
