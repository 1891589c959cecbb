/*
 * Default SPI implementation that adds no behaviour of its own: a send runs exactly one pass over
 * the templates from AbstractSenderApplicationService, using the ChannelTypeHolder handed in here.
 */
package com.renrelin.mp.mc.application.sender.service;

import com.renrelin.mp.bbc.spi.annotation.SPIImpl;
import com.renrelin.mp.mc.application.channel.service.ChannelTypeHolder;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

@SPIImpl(name = "发送消息默认实现",
        defaultFlag = true,
        description = "发送消息默认实现")
public class DefaultSenderApplicationServiceImpl extends AbstractSenderApplicationService implements ISenderApplicationService<UserInfoVo> {


    public DefaultSenderApplicationServiceImpl(ChannelTypeHolder channelTypeHolder) {
        super(channelTypeHolder);
    }
}
