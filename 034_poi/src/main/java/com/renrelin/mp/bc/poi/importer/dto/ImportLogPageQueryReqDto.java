/*
 * Request body for paging import logs: optional filters on id, entity code, business type, status,
 * a created-time window and creator name, with paging and sort inherited from OrderPageParam.
 * ImportLogQueryBean copies each filter across and derives its sort from this same object through
 * OrderFragment.fromOrderPageParam.
 */
package com.renrelin.mp.bc.poi.importer.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.poi.importer.ImportStatus;

import java.util.Date;

/**
 * 导入日志分页查询参数模型
 */
public class ImportLogPageQueryReqDto extends OrderPageParam {
    /**
     * 导入id
     */
    private Long id;
    /**
     * 实体编码
     */
    private String entityCode;
    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 导入状态
     */
    private ImportStatus importStatus;
    /**
     * 创建时间-从
     */
    private Date createdTimeGe;
    /**
     * 创建时间-到
     */
    private Date createdTimeLe;
    /**
     * 创建人名称
     */
    private String createdUserName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public ImportStatus getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(ImportStatus importStatus) {
        this.importStatus = importStatus;
    }

    /**
     * Lower end of the created-time window; the query bean compares it with greater-or-equal, so
     * the bound itself is included.
     */
    public Date getCreatedTimeGe() {
        return createdTimeGe;
    }

    public void setCreatedTimeGe(Date createdTimeGe) {
        this.createdTimeGe = createdTimeGe;
    }

    public Date getCreatedTimeLe() {
        return createdTimeLe;
    }

    public void setCreatedTimeLe(Date createdTimeLe) {
        this.createdTimeLe = createdTimeLe;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }
}
