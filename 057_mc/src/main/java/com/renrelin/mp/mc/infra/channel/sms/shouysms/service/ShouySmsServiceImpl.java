/*
 * Sends a plain-text message to between MIN and MAX numbers through IShouySmsApi, building a form
 * map with credentials, a time-stamped MD5 digest and the signed content. Template sending is
 * rejected. The reply's Code must read 200; otherwise the reply is logged as a warning and thrown
 * as a BaseException.
 */
package com.renrelin.mp.mc.infra.channel.sms.shouysms.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.infra.channel.sms.ISmsChannelService;
import com.renrelin.mp.mc.infra.channel.sms.dto.SmsProperties;
import com.renrelin.mp.mc.infra.channel.sms.shouysms.client.IShouySmsApi;

import java.util.Date;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 短信服务
 */
public class ShouySmsServiceImpl implements ISmsChannelService {
    private static final Logger logger = LoggerFactory.getLogger(ShouySmsServiceImpl.class);
    private final IShouySmsApi shouySmsApi;

    /**
     * The API client is supplied by the caller and is the only state held, so calls share nothing
     * else.
     */
    public ShouySmsServiceImpl(IShouySmsApi shouySmsApi) {
        this.shouySmsApi = shouySmsApi;
    }

    @Override
    public void send(String templateCode, String[] mobiles, Map<String, Object> params, SmsProperties smsProperties) {
        throw new UnsupportedOperationException("不支持模板发送方式");
    }

    @Override
    public void send(String content, String[] mobiles, SmsProperties smsProperties) {
        // An empty array or one longer than MAX is only logged, and the method returns without
        // sending or throwing, so callers see no error in this case.
        if(mobiles.length < ISmsChannelService.MIN || mobiles.length > ISmsChannelService.MAX){
            logger.error("号码个数超出区间");
            return;
        }
        // The timestamp is fourteen characters long, as the request requires. The same value feeds
        // both the digest and the TimeStamp field, so the two stay consistent.
        String timeStamp = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        //密码加密：CorpID+Pwd+Timestamp;
        //密钥加密：商户编号+密码+时间戳
        //群发消息
        MultiValueMap<String, Object> requestParam = new LinkedMultiValueMap<>();
        requestParam.add("CorpID", smsProperties.getRegionId());//商户编号
        requestParam.add("LoginName", smsProperties.getUsername());//管理后台账号;
        requestParam.add("Password", smsProperties.getPassword());//商户密码
        // Computes the lowercase hex MD5 of region id, password and timestamp joined with no
        // separator; the region id setting serves as the corporate id here.
        requestParam.add("Passwd", DigestUtils.md5Hex(smsProperties.getRegionId() + smsProperties.getPassword() + timeStamp));//密码采用MD5加密形式，MD5（CorpID+Pwd+Timestamp）
        requestParam.add("SecretKey", DigestUtils.md5Hex(smsProperties.getRegionId() + smsProperties.getPassword() + timeStamp));//密钥采用MD5加密形式，MD5（CorpID+Pwd+Timestamp）
        requestParam.add("TimeStamp", timeStamp);//时间戳，必须14位长度
        // The numbers are sent twice, joined by semicolons here and by commas in PhoneNumbers:
        // numbers a and b become a;b and a,b.
        requestParam.add("send_no", StringUtils.join(mobiles, ";"));//发送短信的手机号码（多个号码用;分隔）
        requestParam.add("PhoneNumbers", StringUtils.join(mobiles, ","));//发送短信的手机号码（多个号码用,分隔）
        requestParam.add("Methods", "SmsSend");//接口方法
        // The message text is the sign name inside 【】 followed by the content, so sign S with
        // content hi gives 【S】hi. The same text is also sent as Content.
        requestParam.add("msg", String.format("【%s】%s", smsProperties.getSignName(), content));
        requestParam.add("Content", String.format("【%s】%s", smsProperties.getSignName(), content));//短信内容(内容需要进行加签处理)
        JSONObject result = shouySmsApi.sendSms(requestParam);
        // getString compares Code as text, so a numeric 200 in the reply also counts as success.
        if(!"200".equals(result.getString("Code"))){
            String resultStr = JSON.toJSONString(result);
            logger.warn("发送短信异常, result={}", resultStr);
            throw new BaseException(McErrorCode.BASE, new Object[]{resultStr});
        }
        logger.info("发送短信结果, result={}", result);
    }
}
