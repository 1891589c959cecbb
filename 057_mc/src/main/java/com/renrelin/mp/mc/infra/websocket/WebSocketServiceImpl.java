/*
 * Pushes text either to everyone subscribed to a destination or to particular users. Per-user
 * sends address each user by the decimal string of their id.
 */
package com.renrelin.mp.mc.infra.websocket;

import com.renrelin.mp.mc.api.message.IWebSocketService;

import java.util.Collection;

import org.springframework.messaging.simp.SimpMessagingTemplate;

/**
 * @description 基于STOMP消息模板的websocket推送, 用户以用户id为principal名称(见WebSocketChannelInterceptor)
 */
public class WebSocketServiceImpl implements IWebSocketService {

    private final SimpMessagingTemplate simpMessagingTemplate;

    public WebSocketServiceImpl(SimpMessagingTemplate simpMessagingTemplate) {
        this.simpMessagingTemplate = simpMessagingTemplate;
    }

    @Override
    public void sendMessage(String topic, String message) {
        simpMessagingTemplate.convertAndSend(topic, message);
    }

    @Override
    public void sendMessageToUser(Collection<Long> userIds, String topic, String message) {
        for (Long userId : userIds) {
            // The template adds the user destination prefix, so user 42 and topic "/notice" go to
            // "/user/42/notice", which is delivered to that principal's sessions; an empty id
            // collection sends nothing.
            simpMessagingTemplate.convertAndSendToUser(String.valueOf(userId), topic, message);
        }
    }
}
