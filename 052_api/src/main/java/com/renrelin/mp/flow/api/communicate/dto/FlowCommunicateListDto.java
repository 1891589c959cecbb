/*
 * Holds one optional Long beside the inherited fields; the getter returns exactly what the setter
 * stored, so an unset value reads as null.
 */
package com.renrelin.mp.flow.api.communicate.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 沟通记录列表查询: 树状查询的条件加上回复ID.
 */
public class FlowCommunicateListDto extends FlowCommunicateTreeDto {

    @Schema(title = "回复的沟通记录ID")
    private Long replyId;

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }
}
