/*
 * Plain mutable holder for one receiver's outcome. Nothing ties callResult to resultMessage, so
 * any combination, including nulls, can be set. Every field starts null until its setter is
 * called.
 */
package com.renrelin.mp.bc.sms.api.vo;

import com.renrelin.mp.bc.sms.api.enums.SmsSendCallResult;

/**
 * 单个短信接收人的发送结果
 */
public class SmsSendReceiverResultVo {

    /**
     * 接收手机号码
     */
    private String phoneNumber;

    /**
     * 发送结果，SUCCESS 或 FAIL
     */
    private SmsSendCallResult callResult;

    /**
     * 发送结果描述
     */
    private String resultMessage;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public SmsSendCallResult getCallResult() {
        return callResult;
    }

    public void setCallResult(SmsSendCallResult callResult) {
        this.callResult = callResult;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
