/*
 * The read or unread state of a message, with getEnum turning a stored status string back into its
 * constant.
 */
package com.renrelin.mp.mc.api.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息读取状态
 *
 */
public enum MessageReadStatusEnum {

    /**
     * 已读
     */
    READ("READ", "已读"),
    /**
     * 未读
     */
    UN_READ("UN_READ", "未读");

    private final String status;
    private final String describe;

    MessageReadStatusEnum(String status, String describe) {
        this.status = status;
        this.describe = describe;
    }

    public String getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * 根据status获取枚举，空值或匹配不到时返回null
     */
    public static MessageReadStatusEnum getEnum(String status) {
        if (StringUtils.isBlank(status)) {
            return null;
        }
        // Exact, case-sensitive comparison, so "UN_READ" matches while "UNREAD" or "read" returns
        // null, the same as a blank input.
        for (MessageReadStatusEnum item : MessageReadStatusEnum.values()) {
            if (item.getStatus().equals(status)) {
                return item;
            }
        }
        return null;
    }
}
