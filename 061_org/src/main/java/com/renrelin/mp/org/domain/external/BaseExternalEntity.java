/*
 * Base entity for tenant-scoped records that can come from an external system. Alongside the
 * inherited tenant fields, it holds the source type, the record's id in that source, and the
 * external app id.
 */
package com.renrelin.mp.org.domain.external;

import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;

/**
 * 能够被外部导入的数据的基础实体.
 */
public class BaseExternalEntity extends BusinessEntityWithTenant {

    /**
     * 来源类型.
     */
    private ExternalSourceType externalSourceType;

    /**
     * 来源系统中的ID.
     */
    private String externalId;

    /**
     * 外部应用ID.
     */
    private String externalAppId;

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    /**
     * 设置外部属性信息.
     *
     * @param vo 对象
     */
    public void setExternalInfo(BaseExternalVo vo) {
        // Despite the setter-style name, data flows outward: the three external fields of this
        // entity are written onto the given vo, overwriting what it held, and a null vo fails
        // here.
        vo.setExternalId(this.getExternalId());
        vo.setExternalAppId(this.getExternalAppId());
        vo.setExternalSourceType(this.getExternalSourceType());
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }
}
