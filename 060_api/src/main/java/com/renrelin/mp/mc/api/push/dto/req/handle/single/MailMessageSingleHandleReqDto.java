package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;

/**
 * @desc : 邮件单条消息提交
 */

public class MailMessageSingleHandleReqDto extends MessageSingleHandleReqDto<MailMessageHandleReceiveReqDto> {

}
