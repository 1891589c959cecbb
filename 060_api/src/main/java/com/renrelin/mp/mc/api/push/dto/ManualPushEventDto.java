/*
 * Immutable Spring application event carrying the tenant, instance and manual push ids to the
 * listener that runs manual pushes; the ids are fixed at construction and only read back.
 */
package com.renrelin.mp.mc.api.push.dto;

import org.springframework.context.ApplicationEvent;

/**
 * 手动推送事件：手动推送启用（未设推送时间）或定时任务到达推送时间时发布，由手动推送监听处理
 *
 */
public class ManualPushEventDto extends ApplicationEvent {

    /**
     * 租户id
     */
    private final Long tenantId;

    /**
     * 实例id
     */
    private final Long instanceId;

    /**
     * 手动推送id
     */
    private final Long pushId;

    /**
     * @param source     事件源
     * @param tenantId   租户id
     * @param instanceId 实例id
     * @param pushId     手动推送id
     */
    public ManualPushEventDto(Object source, Long tenantId, Long instanceId, Long pushId) {
        // ApplicationEvent hands source to java.util.EventObject, which throws
        // IllegalArgumentException on null, so a non-null source is required.
        super(source);
        this.tenantId = tenantId;
        this.instanceId = instanceId;
        this.pushId = pushId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public Long getPushId() {
        return pushId;
    }
}
