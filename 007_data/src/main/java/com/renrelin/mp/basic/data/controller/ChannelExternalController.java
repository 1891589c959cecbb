/*
 * Exposes external-channel records under /api/channelExternal. Each handler forwards its body,
 * path or query values to IChannelExternalApi and wraps the result in ResponseResult. Unlike the
 * basic-data controllers, it is switched by channelExternal.enabled, which still defaults to on
 * when absent. Batch lookups come in three forms: by tenant plus a list of codes, by purpose and
 * channel type, and by a list of ids.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * (ChannelExternal)表控制层
 */
@RestController
@RequestMapping("/api/channelExternal")
@ConditionalOnProperty(prefix = "channelExternal", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "channelExternal", description = "外部渠道")
public class ChannelExternalController {
    /**
     * 服务对象
     */
    private final IChannelExternalApi channelExternalApi;

    public ChannelExternalController(IChannelExternalApi channelExternalApi) {
        this.channelExternalApi = channelExternalApi;
    }


    /**
     * Returns the id from IChannelExternalApi.create; Spring joins the slash-less "create" to the
     * class mapping the same way as "/create".
     */
    @PostMapping("create")
    @Operation(summary = "创建外部渠道", description = "创建外部渠道")
    public ResponseResult<Long> create(@RequestBody ChannelExternalCreateReqDto createReqDto) {
        return ResponseResult.successResult(channelExternalApi.create(createReqDto));
    }

    @PostMapping("modify")
    @Operation(summary = "编辑外部渠道", description = "编辑外部渠道")
    public ResponseResult<Long> modify(@RequestBody ChannelExternalModifyReqDto modifyReqDto) {
        return ResponseResult.successResult(channelExternalApi.modify(modifyReqDto));
    }

    @PostMapping("/page")
    @Operation(summary = "查询外部渠道分页列表", description = "查询外部渠道分页列表")
    public ResponseResult<Page<ChannelExternalRespDto>> page(@RequestBody ChannelExternalQueryReqDto queryReqDto) {
        return ResponseResult.successResult(channelExternalApi.page(queryReqDto));
    }

    @GetMapping("/{id}/detail")
    @Operation(summary = "根据外部渠道id查询外部渠道信息", description = "根据外部渠道id查询外部渠道信息")
    public ResponseResult<ChannelExternalRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(channelExternalApi.detail(id));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "根据外部渠道id删除外部渠道", description = "根据外部渠道id删除外部渠道")
    public ResponseResult delete(@PathVariable("id") Long id) {
        channelExternalApi.delete(id);
        return ResponseResult.successResult();
    }


    @PostMapping("/{tenantId}/listByCodes")
    @Operation(summary = "根据编号集合批量查询外部渠道信息", description = "根据编号集合批量查询外部渠道信息")
    ResponseResult<List<ChannelExternalRespDto>> listByCodes(@PathVariable("tenantId") Long tenantId, @RequestBody List<String> codes) {
        return ResponseResult.successResult(channelExternalApi.listByCodes(tenantId, codes));
    }

    @GetMapping("/queryChannel")
    @Operation(summary = "根据渠道用途和渠道类型，获取渠道信息", description = "根据渠道用途和渠道类型，获取渠道信息")
    ResponseResult<List<ChannelExternalRespDto>> queryChannel(@RequestParam(name = "purpose") String purpose,
                                                              @RequestParam(name = "channelType") String channelType) {
        return ResponseResult.successResult(channelExternalApi.queryChannel(purpose, channelType));
    }

    @PostMapping("/listByIds")
    @Operation(summary = "根据id编号集合批量查询外部渠道信息", description = "根据id编号集合批量查询外部渠道信息")
    ResponseResult<List<ChannelExternalRespDto>> listByIds(@RequestBody List<Long> ids) {
        // Ids are read from a JSON array body, so a list such as [1, 2, 3] reaches listByIds
        // unchanged.
        return ResponseResult.successResult(channelExternalApi.listByIds(ids));
    }
}
