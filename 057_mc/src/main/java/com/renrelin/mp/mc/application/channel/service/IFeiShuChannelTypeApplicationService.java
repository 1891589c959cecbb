/*
 * Binds the channel contract to Feishu: single sends use a Feishu request type, batch sends accept
 * any generic batch request, and users carry binding data.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.FeiShuMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;

public interface IFeiShuChannelTypeApplicationService
        extends IChannelTypeApplicationService<FeiShuMessageSingleHandleReqDto, MessageBatchHandleReqDto<?>, UserWithBindingVo> {
}
