/*
 * Serves the channel type list at /api/channelType/list by reading it from
 * ChannelTypeApplicationService and wrapping it in ResponseResult. It is active unless
 * channelType.enabled is set to something other than "true".
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelTypeRespDto;
import com.renrelin.mp.basic.data.application.service.ChannelTypeApplicationService;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/channelType")
@ConditionalOnProperty(prefix = "channelType", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "channelType", description = "渠道类型")
public class ChannelTypeController {

    /**
     * Uses field injection instead of the constructor injection of the other controllers: Spring
     * sets the service after construction, so an instance built with new has a null service.
     */
    @Autowired
    private ChannelTypeApplicationService applicationService;

    /**
     * 列表查询
     */
    @GetMapping("list")
    public ResponseResult<List<ChannelTypeRespDto>> list() {
        List<ChannelTypeRespDto> channelTypeRespDtos = applicationService.list();
        return ResponseResult.successResult(channelTypeRespDtos);
    }

}
