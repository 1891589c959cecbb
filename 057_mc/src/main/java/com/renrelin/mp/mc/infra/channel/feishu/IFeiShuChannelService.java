/*
 * Declares the Feishu channel contract: a single send operation taking a Feishu request DTO, which
 * may throw any exception.
 */
package com.renrelin.mp.mc.infra.channel.feishu;

import com.renrelin.mp.mc.api.push.dto.req.handle.single.FeiShuMessageSingleHandleReqDto;
import com.renrelin.mp.mc.infra.channel.IChannelService;

public interface IFeiShuChannelService extends IChannelService {

    /**
     * 发送飞书IM消息
     */
    void sendMessage(FeiShuMessageSingleHandleReqDto dto) throws Exception;
}
