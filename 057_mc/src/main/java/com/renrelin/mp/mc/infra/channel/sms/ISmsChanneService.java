package com.renrelin.mp.mc.infra.channel.sms;

import com.renrelin.mp.mc.infra.channel.IChannelService;
import com.renrelin.mp.mc.infra.channel.sms.dto.SmsProperties;

import java.util.Map;

/**
 * 短信渠道service
 */
public interface ISmsChanneService extends IChannelService {

    /**
     * 短信内容最小长度
     */
    int MIN = 1;

    /**
     * 短信内容最大长度
     */
    int MAX = 2000;

    /**
     * 发送短信
     * @param message
     * @param phones
     * @param smsProperties
     */
    void send(String message, String[] phones,
              SmsProperties smsProperties);

    /**
     * 模板发送
     * @param templateId
     * @param phones
     * @param params
     * @param smsProperties
     */
    void send(String templateId, String[] phones, Map<String, Object> params,
              SmsProperties smsProperties);

}
