package com.renrelin.mp.mc.api.push.dto.req.handle.batch;

import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;

/**
 * @desc : 企业微信批量消息提交
 */

public class WechatMessageBatchHandleReqDto extends MessageBatchHandleReqDto<ThirdBindingReceiveReqDto> {

}
