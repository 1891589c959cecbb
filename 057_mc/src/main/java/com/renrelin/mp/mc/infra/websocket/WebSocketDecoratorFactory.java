/*
 * Wraps every WebSocket handler so the session registry follows each connection's lifecycle. New
 * sessions are registered as unauthenticated, and closed ones are dropped from the registry maps.
 * Both steps run before the delegate, so the session is already registered when the delegate
 * starts handling it.
 */
package com.renrelin.mp.mc.infra.websocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.WebSocketHandlerDecorator;
import org.springframework.web.socket.handler.WebSocketHandlerDecoratorFactory;

public class WebSocketDecoratorFactory implements WebSocketHandlerDecoratorFactory {

    @Override
    public WebSocketHandler decorate(WebSocketHandler handler) {

        return new DefaultWebSocketHandlerDecorator(handler);
    }

    public static class DefaultWebSocketHandlerDecorator extends WebSocketHandlerDecorator {

        private final Logger logger = LoggerFactory.getLogger(DefaultWebSocketHandlerDecorator.class);

        public DefaultWebSocketHandlerDecorator(WebSocketHandler delegate) {

            super(delegate);
        }

        @Override
        public void afterConnectionEstablished(WebSocketSession session) throws Exception {

            WebSocketSessionManager.addUnAuthSession(session);

            logger.debug("添加WebSocket Session：{}", session.getId());

            super.afterConnectionEstablished(session);
        }

        @Override
        public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {

            logger.debug("WebSocket Session[{}]关闭连接，状态:{}", session.getId(), closeStatus);

            // Removing before delegating means the registry no longer returns this session while
            // the delegate cleans up.
            WebSocketSessionManager.remove(session);
            super.afterConnectionClosed(session, closeStatus);
        }
    }
}
