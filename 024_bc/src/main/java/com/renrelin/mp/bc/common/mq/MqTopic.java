/*
 * Holds the topic and router names shared by message queue producers and consumers; each value
 * equals its constant's name.
 */
package com.renrelin.mp.bc.common.mq;

/**
 * MQ Topic
 *
 */
public class MqTopic {
   
    /**
     * 事件推送源Topic 
     */
    public static final String EVENT_PUSH_TOPIC = "EVENT_PUSH_TOPIC";
    /**
     * 国际化刷新MQ 
     */
    public static final String SYSTEM_INFO_I18N_REFRESH_TOPIC = "SYSTEM_INFO_I18N_REFRESH_TOPIC";
    /**
     * 小铃铛刷新MQ
     */
    public static final String MESSAGE_PULL_NOTICE_TOPIC = "MESSAGE_PULL_NOTICE_TOPIC";
    /**
     * 出入参日志记录服务
     */
    public static final String API_LOG_TOPIC = "API_LOG_TOPIC";

    /**
     * 任务消息push MQ主题
     */
    public static final String USER_TASK_TOPIC = "USER_TASK_TOPIC";

    /**
     * 任务推送创建路由
     */
    public static final String USER_TASK_CREATE_ROUTER = "USER_TASK_CREATE_ROUTER";
    /**
     * 任务推送创建完成
     */
    public static final String USER_TASK_COMPLETE_ROUTER = "USER_TASK_COMPLETE_ROUTER";
    /**
     * 任务推送创建删除
     */
    public static final String USER_TASK_DELETE_ROUTER = "USER_TASK_DELETE_ROUTER";

    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private MqTopic() {
        throw new IllegalStateException("Utility class");
    }
}
