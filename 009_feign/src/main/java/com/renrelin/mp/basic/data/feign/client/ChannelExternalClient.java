/*
 * Declares a Spring Cloud OpenFeign client: each method call becomes one HTTP request to the
 * basic-data service for external channel records, and the remote ResponseResult wrapper is handed
 * back to the caller as received. The service name is read from the property
 * mp.basic-data-feign.server-name, falling back to bdc-server, and every route sits under the
 * /api/channelExternal prefix. The methods cover create, modify, paged query, single lookup,
 * delete and three batch lookups, and the client keeps no state between calls.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId gives this client its own bean name and configuration context, which is needed because
 * DictClient points at the same service name.
 */
@FeignClient(contextId = "channelExternalClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/channelExternal")
public interface ChannelExternalClient {
    @PostMapping("create")
    ResponseResult<Long> create(@RequestBody ChannelExternalCreateReqDto createReqDto);

    @PostMapping("modify")
    ResponseResult<Long> modify(@RequestBody ChannelExternalModifyReqDto modifyReqDto);

    @PostMapping("/page")
    ResponseResult<Page<ChannelExternalRespDto>> page(@RequestBody ChannelExternalQueryReqDto queryReqDto);

    /**
     * The record id goes into the URL path for detail and delete, so neither call sends a body.
     */
    @GetMapping("/{id}/detail")
    ResponseResult<ChannelExternalRespDto> detail(@PathVariable("id") Long id);

    @DeleteMapping("/{id}")
    ResponseResult<Void> delete(@PathVariable("id") Long id);

    /**
     * The tenant travels in the path while the channel codes go as a JSON array body, so a long
     * code list does not lengthen the URL.
     */
    @PostMapping("/{tenantId}/listByCodes")
    ResponseResult<List<ChannelExternalRespDto>> listByCodes(@PathVariable("tenantId") Long tenantId, @RequestBody List<String> codes);

    /**
     * A GET whose two filters are sent as the query-string parameters purpose and channelType.
     */
    @GetMapping("/queryChannel")
    @Operation(summary = "根据渠道用途和渠道类型，获取渠道信息", description = "根据渠道用途和渠道类型，获取渠道信息")
    ResponseResult<List<ChannelExternalRespDto>> queryChannel(@RequestParam(name = "purpose") String purpose,
                                                              @RequestParam(name = "channelType") String channelType);

    /**
     * Unlike listByCodes, this batch lookup takes no tenant and sends only the id list as the
     * body.
     */
    @PostMapping("/listByIds")
    @Operation(summary = "根据id编号集合批量查询外部渠道信息", description = "根据id编号集合批量查询外部渠道信息")
    ResponseResult<List<ChannelExternalRespDto>> listByIds(@RequestBody List<Long> ids);


}
