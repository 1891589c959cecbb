package com.renrelin.mp.basic.data.api.area.enums;

/**
 * 导入数据来源
 *
 */
public enum ImportSource {
    /**
     * 区域树
     */
    AREA,
    /**
     * 渠道配送区域
     */
    CHANNEL_AREA
}
