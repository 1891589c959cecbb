/*
 * Serves message records under /api/message: sending one SMS or internal message, listing and
 * reading messages, marking them read or unread, deleting them, and counting unread ones. Every
 * handler delegates to one IMessageApi. The two send endpoints differ only in their body type and
 * in the channel type they pass to the same sendMessage call. The inbox list is narrowed to the
 * requesting user, while /page and /{id}/detail use whatever filters or id the caller sends. The
 * bean is registered unless message.enabled is set to a value other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.mc.api.message.IMessageApi;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageRespDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.InternalMessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.SmsMessageSingleHandleReqDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息记录，控制器
 */
@RestController
@RequestMapping("/api/message")
@ConditionalOnProperty(prefix = "message", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "message")
public class MessageController {

    private final IMessageApi messageApi;

    public MessageController(IMessageApi messageApi) {
        this.messageApi = messageApi;
    }

    /**
     * The URL fixes the channel, not the body: this path always passes the SMS type, and
     * /send/internal/message passes the INTERNAL type.
     */
    @PostMapping("send/sms/message")
    @Operation(summary = "发送消息", description = "发送消息")
    public ResponseResult<Void> sendSmsMessage(@RequestBody SmsMessageSingleHandleReqDto singleHandleReqDto) {
        messageApi.sendMessage(ChannelTypeEnum.SMS.getType(), singleHandleReqDto);
        return ResponseResult.successResult();
    }

    @PostMapping("send/internal/message")
    @Operation(summary = "发送消息", description = "发送消息")
    public ResponseResult<Void> sendInternalMessage(@RequestBody InternalMessageSingleHandleReqDto singleHandleReqDto) {
        messageApi.sendMessage(ChannelTypeEnum.INTERNAL.getType(), singleHandleReqDto);
        return ResponseResult.successResult();
    }

    @PostMapping("/user/messageList")
    @Operation(summary = "收件列表", description = "收件列表")
    public ResponseResult<Page<MessageRespDto>> userMessageList(@RequestBody MessageQueryReqDto queryReqDto) {
        // Replaces any receiverId in the body with the user id from ServiceContext, so this list
        // only ever shows the caller's own messages. The general /page endpoint has no such
        // override and uses the body's filters as sent.
        queryReqDto.setReceiverId(ServiceContext.getContext().getRequestUserId());
        return ResponseResult.successResult(messageApi.page(queryReqDto));
    }

    @PostMapping("/page")
    @Operation(summary = "查询消息分页列表", description = "查询消息分页列表")
    public ResponseResult<Page<MessageRespDto>> page(@RequestBody MessageQueryReqDto queryReqDto) {
        return ResponseResult.successResult(messageApi.page(queryReqDto));
    }

    @GetMapping("/{id}/detail")
    @Operation(summary = "根据消息id查询消息信息", description = "根据消息id查询消息信息")
    public ResponseResult<MessageRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(messageApi.detail(id));
    }

    /**
     * readStatus reaches messageApi.setReadStatus as a raw string, so that method decides which
     * values are accepted.
     */
    @PutMapping("/{id}/{readStatus}")
    @Operation(summary = "根据消息id标记已读/未读", description = "根据消息id标记已读/未读: READ=已读, UN_READ=未读")
    public ResponseResult<Void> setReadStatus(@PathVariable("id") Long id, @PathVariable("readStatus") String readStatus) {
        messageApi.setReadStatus(id, readStatus);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "根据消息模板id删除消息模板", description = "根据消息模板id删除消息模板")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        messageApi.delete(id);
        return ResponseResult.successResult();
    }

    /**
     * No user id is passed here, so messageApi.currentUserUnReadNums decides which user's unread
     * messages it counts.
     */
    @GetMapping("/user/unReadNums")
    @Operation(summary = "当前用户未读消息数量", description = "当前用户未读消息数量")
    public ResponseResult<Long> currentUserUnReadNums() {
        return ResponseResult.successResult(messageApi.currentUserUnReadNums());
    }
}
