/*
 * Maps one row of the bd_business_object_entity table, which links a business object, by id and
 * code, to an entity code, on top of the data layer's Long-keyed entity base.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.bc.dal.annotation.Table;

/**
 * 业务对象-实体关联关系
 */
@Table(name = "bd_business_object_entity")
public class BusinessObjectEntity extends com.renrelin.mp.bc.dal.model.Entity<Long> {
    /**
     * 业务对象ID
     */
    private Long businessObjectId;
    /**
     * 业务对象编码
     */
    private String businessObjectCode;
    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * Because this is the only declared constructor, Java adds no no-argument one, so every
     * instance is built with all three link values, any of which may be null.
     */
    public BusinessObjectEntity(Long businessObjectId, String businessObjectCode, String entityCode) {
        this.businessObjectId = businessObjectId;
        this.businessObjectCode = businessObjectCode;
        this.entityCode = entityCode;
    }

    public Long getBusinessObjectId() {
        return businessObjectId;
    }

    public void setBusinessObjectId(Long businessObjectId) {
        this.businessObjectId = businessObjectId;
    }

    public String getBusinessObjectCode() {
        return businessObjectCode;
    }

    public void setBusinessObjectCode(String businessObjectCode) {
        this.businessObjectCode = businessObjectCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }
}
