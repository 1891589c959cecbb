/*
 * SMS recipient with no fields of its own: its constructors pass the mobile number to the parent,
 * where it is stored as receiverObject.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

import java.util.Map;

/**
 * @desc : 短信消息接收对象
 */
public class SmsMessageHandleReceiveReqDto extends MessageHandleReceiveReqDto{

    public SmsMessageHandleReceiveReqDto() {
        super();
    }

    /**
     * The mobile number becomes receiverObject, and paramsMap stays null.
     */
    public SmsMessageHandleReceiveReqDto(Long id, String name, String mobile) {
        super(id, name, mobile);
    }

    public SmsMessageHandleReceiveReqDto(Long id, String name, String mobile, Map<String, Object> paramsMap) {
        super(id, name, mobile, paramsMap);
    }
}
