/*
 * Bundles one text payload for a websocket destination with the ids of the users who should get
 * it, so a single instance can address several users at once.
 */
package com.renrelin.mp.mc.api.message.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * websocket消息dto
 *
 */
@Schema(title = "websocket消息dto")
public class WebSocketMessageDto {

    @Schema(title = "主题")
    private String destination;

    @Schema(title = "消息内容")
    private String message;

    /**
     * A list of user ids, unlike MessageAddReqDto, which names exactly one receiver per record.
     */
    @Schema(title = "接收用户id集合")
    private List<Long> userIds;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
