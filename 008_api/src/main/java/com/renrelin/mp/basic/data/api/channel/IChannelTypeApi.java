/*
 * Offers a single read that returns the channel types as a list.
 */
package com.renrelin.mp.basic.data.api.channel;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelTypeRespDto;

import java.util.List;

public interface IChannelTypeApi {
    /**
     * 查询渠道类型列表
     */
    List<ChannelTypeRespDto> list();
}
