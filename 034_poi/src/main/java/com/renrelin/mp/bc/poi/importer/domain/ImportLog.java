/*
 * Persistent record of one import batch in bc_import_log: the business type and entity it served,
 * its ImportStatus, the uploaded file name, where the result file was stored, and the total,
 * imported and failed row counts. The id that ExcelImportTest reads through getId is inherited
 * from BusinessEntityWithAppInstance, not declared in this class.
 */
package com.renrelin.mp.bc.poi.importer.domain;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.poi.importer.ImportStatus;

/**
 * 导入批次日志，存于 bc_import_log；记录导入状态、行数与结果文件
 */
@Table(name = "bc_import_log")
public class ImportLog extends BusinessEntityWithAppInstance {

    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 实体编码
     */
    private String entityCode;
    /**
     * 导入状态
     */
    private ImportStatus importStatus;
    /**
     * 源文件名称
     */
    private String sourceFileName;
    /**
     * 结果文件地址
     */
    private String resultFileUrl;
    /**
     * 导入总行数
     */
    private Integer totalNum;
    /**
     * 导入成功行数
     */
    private Integer importNum;
    /**
     * 导入失败行数
     */
    private Integer failedNum;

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

    public ImportStatus getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(ImportStatus importStatus) {
        this.importStatus = importStatus;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    /**
     * ExcelImportTest reads the result file back from this address through the in-memory file
     * service.
     */
    public String getResultFileUrl() {
        return resultFileUrl;
    }

    public void setResultFileUrl(String resultFileUrl) {
        this.resultFileUrl = resultFileUrl;
    }

    /**
     * Boxed, so null until set. In ExcelImportTest four data rows give totalNum 4, importNum 2 and
     * failedNum 2, a mix logged as PART_SUCCESS, while one row with nothing imported ends FAILED.
     */
    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Integer getImportNum() {
        return importNum;
    }

    public void setImportNum(Integer importNum) {
        this.importNum = importNum;
    }

    public Integer getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(Integer failedNum) {
        this.failedNum = failedNum;
    }
}
