/*
 * Serves message templates under /api/messageTemplate: create or edit, paged query, detail, enable
 * or disable, delete, and a lookup of a template's variables. Each handler forwards its input to
 * the injected IMessageTemplateApi and returns the result through ResponseResult.successResult,
 * with no state of its own. The bean is present unless messageTemplate.enabled is set to a value
 * other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.message.IMessageTemplateApi;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateCreateReqDto;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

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
 * 消息模板，控制器
 */
@RestController
@RequestMapping("/api/messageTemplate")
@ConditionalOnProperty(prefix = "messageTemplate", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "messageTemplate", description = "消息模板")
public class MessageTemplateController {

    private final IMessageTemplateApi messageTemplateApi;

    public MessageTemplateController(IMessageTemplateApi messageTemplateApi) {
        this.messageTemplateApi = messageTemplateApi;
    }

    /**
     * A null id in the body creates a template, and a non-null id edits that template. The id is
     * returned in both cases.
     */
    @PostMapping("create")
    @Operation(summary = "创建/编辑消息模板", description = "创建/编辑消息模板，当id不为null时为编辑")
    public ResponseResult<Long> create(@RequestBody MessageTemplateCreateReqDto createReqDto) {
        return ResponseResult.successResult(messageTemplateApi.create(createReqDto));
    }

    @PostMapping("/page")
    @Operation(summary = "查询消息模板分页列表", description = "查询消息模板分页列表")
    public ResponseResult<Page<MessageTemplateRespDto>> page(@RequestBody MessageTemplateQueryReqDto queryReqDto) {
        return ResponseResult.successResult(messageTemplateApi.page(queryReqDto));
    }

    @GetMapping("/{id}/detail")
    @Operation(summary = "根据消息模板id查询消息模板信息", description = "根据消息模板id查询消息模板信息")
    public ResponseResult<MessageTemplateRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(messageTemplateApi.detail(id));
    }

    /**
     * ableStatus is passed on as a plain string, so how DISABLE, ENABLE or any other value is
     * handled is left to messageTemplateApi.setAbleStatus.
     */
    @PutMapping("/{id}/{ableStatus}")
    @Operation(summary = "根据消息模板id启用/禁用消息模板", description = "根据消息模板id启用/禁用消息模板：DISABLE=禁用，ENABLE=启用")
    public ResponseResult<Void> setAbleStatus(@PathVariable("id") Long id, @PathVariable("ableStatus") String ableStatus) {
        messageTemplateApi.setAbleStatus(id, ableStatus);
        return ResponseResult.successResult();
    }

    /**
     * Returns an empty success result once messageTemplateApi.delete returns.
     */
    @DeleteMapping("/{id}")
    @Operation(summary = "根据消息模板id删除消息模板", description = "根据消息模板id删除消息模板")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        messageTemplateApi.delete(id);
        return ResponseResult.successResult();
    }

    /**
     * Unlike the other id routes, the id comes after the action segment. The list of strings is
     * built entirely by messageTemplateApi.getTemplateVariable.
     */
    @GetMapping("/getTemplateVariable/{id}")
    @Operation(summary = "获取模板变量", description = "获取模板变量")
    public ResponseResult<List<String>> getTemplateVariable(@PathVariable("id") Long id){
        return ResponseResult.successResult(messageTemplateApi.getTemplateVariable(id));
    }
}
