/*
 * Lets HTTP callers send WebSocket messages through IWebSocketService, either to a destination or
 * to listed users at a destination. Unlike the other controllers it has no enable property.
 * Instead the service is optional, and each endpoint checks for it before use.
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.message.IWebSocketService;
import com.renrelin.mp.mc.api.message.dto.req.WebSocketMessageDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * WebSocket控制器
 * <p>
 * 提供WebSocket消息发送的HTTP接口
 */
@RestController
@RequestMapping("/api/websocket")
@Tag(name = "WebSocket控制器")
public class WebSocketController {

    private final IWebSocketService webSocketService;

    /**
     * required = false lets the context start without an IWebSocketService bean, in which case
     * this field stays null.
     */
    public WebSocketController(@Autowired(required = false) IWebSocketService webSocketService) {
        this.webSocketService = webSocketService;
    }

    @PostMapping("/sendMessage")
    @Operation(summary = "发送消息")
    public ResponseResult<Void> sendMessage(@RequestBody WebSocketMessageDto dto) {
        // This check must come before the call: with no service bean, the assertion with
        // McErrorCode.BASE handles the case before the null field is used.
        AssertUtil.notNull(webSocketService, McErrorCode.BASE, "WebSocket未启用");
        webSocketService.sendMessage(dto.getDestination(), dto.getMessage());
        return ResponseResult.successResult();
    }

    @PostMapping("/sendMessageToUser")
    @Operation(summary = "向用户发送消息")
    public ResponseResult<Void> sendMessageToUser(@RequestBody WebSocketMessageDto dto) {
        AssertUtil.notNull(webSocketService, McErrorCode.BASE, "WebSocket未启用");
        // Passes the body's userIds, destination and message together, and the service carries out
        // delivery to each user.
        webSocketService.sendMessageToUser(dto.getUserIds(), dto.getDestination(), dto.getMessage());
        return ResponseResult.successResult();
    }
}
