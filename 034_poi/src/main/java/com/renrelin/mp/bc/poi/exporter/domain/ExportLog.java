/*
 * Holds one export task's record, mapped to the bc_export_log table through @Table, with the
 * common business and app-instance fields inherited from its base entity. Its fields track the
 * task status, rows processed against the total, the query conditions kept as one string, the
 * result file location and stored file id, the finish time, and an extra message that holds the
 * error text on failure. Every accessor is a plain getter or setter with no checks, so any field
 * may be null until set.
 */
package com.renrelin.mp.bc.poi.exporter.domain;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.poi.exporter.ExportStatus;

import java.util.Date;

/**
 * The table name binds this entity to its database table; changing it sends every read and write
 * to another table.
 */
@Table(name = "bc_export_log")
public class ExportLog extends BusinessEntityWithAppInstance {

    /**
     * 业务类型
     */
    private String     businessType;
    /**
     * 实体编码
     */
    private String     entityCode;
    /**
     * 执行状态
     */
    private ExportStatus exportStatus;

    /**
     * 处理的数据行数
     */
    private Integer processNum;

    /**
     * 完成时间
     */
    private Date   finishTime;

    /**
     * 源文件名称
     */
    private String sourceFileName;

    /**
     * 结果文件地址
     */
    private String resultFileUrl;

    /**
     * 扩展消息。如果执行失败，错误信息
     */
    private String extendMsg;
    /**
     * 需要处理总数
     */
    private Integer totalNum;

    /**
     * 查询条件
     */
    private String queryParams;

    /**
     * 存储文件id
     */
    private Long fileMetadataId;


    public Long getFileMetadataId() {
        return fileMetadataId;
    }

    public void setFileMetadataId(Long fileMetadataId) {
        this.fileMetadataId = fileMetadataId;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public String getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getExtendMsg() {
        return extendMsg;
    }

    public void setExtendMsg(String extendMsg) {
        this.extendMsg = extendMsg;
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
     * processNum and totalNum are separate boxed Integers, so progress such as 40 of 100 rows is
     * known only when both are set, and either may be null.
     */
    public Integer getProcessNum() {
        return processNum;
    }

    public void setProcessNum(Integer processNum) {
        this.processNum = processNum;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public String getResultFileUrl() {
        return resultFileUrl;
    }

    public void setResultFileUrl(String resultFileUrl) {
        this.resultFileUrl = resultFileUrl;
    }
}
