/*
 * Returns a stored message record. It inherits every field of MessageAddReqDto and adds the
 * record's key and createdTime, which the schema labels as the send time.
 */
package com.renrelin.mp.mc.api.message.dto.resp;

import com.renrelin.mp.mc.api.message.dto.req.MessageAddReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 消息记录返回dto
 *
 */
@Schema(title = "消息记录返回dto")
public class MessageRespDto extends MessageAddReqDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "发送时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
