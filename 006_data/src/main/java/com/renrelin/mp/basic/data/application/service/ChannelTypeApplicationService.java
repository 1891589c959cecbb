/*
 * Lists all channel types by fetching them from ChannelTypeService and converting each one to a
 * response DTO with convertDto.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.channel.IChannelTypeApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelTypeRespDto;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelType;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelTypeService;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 渠道类型应用层
 */
public class ChannelTypeApplicationService implements IChannelTypeApi {

    private final ChannelTypeService channelTypeService;

    public ChannelTypeApplicationService(ChannelTypeService channelTypeService) {
        this.channelTypeService = channelTypeService;
    }

    @Override
    public List<ChannelTypeRespDto> list() {
        List<ChannelType> channelTypes = channelTypeService.list();
        // The list is returned in the order the service gives, with no filtering or sorting here.
        return channelTypes.stream().map(ChannelType::convertDto).collect(Collectors.toList());
    }
}
