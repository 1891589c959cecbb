/*
 * Binds the channel contract to SMS, fixing the single and batch request types to the SMS variants
 * and the user type to plain user info.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.SmsMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.SmsMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

public interface ISmsChannelTypeApplicationService
        extends IChannelTypeApplicationService<SmsMessageSingleHandleReqDto, SmsMessageBatchHandleReqDto, UserInfoVo> {
}
