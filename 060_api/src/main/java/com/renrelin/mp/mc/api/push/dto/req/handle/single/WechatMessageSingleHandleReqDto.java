package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;

/**
 * 微信单个消息推送请求
 *
 */
public class WechatMessageSingleHandleReqDto extends MessageSingleHandleReqDto<ThirdBindingReceiveReqDto> {
}
