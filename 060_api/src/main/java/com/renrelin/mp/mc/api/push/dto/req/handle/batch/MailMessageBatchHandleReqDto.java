package com.renrelin.mp.mc.api.push.dto.req.handle.batch;

import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;

/**
 * @desc : 邮件批量消息提交
 */

public class MailMessageBatchHandleReqDto extends MessageBatchHandleReqDto<MailMessageHandleReceiveReqDto> {

}
