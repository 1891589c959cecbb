package com.renrelin.mp.mc.infra.channel.sms;

import com.renrelin.mp.mc.infra.channel.IChannelService;
import com.renrelin.mp.mc.infra.channel.sms.dto.SmsProperties;

import java.util.Map;

/**
 * 短信渠道服务
 */
public interface ISmsChannelService extends IChannelService {

    /**
     * 单次发送最小数量
     */
    int MIN = 1;
    /**
     * 单次发送最大数量
     */
    int MAX = 2000;

    /**
     * 发送短信
     *
     * @param content       内容
     * @param mobiles       手机号列表
     * @param smsProperties 信息
     */
    void send(String content, String[] mobiles, SmsProperties smsProperties);

    /**
     * 发送短信
     *
     * @param templateCode  模板id
     * @param mobiles       手机号列表
     * @param params        模板参数
     * @param smsProperties 参数
     */
    void send(String templateCode, String[] mobiles, Map<String, Object> params, SmsProperties smsProperties);
}
