package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;

/**
 * @desc : 站内消息单条消息提交
 */

public class InternalMessageSingleHandleReqDto extends MessageSingleHandleReqDto<MessageHandleReceiveReqDto> {

}
