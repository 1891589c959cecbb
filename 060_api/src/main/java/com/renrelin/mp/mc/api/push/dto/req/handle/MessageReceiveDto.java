/*
 * Holds a display name and receiver object for one receiver, as used in the mail receiver list;
 * the no-argument constructor leaves both null.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

/**
 * 消息接收人：名称和接收对象（如邮箱地址）
 *
 */
public class MessageReceiveDto {

    /**
     * 接收人名称
     */
    private String userName;

    /**
     * 接收对象
     */
    private String receiverObject;

    public MessageReceiveDto() {
    }

    /**
     * Argument order is name first, then the receiver object, such as a mail address.
     */
    public MessageReceiveDto(String userName, String receiverObject) {
        this.userName = userName;
        this.receiverObject = receiverObject;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReceiverObject() {
        return receiverObject;
    }

    public void setReceiverObject(String receiverObject) {
        this.receiverObject = receiverObject;
    }
}
