/*
 * Listens on the named queue and route for refresh events. For each event it asks the system info
 * API to load translations into Redis through the given template. The event's contents are not
 * read: every event makes the same reload call, with null as the second argument.
 */
package com.renrelin.mp.bbc.i18n.interfaces.event;

import com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi;
import com.renrelin.mp.bbc.i18n.api.dto.SystemInfoI18nRefreshEventDto;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 系统信息翻译刷新事件：把全部领域的翻译重新载入 Redis
 */
@FrameworkEventListener(value = SystemInfoI18nRefreshEventDto.class, queue = "SYSTEM_INFO_I18N_REFRESH_TOPIC", route = "SYSTEM_INFO_I18N_REFRESH_TOPIC")
public class SystemInfoI18nRefreshListener {

    private final ISystemInfoI18nApi systemInfoI18nApi;

    private final StringRedisTemplate stringRedisTemplate;

    public SystemInfoI18nRefreshListener(ISystemInfoI18nApi systemInfoI18nApi, StringRedisTemplate stringRedisTemplate) {
        this.systemInfoI18nApi = systemInfoI18nApi;
        this.stringRedisTemplate = stringRedisTemplate;
    }

    /**
     * Runs once per delivered event; repeated events simply repeat the full reload.
     */
    @FrameworkEventHandler
    public void handler(SystemInfoI18nRefreshEventDto refreshEventDto) {
        systemInfoI18nApi.initSystemI18n2Local(stringRedisTemplate, null);
    }
}
