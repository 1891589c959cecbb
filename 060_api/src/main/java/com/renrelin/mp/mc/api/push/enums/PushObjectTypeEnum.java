package com.renrelin.mp.mc.api.push.enums;

/**
 * 推送对象类型
 *
 */
public enum PushObjectTypeEnum {

    /**
     * 推送的用户（手动推送）
     */
    INCLUED,

    /**
     * 排除的用户，黑名单（事件推送）
     */
    EXCLUED
}
