package com.renrelin.mp.ca.auth;

/**
 * 设备类型
 */
public enum DeviceType {
    /**
     * 电脑端
     */
    PC,
    /**
     * 移动端
     */
    MOBILE;
}
