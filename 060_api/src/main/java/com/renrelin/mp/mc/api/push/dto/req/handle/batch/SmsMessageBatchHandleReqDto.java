package com.renrelin.mp.mc.api.push.dto.req.handle.batch;

import com.renrelin.mp.mc.api.push.dto.req.handle.SmsMessageHandleReceiveReqDto;

/**
 * @desc : 短信批量消息提交
 */

public class SmsMessageBatchHandleReqDto extends MessageBatchHandleReqDto<SmsMessageHandleReceiveReqDto> {

}
