/*
 * Every 20 seconds, closes and forgets each websocket session that WebSocketSessionManager still
 * lists as unauthenticated.
 */
package com.renrelin.mp.mc.infra.job;

import com.renrelin.mp.mc.infra.websocket.WebSocketSessionManager;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.web.socket.WebSocketSession;

/**
 * @Description: 自动移除未认证websocketSession
 */
public class AutoRemoveUnAuthWebSocketSessionJob implements SchedulingConfigurer {

    private final Logger logger = LoggerFactory.getLogger(AutoRemoveUnAuthWebSocketSessionJob.class);

    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {

        // The six-field cron 0/20 * * * * ? fires at seconds 0, 20 and 40 of every minute.
        taskRegistrar.addCronTask(() -> {

            List<WebSocketSession> allUnAuthSession = WebSocketSessionManager.getAllUnAuthSession();

            for (WebSocketSession webSocketSession : allUnAuthSession) {
                // The session leaves the manager before close is tried, so a session whose close
                // throws is still dropped and is not picked up again on the next run.
                WebSocketSessionManager.remove(webSocketSession);
                try {
                    webSocketSession.close();
                } catch (IOException e) {
                    logger.error("close webSocketSession error",e);
                }
            }

        }, "0/20 * * * * ?");

    }
}
