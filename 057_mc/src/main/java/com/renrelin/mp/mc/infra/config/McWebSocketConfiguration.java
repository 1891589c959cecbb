/*
 * Wires STOMP over WebSocket for the message center. It registers the endpoint, sets up Spring's
 * in-memory broker and user destinations, and wraps transport sessions with
 * WebSocketDecoratorFactory. It also puts WebSocketChannelInterceptor on the inbound client
 * channel. It exposes, as beans, the IWebSocketService used to push messages through
 * SimpMessagingTemplate and the cleanup job. The repository given to the constructor is passed on
 * only to the interceptor.
 */
package com.renrelin.mp.mc.infra.config;

import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.mc.api.message.IWebSocketService;
import com.renrelin.mp.mc.infra.job.AutoRemoveUnAuthWebSocketSessionJob;
import com.renrelin.mp.mc.infra.websocket.WebSocketChannelInterceptor;
import com.renrelin.mp.mc.infra.websocket.WebSocketDecoratorFactory;
import com.renrelin.mp.mc.infra.websocket.WebSocketServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketTransportRegistration;

/**
 * websocket(STOMP)配置: 端点/websocket, 内存消息代理接收所有目的地(站内信主题为渠道类型, 无前缀),
 * 连接时按token认证, 定时关闭未认证的会话
 */
@EnableWebSocketMessageBroker
public class McWebSocketConfiguration implements WebSocketMessageBrokerConfigurer {

    private final UserSessionRepository userSessionRepository;

    // Two UserSessionRepository beans may exist; the parameter name picks the one named userSessionRepository.
    public McWebSocketConfiguration(UserSessionRepository userSessionRepository) {
        this.userSessionRepository = userSessionRepository;
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // Any origin pattern is accepted for the handshake; no SockJS fallback is enabled, so
        // clients connect with plain WebSocket.
        registry.addEndpoint("/websocket").setAllowedOriginPatterns("*");
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        // No prefixes are passed, so the simple broker takes every destination, and subscriptions
        // need no /topic or /queue style prefix.
        registry.enableSimpleBroker();
        // Set explicitly so the prefix-less broker skips /user/ destinations and leaves them to the
        // user destination handler; otherwise a /user/ subscription takes the subscription id first.
        registry.setUserDestinationPrefix("/user/");
    }

    @Override
    public void configureWebSocketTransport(WebSocketTransportRegistration registration) {
        // Registered on the transport, so the factory wraps each WebSocket session before STOMP
        // handling sees it.
        registration.addDecoratorFactory(new WebSocketDecoratorFactory());
    }

    @Override
    public void configureClientInboundChannel(ChannelRegistration registration) {
        // The interceptor sees every frame the client sends, CONNECT included, and receives the
        // same repository instance this class holds.
        registration.interceptors(new WebSocketChannelInterceptor(userSessionRepository));
    }

    @Bean
    public IWebSocketService webSocketService(SimpMessagingTemplate simpMessagingTemplate) {
        // SimpMessagingTemplate comes from the broker setup that @EnableWebSocketMessageBroker
        // provides, so this bean needs that setup to be active.
        return new WebSocketServiceImpl(simpMessagingTemplate);
    }

    @Bean
    public AutoRemoveUnAuthWebSocketSessionJob autoRemoveUnAuthWebSocketSessionJob() {
        return new AutoRemoveUnAuthWebSocketSessionJob();
    }
}
