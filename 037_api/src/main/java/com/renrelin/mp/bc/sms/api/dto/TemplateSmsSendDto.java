/*
 * Carries the receivers, the template code and the variables for one send request as plain mutable
 * properties. The setters store the given list and map references as they are, with no copying or
 * checks.
 */
package com.renrelin.mp.bc.sms.api.dto;

import java.util.List;
import java.util.Map;

/**
 * 指定模板发送短信参数
 */
public class TemplateSmsSendDto {

    /**
     * 接收手机号码
     */
    private List<String> phoneNumbers;

    /**
     * 短信模板编码
     */
    private String templateCode;

    /**
     * 模板参数，key为模板中的变量名
     */
    private Map<String, String> templateParams;

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * May return null when no variables were set.
     */
    public Map<String, String> getTemplateParams() {
        return templateParams;
    }

    public void setTemplateParams(Map<String, String> templateParams) {
        this.templateParams = templateParams;
    }
}
