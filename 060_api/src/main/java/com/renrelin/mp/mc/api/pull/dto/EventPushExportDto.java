/*
 * Adds the channel id to an import row, so an export row carries every import field plus the
 * channel's key.
 */
package com.renrelin.mp.mc.api.pull.dto;

/**
 * 事件推送环境迁移导出行：导入行的字段，渠道以id查出后写出
 *
 */
public class EventPushExportDto extends EventPushImportDto {

    /**
     * 渠道id
     */
    private Long channelId;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }
}
