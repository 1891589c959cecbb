package com.renrelin.mp.mc.api.push.dto.req.handle.batch;

import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;

/**
 * @desc : 站内信批量消息提交
 */

public class InternalMessageBatchHandleReqDto extends MessageBatchHandleReqDto<MessageHandleReceiveReqDto> {

}
