/*
 * Two-state on/off flag for an api's shelf status.
 */
package com.renrelin.mp.api.api.enums;

public enum ShelfStatus {
    /**
     * 开启
     */
    ON,

    /**
     * 关闭
     */
    OFF
}
