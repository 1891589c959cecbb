/*
 * Adds a receiver list and cc and bcc address lists on top of the inherited receiver fields. None
 * of the three lists is set by either constructor; each starts null and is filled only through its
 * own setter.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

import java.util.List;
import java.util.Map;

/**
 * 邮件接收人：receiverList 不为空时按其发送，否则发送给 receiverObject；另可带抄送、密送
 *
 */
public class MailMessageHandleReceiveReqDto extends MessageHandleReceiveReqDto {

    /**
     * 接收人列表
     */
    private List<MessageReceiveDto> receiverList;

    /**
     * 抄送邮箱列表
     */
    private List<String> ccList;

    /**
     * 密送邮箱列表
     */
    private List<String> bccList;

    public MailMessageHandleReceiveReqDto() {
        super();
    }

    /**
     * All four values go straight to the parent constructor, whose meaning for them is defined
     * there; the three lists stay null.
     */
    public MailMessageHandleReceiveReqDto(Long id, String name, String mail, Map<String, Object> paramsMap) {
        super(id, name, mail, paramsMap);
    }

    public List<MessageReceiveDto> getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(List<MessageReceiveDto> receiverList) {
        this.receiverList = receiverList;
    }

    public List<String> getCcList() {
        return ccList;
    }

    public void setCcList(List<String> ccList) {
        this.ccList = ccList;
    }

    public List<String> getBccList() {
        return bccList;
    }

    public void setBccList(List<String> bccList) {
        this.bccList = bccList;
    }
}
