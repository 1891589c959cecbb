/*
 * Stores an entity of the metadata model in bd_entity, adding release state to the fields from
 * EntityCommon. New entities start at version 1.0 with flag NO_RELEASE. release moves an entity to
 * RELEASED, or to RELEASING when it is SYSTEM-managed. Any later modify moves a RELEASED entity
 * back to NO_RELEASE. No method here sets RELEASING_ERROR. The vo converters copy the entity out
 * with its id and with its version as the edit version.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ReleaseCreateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityListVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;

/**
 * 实体（元数据模型）
 */
@Table(name = "bd_entity")
public class Entity extends EntityCommon {

    /**
     * 发布标识
     */
    private Integer releaseFlag;

    /**
     * 发布中的进度信息（JSON）
     */
    private String releasingInfo;

    public Integer getReleaseFlag() {
        return releaseFlag;
    }

    public void setReleaseFlag(Integer releaseFlag) {
        this.releaseFlag = releaseFlag;
    }

    public String getReleasingInfo() {
        return releasingInfo;
    }

    public void setReleasingInfo(String releasingInfo) {
        this.releasingInfo = releasingInfo;
    }


    /**
     * 未发布（或有未发布的修改）
     */
    public static final Integer RELEASE_FLAG_NO_RELEASE = 0;

    /**
     * 已发布
     */
    public static final Integer RELEASE_FLAG_RELEASED = 1;

    /**
     * 发布中（正在修改表结构）
     */
    public static final Integer RELEASE_FLAG_RELEASING = 2;

    /**
     * 发布出错
     */
    public static final Integer RELEASE_FLAG_RELEASING_ERROR = 3;

    /**
     * 新实体的版本号
     */
    public static final String INIT_VERSION = "1.0";

    public static Entity fromCreateDto(BaseEntityCreateDto dto) {
        Entity entity = BeanUtils.copyProperties(new Entity(), dto);
        // Version and flag are set after the copy, so whatever the dto holds for them is replaced.
        entity.setVersion(INIT_VERSION);
        entity.setReleaseFlag(RELEASE_FLAG_NO_RELEASE);
        return entity;
    }

    @Override
    public Long getEntityId() {
        // For this class the entity id is its own row id.
        return this.getId();
    }

    /**
     * Takes the base properties of the dto; code, version, table names and release state stay.
     */
    public void modify(EntityUpdateDto dto) {
        BeanUtils.copyProperties(this, dto, "id", "code", "version", "realTableName");
        // The no-arg modify runs after the copy, so every base-property change also marks a
        // released entity as having unreleased changes.
        modify();
    }

    /**
     * A released entity that changes has unreleased changes again; an entity being released keeps
     * its flag.
     */
    public void modify() {
        // Worked through: RELEASED (1) becomes NO_RELEASE (0), while NO_RELEASE, RELEASING (2) and
        // RELEASING_ERROR (3) stay. Calling equals on the constant keeps a null flag from
        // throwing.
        if (RELEASE_FLAG_RELEASED.equals(this.getReleaseFlag())) {
            this.setReleaseFlag(RELEASE_FLAG_NO_RELEASE);
        }
    }

    /**
     * Takes the release version. A low-code entity (SYSTEM) must change its tables first and is
     * RELEASING until that is done; the others are RELEASED at once.
     */
    public void release(ReleaseCreateDto dto) {
        this.setVersion(dto.getVersion());
        // The flag is set whatever its previous value. For example, a SYSTEM entity released as
        // version 2.0 ends with version 2.0 and flag 2, and any other type ends with flag 1.
        this.setReleaseFlag(DataManageType.SYSTEM.equals(this.getDataManageType()) ? RELEASE_FLAG_RELEASING : RELEASE_FLAG_RELEASED);
    }

    public EntityCommon toCommon() {
        // Returns this same object typed as its EntityCommon part, not a copy.
        return this;
    }

    public EntityListVo toVo() {
        EntityListVo vo = BeanUtils.copyProperties(new EntityListVo(), this);
        vo.setId(this.getId());
        // editVersion mirrors the current version; the same step follows in each converter below.
        vo.setEditVersion(this.getVersion());
        return vo;
    }

    public EntityEditVo toEditVo() {
        EntityEditVo vo = BeanUtils.copyProperties(new EntityEditVo(), this);
        vo.setId(this.getId());
        vo.setEditVersion(this.getVersion());
        return vo;
    }

    public BaseEntityEditVo toBaseEntityEditVo() {
        BaseEntityEditVo vo = BeanUtils.copyProperties(new BaseEntityEditVo(), this);
        vo.setId(this.getId());
        vo.setEditVersion(this.getVersion());
        return vo;
    }

}
