/*
 * A published snapshot of an entity, stored in bd_entity_release. It has the shared attributes of
 * EntityCommon plus the source entity's id, a current-release flag and the version that replaced
 * it. It converts to view objects for detail, list and page-design use.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.vo.EntityForPageDesignVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;

/**
 * 实体发布版本
 */
@Table(name = "bd_entity_release")
public class EntityRelease extends EntityCommon {

    /**
     * 实体ID
     */
    private Long entityId;

    /**
     * 是否当前版本
     */
    private Boolean currentFlag;

    /**
     * 取代该版本的版本号
     */
    private String nextVersion;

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

    public String getNextVersion() {
        return nextVersion;
    }

    public void setNextVersion(String nextVersion) {
        this.nextVersion = nextVersion;
    }


    public EntityCommon toCommon() {
        // Returns this same object, not a copy, so changes made through the result change the
        // release.
        return this;
    }

    public EntityReleaseVo toVo() {
        EntityReleaseVo vo = BeanUtils.copyProperties(new EntityReleaseVo(), this);
        // The id is set by hand after the copy so the vo always carries this release's own id,
        // whatever the copy did with it. The other two conversions repeat this step.
        vo.setId(this.getId());
        return vo;
    }

    public EntityReleaseListVo toListVo() {
        EntityReleaseListVo vo = BeanUtils.copyProperties(new EntityReleaseListVo(), this);
        vo.setId(this.getId());
        return vo;
    }

    public EntityForPageDesignVo toPageDesignVo() {
        EntityForPageDesignVo vo = BeanUtils.copyProperties(new EntityForPageDesignVo(), this);
        vo.setId(this.getId());
        return vo;
    }

}
