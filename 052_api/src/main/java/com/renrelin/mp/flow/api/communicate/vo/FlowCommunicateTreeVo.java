/*
 * Adds a replies list to a communication record so that records can nest into a tree. Each reply
 * is itself a tree node, and the list may be null.
 */
package com.renrelin.mp.flow.api.communicate.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowCommunicateTreeVo extends FlowCommunicateVo {

    @Schema(title = "回复")
    private List<FlowCommunicateTreeVo> replies;

    public List<FlowCommunicateTreeVo> getReplies() {
        return replies;
    }

    public void setReplies(List<FlowCommunicateTreeVo> replies) {
        this.replies = replies;
    }
}
