/*
 * Lists the messages produced by one push under /api/push by reusing IMessageApi.page, not a
 * push-specific query. The push type and id come from the path and are written into the query DTO
 * before paging, so any pushType or pushId in the body is replaced. The bean is registered unless
 * push.enabled is set to a value other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.message.IMessageApi;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageRespDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 推送，控制器
 */
@RestController
@RequestMapping("/api/push")
@ConditionalOnProperty(prefix = "push", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "push", description = "推送")
public class PushController {

    private final IMessageApi messageApi;

    public PushController(IMessageApi messageApi) {
        this.messageApi = messageApi;
    }

    @PostMapping("/{pushType}/{pushId}/messageList")
    @Operation(summary = "推送结果", description = "推送结果")
    public ResponseResult<Page<MessageRespDto>> messageList(@PathVariable("pushType") String pushType,
                                                            @PathVariable("pushId") Long pushId,
                                                            @RequestBody MessageQueryReqDto queryReqDto) {
        // Both setters must run before page is called, or the query is not narrowed to this push.
        // For example, POST /api/push/X/42/messageList pages messages with pushType "X" and pushId
        // 42.
        queryReqDto.setPushType(pushType);
        queryReqDto.setPushId(pushId);
        return ResponseResult.successResult(messageApi.page(queryReqDto));
    }
}
