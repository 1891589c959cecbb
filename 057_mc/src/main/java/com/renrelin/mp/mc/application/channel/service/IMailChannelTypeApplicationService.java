/*
 * Binds the channel contract to mail, fixing the single and batch request types to the mail
 * variants and the user type to plain user info.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MailMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MailMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

public interface IMailChannelTypeApplicationService
        extends IChannelTypeApplicationService<MailMessageSingleHandleReqDto, MailMessageBatchHandleReqDto, UserInfoVo> {
}
