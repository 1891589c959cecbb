/*
 * Holds the fields shared by single and batch SMS send results. These are the call outcome as a
 * SmsSendCallResult with its description, an optional result id, the raw code and message given
 * back by the sender, and a map of extra data. It is a plain mutable bean with no checks, so any
 * field stays null until set.
 */
package com.renrelin.mp.bc.sms.api.vo;

import com.renrelin.mp.bc.sms.api.enums.SmsSendCallResult;

import java.util.Map;

public class BaseResultVo {

    /**
     * 调用结果
     */
    private SmsSendCallResult callResult;
    /**
     * 调用结果描述
     */
    private String resultMessage;
    /**
     * 反馈的结果id， 如果有的话
     */
    private String resultId;

    /**
     * 原始反馈结果代码，如果有的话
     */
    private String sourceResultCode;

    /**
     * 原始反馈的结果描述，如果有的话
     */
    private String sourceResultMessage;

    /**
     * 扩展信息
     */
    private Map<String, Object> extInfos;

    public SmsSendCallResult getCallResult() {
        return callResult;
    }

    /**
     * Nothing here checks the outcome against the per-receiver or per-message results held by
     * subclasses.
     */
    public void setCallResult(SmsSendCallResult callResult) {
        this.callResult = callResult;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getSourceResultCode() {
        return sourceResultCode;
    }

    /**
     * The raw code and message are kept apart from callResult and resultMessage, so both the
     * interpreted outcome and the original reply can be reported.
     */
    public void setSourceResultCode(String sourceResultCode) {
        this.sourceResultCode = sourceResultCode;
    }

    public String getSourceResultMessage() {
        return sourceResultMessage;
    }

    public void setSourceResultMessage(String sourceResultMessage) {
        this.sourceResultMessage = sourceResultMessage;
    }

    public Map<String, Object> getExtInfos() {
        return extInfos;
    }

    /**
     * This stores the caller's map reference itself, so later changes to that map show through
     * getExtInfos.
     */
    public void setExtInfos(Map<String, Object> extInfos) {
        this.extInfos = extInfos;
    }
}
