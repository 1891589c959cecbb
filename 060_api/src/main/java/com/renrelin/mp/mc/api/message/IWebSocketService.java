package com.renrelin.mp.mc.api.message;

import java.util.Collection;

/**
 * websocket操作api
 *
 */
@Deprecated(forRemoval = true)
public interface IWebSocketService {
    /**
     * 向所有在线用户发送消息
     *
     * @param topic   主题
     * @param message 消息内容
     */
    void sendMessage(String topic, String message);

    /**
     * 指定用户发送消息
     * @param userIds 用户id
     * @param topic 主题
     * @param message 消息体
     */
    void sendMessageToUser(Collection<Long> userIds, String topic, String message);
}
