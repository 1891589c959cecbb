/*
 * Filters for paging through message records. It extends PageParam and adds six fields that mirror
 * same-named fields of MessageAddReqDto, so the same string values apply: EVENT or MANUAL, SUCCESS
 * or FAIL, and READ or UN_READ.
 */
package com.renrelin.mp.mc.api.message.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 消息记录查询dto
 *
 */
@Schema(title = "消息记录查询dto")
public class MessageQueryReqDto extends PageParam {

    @Schema(title = "推送类型：EVENT=事件推送，MANUAL=手动推送")
    private String pushType;

    @Schema(title = "推送id")
    private Long pushId;

    @Schema(title = "渠道类型编码")
    private String channelType;

    /**
     * Every filter is an object type, so an unset filter stays null rather than zero or false. How
     * a null filter is treated is left to whoever runs the query.
     */
    @Schema(title = "接收人id")
    private Long receiverId;

    @Schema(title = "推送状态：SUCCESS=成功，FAIL=失败")
    private String status;

    @Schema(title = "读取状态：READ=已读，UN_READ=未读")
    private String isRead;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
