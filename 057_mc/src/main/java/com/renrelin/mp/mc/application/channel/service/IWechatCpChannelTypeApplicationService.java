/*
 * Binds the channel contract to the WechatCp channel, which has its own single request type but
 * shares the WeChat batch request and user-with-binding types.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.WechatMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatCpMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;

public interface IWechatCpChannelTypeApplicationService extends IChannelTypeApplicationService<WechatCpMessageSingleHandleReqDto, WechatMessageBatchHandleReqDto, UserWithBindingVo> {

}
