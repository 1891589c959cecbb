/*
 * Authenticates STOMP connections by reading a token native header from each CONNECT frame and
 * resolving it to a UserSession. A resolved user becomes the message principal, and its session
 * moves into WebSocketSessionManager's authenticated map; an unresolved one has its WebSocket
 * session closed. Other commands pass through untouched, and the message is returned in every
 * non-throwing case.
 */
package com.renrelin.mp.mc.infra.websocket;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.web.socket.WebSocketSession;

/**
 * @description 添加认证会话Session到WebSocketSessionManager
 */

public class WebSocketChannelInterceptor implements ChannelInterceptor {

    private final Logger logger = LoggerFactory.getLogger(WebSocketChannelInterceptor.class);

    private final UserSessionRepository userSessionRepository;

    public WebSocketChannelInterceptor(UserSessionRepository userSessionRepository) {
        this.userSessionRepository = userSessionRepository;
    }
    @Override
    public Message<?> preSend(Message<?> message, MessageChannel channel) {

        // 获取Stomp命令
        StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
        // Messages without STOMP headers are forwarded unchanged.
        if (null == accessor) {
            return message;
        }
        // 只在连接时校验token
        if (StompCommand.CONNECT.equals(accessor.getCommand())) {

            UserSession userSession = null;
            String token = accessor.getFirstNativeHeader("token");
            // A blank or missing header skips the lookup and is treated like an unknown token.
            if (StringUtils.isNotBlank(token)) {
                userSession = userSessionRepository.findByToken(token);
            }

            // 如果用户未登录，关闭
            if (null == userSession) {

                // The session is found only if the decorator registered it; if it is absent,
                // nothing is closed.
                WebSocketSession session = WebSocketSessionManager.getSession(accessor.getSessionId());
                if (null != session) {

                    try {
                        session.close();
                    } catch (IOException e) {

                        // The checked IOException is rethrown unchecked, which aborts this send.
                        throw new BaseException(e);
                    }
                }
            } else {

                // 如果用户已登录，添加认证的Session
                Long userId = userSession.getUserId();
                // The principal's name is the user id as text, so user 42 becomes "42".
                accessor.setUser(() -> String.valueOf(userId));

                // Throws BaseException if the session is not in the unauthenticated map, as on a
                // second CONNECT for the same session.
                WebSocketSessionManager.addAuthSession(userId, accessor.getSessionId());

                logger.debug("用户已登录，绑定User Id:{} ---> WebSocket Session:{}", userId, accessor.getSessionId());
            }
        }
        return message;
    }
}
