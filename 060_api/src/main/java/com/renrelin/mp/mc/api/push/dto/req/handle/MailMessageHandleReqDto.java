package com.renrelin.mp.mc.api.push.dto.req.handle;

/**
 * @desc : 邮件原始消息提交
 */
public class MailMessageHandleReqDto extends MessageHandleReqDto {
}
