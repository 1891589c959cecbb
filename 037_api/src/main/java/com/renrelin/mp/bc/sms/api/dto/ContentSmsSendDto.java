/*
 * Carries the receivers and the literal text of one send request as plain mutable properties; the
 * shown code checks neither, so null or empty values pass through.
 */
package com.renrelin.mp.bc.sms.api.dto;

import java.util.List;

/**
 * 指定内容发送短信参数
 */
public class ContentSmsSendDto {

    /**
     * 接收手机号码
     */
    private List<String> phoneNumbers;

    /**
     * 短信内容
     */
    private String content;

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
