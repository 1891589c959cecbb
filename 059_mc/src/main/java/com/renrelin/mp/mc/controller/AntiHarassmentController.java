/*
 * Exposes anti-harassment settings over HTTP under /api/antiHarassment, passing every call to the
 * injected IAntiHarassmentApi and wrapping its outcome in ResponseResult. Spring registers the
 * controller unless the property antiHarassment.enabled is set to a value other than "true".
 * Leaving the property unset keeps the controller active.
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.push.IAntiHarassmentApi;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Description  : AntiHarassmentController.</p>
 *
 */
@RestController
@RequestMapping("/api/antiHarassment")
@ConditionalOnProperty(name={"antiHarassment.enabled"}, havingValue="true", matchIfMissing = true)
@Tag(name = "antiHarassment", description = "防骚扰配置")
public class AntiHarassmentController {

    // This is the only collaborator, and it is supplied through constructor injection. The
    // controller keeps no other state.
    private final IAntiHarassmentApi antiHarassmentApi;

    public AntiHarassmentController(IAntiHarassmentApi antiHarassmentApi) {
        this.antiHarassmentApi = antiHarassmentApi;
    }

    /**
     * 创建/编辑防骚扰
     *
     * @param createReqDtos 创建防骚扰入参
     * @return R 返回
     */
    @PostMapping("batchCreate")
    @Operation(description = "创建/编辑防骚扰，当id不为null时为编辑", summary = "创建/编辑防骚扰")
    public ResponseResult<Void> batchCreate(@RequestBody List<AntiHarassmentCreateReqDto> createReqDtos) {
        // The whole list goes to the API in one call. An empty list is passed through unchanged,
        // and the API decides what happens to it.
        this.antiHarassmentApi.batchCreate(createReqDtos);
        // The success result carries no data. Any exception thrown by the API is not caught here.
        return ResponseResult.successResult();
    }

    /**
     * 查询防骚扰列表
     *
     * @param queryReqDto 查询防骚扰入参
     * @return R 返回
     */
    @PostMapping("/list")
    @Operation(description = "查询防骚扰列表", summary = "查询防骚扰列表")
    public ResponseResult<List<AntiHarassmentRespDto>> list(@RequestBody AntiHarassmentQueryReqDto queryReqDto) {
        return ResponseResult.successResult(this.antiHarassmentApi.list(queryReqDto));
    }

}
