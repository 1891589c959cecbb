package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.SmsMessageHandleReceiveReqDto;

/**
 * @desc : 短信单条消息提交
 */

public class SmsMessageSingleHandleReqDto extends MessageSingleHandleReqDto<SmsMessageHandleReceiveReqDto> {

}
