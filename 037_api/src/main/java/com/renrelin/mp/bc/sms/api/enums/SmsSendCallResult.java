package com.renrelin.mp.bc.sms.api.enums;

/**
 * 短信调用结果
 */
public enum SmsSendCallResult {

    /**
     * 完全成功, 接口调用成功，并且所有短信接收人都发送成功
     */
    SUCCESS,
    /**
     * 部分成功, 接口调用成功, 存在部分短信接收人发送失败
     */
    PART_SUCCESS,
    /**
     * 失败, 接口调用失败, 且所有短信接收人都发送失败
     */
    FAIL;
}
