package com.renrelin.mp.mc.api.push.enums;

/**
 * 防骚扰配置类型
 *
 */
public enum AntiHarassmentTypeEnum {

    /**
     * 全局配置，按实例生效
     */
    GLOBAL,

    /**
     * 事件推送配置，按推送生效
     */
    EVENT
}
