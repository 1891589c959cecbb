/*
 * Mutable holder for the outcome of importing one sheet: a start time stamped when the object is
 * built, an elapsed time, a finished flag, a success flag with a failure message, per-row failures
 * kept as two parallel lists, and three row counters. No method computes anything; whoever runs
 * the import fills every value, and AsyncImportTest polls a list of these until finishFlag turns
 * true.
 */
package com.renrelin.mp.bc.poi.importer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 导入结果（单个sheet），异步导入时以JSON存入缓存供查询进度
 */
public class ImportResult {
    /**
     * 结果唯一标识
     */
    private String uid;
    /**
     * 开始执行时间
     */
    private Date invokeTime = new Date();
    /**
     * 已用时间（毫秒）
     */
    private Long usedTime;
    /**
     * 是否处理结束
     */
    private Boolean finishFlag = false;
    /**
     * 是否处理成功
     */
    private Boolean success;
    /**
     * 失败信息
     */
    private String failMsg;
    /**
     * 失败的行号（不含头行）
     */
    private List<Integer> failRowNums = new ArrayList<>();
    /**
     * 失败行的错误信息，与 failRowNums 一一对应
     */
    private List<String> failRowMsgs = new ArrayList<>();
    /**
     * 失败行数
     */
    private int failRowCount = 0;
    /**
     * 成功行数
     */
    private int successRowCount = 0;
    /**
     * 处理的总行数
     */
    private int totalRowCount = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Defaults to the moment the object was constructed; AsyncImportTest compares it with its own
     * start time to skip results left over from earlier runs.
     */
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

    /**
     * Starts false, while success stays null until it is set, so read success only once this is
     * true.
     */
    public Boolean getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(Boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    /**
     * Returns the list itself, so adding to it changes this result; keep failRowMsgs the same
     * length so that index i of both lists describes one row.
     */
    public List<Integer> getFailRowNums() {
        return failRowNums;
    }

    public void setFailRowNums(List<Integer> failRowNums) {
        this.failRowNums = failRowNums;
    }

    public List<String> getFailRowMsgs() {
        return failRowMsgs;
    }

    public void setFailRowMsgs(List<String> failRowMsgs) {
        this.failRowMsgs = failRowMsgs;
    }

    /**
     * Kept apart from failRowNums: adding a failed row to the list does not bump this count, so
     * whoever fills the result must do both.
     */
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
