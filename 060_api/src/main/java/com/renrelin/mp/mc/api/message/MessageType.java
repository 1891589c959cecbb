/*
 * Holds string constants naming message types; they match the TEXT-CARD and TEXT values listed for
 * MessageTemplateCreateReqDto's messageType.
 */
package com.renrelin.mp.mc.api.message;

/**
 * 消息类型
 *
 */
public final class MessageType {
    private MessageType() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 企业微信 文本卡片消息类型
     */
    public static final String WECHAT_CP_TEXT_CARD_TYPE = "TEXT-CARD";

    /**
     * 企业微信 文本消息类型
     */
    public static final String WECHAT_CP_TEXT_TYPE = "TEXT";
}
