/*
 * Binds the channel contract to internal messages, using the internal single and batch request
 * types and the plain user-info type.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.InternalMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.InternalMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

public interface IInternalChannelTypeApplicationService extends IChannelTypeApplicationService<InternalMessageSingleHandleReqDto, InternalMessageBatchHandleReqDto, UserInfoVo> {
}
