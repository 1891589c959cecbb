package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;

/**
 * @desc : 飞书单条消息提交
 */

public class FeiShuMessageSingleHandleReqDto extends MessageSingleHandleReqDto<ThirdBindingReceiveReqDto> {

}
