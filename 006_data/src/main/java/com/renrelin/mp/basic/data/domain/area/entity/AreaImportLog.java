/*
 * Records one area import run. It takes the times, flags, failure details and row counts from an
 * import result and stores them as a bd_area_import_log row. The per-row failure numbers and
 * messages are kept as JSON strings, and the run's duration is measured when the log is built.
 */
package com.renrelin.mp.basic.data.domain.area.entity;

import com.renrelin.mp.basic.data.api.area.enums.ImportSource;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.poi.importer.ImportResult;

import java.util.Date;

@Table(name = "bd_area_import_log")
public class AreaImportLog extends BusinessEntity {
    /**
     * 导入类型
     */
    private ImportType type;
    /**
     * 来源，用于记录该导入属于哪个导入任务的
     */
    private ImportSource source;
    
    private Date invokeTime;
    private Long usedTime;
    private Boolean finishFlag;
    private Boolean successFlag;
    private String failMsg;
    private String failRowNums;
    private String failRowMsgs;
    /**
     * The row counters start at zero and are then overwritten from the import result by the
     * constructor.
     */
    private int failRowCount = 0;
    private int successRowCount = 0;
    private int totalRowCount = 0;

    /**
     * The result's invoke time must be non-null, because the duration is computed from it.
     */
    public AreaImportLog(ImportResult importResult, ImportType type, ImportSource source) {
        this.invokeTime = importResult.getInvokeTime();
        // Elapsed time runs from the start of the import to the moment this log is built. For
        // example, an invoke time of 1000 ms and a current time of 4500 ms give 3500 ms.
        this.usedTime = System.currentTimeMillis() - this.invokeTime.getTime();
        this.finishFlag = importResult.getFinishFlag();
        this.successFlag = importResult.getSuccess();
        this.failMsg = importResult.getFailMsg();
        // The failing row numbers and their messages are serialized to JSON, so a list of any
        // length fits in one text column.
        this.failRowNums = JsonUtils.toJson(importResult.getFailRowNums());
        this.failRowMsgs = JsonUtils.toJson(importResult.getFailRowMsgs());
        this.type = type;
        this.source = source;
        this.failRowCount = importResult.getFailRowCount();
        this.successRowCount = importResult.getSuccessRowCount();
        this.totalRowCount = importResult.getTotalRowCount();
    }

    public ImportType getType() {
        return type;
    }

    public void setType(ImportType type) {
        this.type = type;
    }

    public ImportSource getSource() {
        return source;
    }

    public void setSource(ImportSource source) {
        this.source = source;
    }

    public Date getInvokeTime() {
        return invokeTime;
    }

    public void setInvokeTime(Date invokeTime) {
        this.invokeTime = invokeTime;
    }

    public Long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Long usedTime) {
        this.usedTime = usedTime;
    }

    public Boolean getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(Boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public Boolean getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(Boolean successFlag) {
        this.successFlag = successFlag;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getFailRowNums() {
        return failRowNums;
    }

    public void setFailRowNums(String failRowNums) {
        this.failRowNums = failRowNums;
    }

    public String getFailRowMsgs() {
        return failRowMsgs;
    }

    public void setFailRowMsgs(String failRowMsgs) {
        this.failRowMsgs = failRowMsgs;
    }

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

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }
}
