/*
 * Base class for push DTOs, extending EmptyEvent, that holds template parameters, the parameter
 * keys to desensitize when data is written to the database, and a business id. The mail receiver,
 * cc, bcc and message-type setters keep no fields of their own. Each one puts its value into
 * paramsMap under one of the four key constants, so those values travel with the template
 * parameters.
 */
package com.renrelin.mp.mc.api.push.dto;

import com.renrelin.mp.bc.event.EmptyEvent;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageReceiveDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 事件推送扩展性参数类
 *
 */
public class EventPushExtInfoDto extends EmptyEvent {

    /**
     * 邮件接收人对象列表
     */
    public static final String MAIL_RECEIVE_LIST = "mailReceiveList";

    /**
     * 邮件抄送人列表
     */
    public static final String MAIL_CC_LIST = "mailCcList";

    /**
     * 邮件密送人列表
     */
    public static final String MAIL_BCC_LIST = "mailBccList";

    /**
     * 企业微信消息类型
     */
    public static final String WECHAT_CP_MESSAGE_TYPE = "wechatCpMessageType";

    /**
     * 模板参数
     */
    protected Map<String, Object> paramsMap = new HashMap<>();

    /**
     * 写入数据库时需要脱敏的参数key列表
     */
    private Set<String> desensitizeParamKeys;

    /**
     * 业务id
     */
    private Long businessId;

    public EventPushExtInfoDto(){}

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    /**
     * Replaces the whole map and drops anything the mail or message-type setters put earlier, so
     * call it before them.
     */
    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public Set<String> getDesensitizeParamKeys() {
        return desensitizeParamKeys;
    }

    public void setDesensitizeParamKeys(Set<String> desensitizeParamKeys) {
        this.desensitizeParamKeys = desensitizeParamKeys;
    }

    /**
     * 邮件的接收人
     * @param mailReceiveListList 邮件的接收列表
     */
    public void setMailReceiveListList(List<MessageReceiveDto> mailReceiveListList) {
        // Overwrites any earlier value under the same key. With the default HashMap, a null list
        // is stored as a null value.
        paramsMap.put(MAIL_RECEIVE_LIST, mailReceiveListList);
    }

    /**
     * 邮件的cc
     * @param ccList 抄送人列表
     */
    public void setMailCcList(List<String> ccList) {
        paramsMap.put(MAIL_CC_LIST, ccList);
    }

    public void setMailBccList(List<String> bccList) {
        paramsMap.put(MAIL_BCC_LIST, bccList);
    }

    /**
     * The value is stored under the WECHAT_CP_MESSAGE_TYPE key.
     */
    public void setMessageType(String messageType) {
        paramsMap.put(WECHAT_CP_MESSAGE_TYPE, messageType);
    }

    public Long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }
}
