/*
 * Filters for paging through message templates; it extends PageParam. Its code, name, eventTypeId,
 * channelType, channelId and status match same-named fields in MessageTemplateRespDto. Two more
 * fields bound a range on the last modification time. All fields are wrapper types or Strings, so
 * any of them can be left null.
 */
package com.renrelin.mp.mc.api.message.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 消息模板查询dto
 *
 */
@Schema(title = "消息模板查询dto")
public class MessageTemplateQueryReqDto extends PageParam {

    @Schema(title = "消息模板编码")
    private String code;

    @Schema(title = "消息模板名称")
    private String name;

    @Schema(title = "事件类型id")
    private Long eventTypeId;

    @Schema(title = "渠道类型编码")
    private String channelType;

    @Schema(title = "渠道id")
    private Long channelId;

    /**
     * Same ENABLE and DISABLE strings as the status of MessageTemplateRespDto.
     */
    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    /**
     * Both time bounds are Strings, while MessageTemplateRespDto.lastModifiedTime is a Date, so
     * the text has to be converted before any comparison. This class sets no expected format, and
     * either bound may be null on its own.
     */
    @Schema(title = "更新开始时间")
    private String lastModifiedTimeStart;

    @Schema(title = "更新结束时间")
    private String lastModifiedTimeEnd;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(String lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public String getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(String lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }
}
