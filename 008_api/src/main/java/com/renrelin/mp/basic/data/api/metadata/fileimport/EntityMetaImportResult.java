/*
 * Carries the outcome of a metadata import back to the caller: counts of failed, successful and
 * total rows, where to fetch the error file, and a status text.
 */
package com.renrelin.mp.basic.data.api.metadata.fileimport;

/**
 * 元数据导入结果Dto
 */
public class EntityMetaImportResult {

    /**
     * 失败行数
     */
    private int failRowCount = 0;

    /**
     * 成功行数
     */
    private int successRowCount = 0;
    /**
     * 总行数
     */
    private int totalRowCount = 0;

    /**
     * 错误文件地址
     */
    private String errorFileUrl;

    /**
     * 导入状态
     */
    private String importStatus;

    public int getFailRowCount() {
        return failRowCount;
    }

    public void setFailRowCount(int failRowCount) {
        this.failRowCount = failRowCount;
    }

    public int getSuccessRowCount() {
        return successRowCount;
    }

    public void setSuccessRowCount(int successRowCount) {
        this.successRowCount = successRowCount;
    }

    /**
     * The three counts start at zero and change only through their setters; this class does not
     * tie the total to the success and fail counts.
     */
    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    public String getErrorFileUrl() {
        return errorFileUrl;
    }

    public void setErrorFileUrl(String errorFileUrl) {
        this.errorFileUrl = errorFileUrl;
    }

    public String getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(String importStatus) {
        this.importStatus = importStatus;
    }
}
