/*
 * Binds the channel contract to WeChat, using the WeChat single and batch request types and the
 * user-with-binding type for senders.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.WechatMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;

public interface IWechatChannelTypeApplicationService extends IChannelTypeApplicationService<WechatMessageSingleHandleReqDto, WechatMessageBatchHandleReqDto, UserWithBindingVo> {
}
