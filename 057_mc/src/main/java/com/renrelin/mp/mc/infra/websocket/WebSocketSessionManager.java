/*
 * Holds a process-wide registry of WebSocket sessions in static concurrent maps. Sessions enter as
 * unauthenticated and move to the authenticated map when addAuthSession binds them to a user id.
 * remove drops them from both maps, and a per-user set records which session ids belong to each
 * user.
 */
package com.renrelin.mp.mc.infra.websocket;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.mc.api.McErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.springframework.web.socket.WebSocketSession;

public class WebSocketSessionManager {

    /**
     * Throws so the class cannot be instantiated, even reflectively.
     */
    private WebSocketSessionManager() {
        throw new IllegalStateException();
    }

    private static final Map<String, WebSocketSession> UN_AUTH_SESSION_MAP = new ConcurrentHashMap<>();

    private static final Map<String, WebSocketSession> AUTH_SESSION_MAP = new ConcurrentHashMap<>();

    /**
     * Copy-on-write sets let remove iterate and edit them concurrently; user entries are kept even
     * after their set empties.
     */
    private static final Map<Long, Set<String>> USER_SESSION_MAP = new ConcurrentHashMap<>();

    public static void addUnAuthSession(WebSocketSession session) {

        UN_AUTH_SESSION_MAP.put(session.getId(), session);
    }

    public static void remove(WebSocketSession session) {

        String sessionId = session.getId();

        UN_AUTH_SESSION_MAP.remove(sessionId);
        WebSocketSession authSession = AUTH_SESSION_MAP.remove(sessionId);

        // 删除用户映射
        if (null != authSession) {

            // Session ids are not indexed by user, so every user's set is scanned.
            USER_SESSION_MAP.forEach((userId, bindingSessionIds) -> {

                if (null != bindingSessionIds) {
                    bindingSessionIds.remove(sessionId);
                }
            });
        }
    }

    public static WebSocketSession getSession(String sessionId) {

        // Lookups try the unauthenticated map first, then the authenticated one; an unknown id
        // gives null.
        if (UN_AUTH_SESSION_MAP.containsKey(sessionId)) {

            return UN_AUTH_SESSION_MAP.get(sessionId);
        } else if (AUTH_SESSION_MAP.containsKey(sessionId)) {

            return AUTH_SESSION_MAP.get(sessionId);
        }

        return null;
    }

    public static void addAuthSession(Long userId, String sessionId) {

        // The atomic remove means only one caller can claim a session, so a second call for the
        // same id fails instead of binding twice.
        WebSocketSession targetSession = UN_AUTH_SESSION_MAP.remove(sessionId);
        if (null == targetSession) {
            throw new BaseException(McErrorCode.BASE, new Object[]{":找不到未认证的WebSocket session id:" + sessionId});
        }

        AUTH_SESSION_MAP.put(sessionId, targetSession);

        Set<String> bindingSessionIds = USER_SESSION_MAP.computeIfAbsent(userId, key -> new CopyOnWriteArraySet<>());
        bindingSessionIds.add(sessionId);
    }

    public static List<WebSocketSession> getAllUnAuthSession() {

        // Returns a copy, so later registry changes do not affect the returned list.
        return UN_AUTH_SESSION_MAP.isEmpty() ? Collections.emptyList() : new ArrayList<>(UN_AUTH_SESSION_MAP.values());
    }
}
