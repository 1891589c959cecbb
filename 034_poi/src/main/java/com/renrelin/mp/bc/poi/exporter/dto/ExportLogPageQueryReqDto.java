/*
 * Request model for paging through export logs: it adds filters by id, entity code, business type,
 * status, a created-time range and creator name to the paging and ordering parameters inherited
 * from OrderPageParam. ExportLogQueryBean copies these fields one to one and derives its sort
 * order from the inherited part.
 */
package com.renrelin.mp.bc.poi.exporter.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.poi.exporter.ExportStatus;

import java.util.Date;

/**
 * 分页查询参数模型
 */
public class ExportLogPageQueryReqDto extends OrderPageParam {
    /**
     * 导出id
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
     * 导出状态
     */
    private ExportStatus exportStatus;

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

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public ExportStatus getExportStatus() {
        return exportStatus;
    }

    public void setExportStatus(ExportStatus exportStatus) {
        this.exportStatus = exportStatus;
    }

    /**
     * createdTimeGe is the start and createdTimeLe the end of the range, since the query bean maps
     * them to greater-than-or-equal and less-than-or-equal on created_time.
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
