/*
 * Sends SMS through IZthySmsApi in two forms: free text to a comma-joined list of numbers, or a
 * template id with one record per number. Both paths first check the number count against the
 * interface bounds. They then start from the login fields built by authParams, add their own
 * fields, post the request and pass the JSON reply to checkResult, which turns any failure into an
 * exception. The only state is the injected client, so each call hashes the password afresh with a
 * new timestamp.
 */
package com.renrelin.mp.mc.infra.channel.sms.zthysms.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.infra.channel.sms.ISmsChannelService;
import com.renrelin.mp.mc.infra.channel.sms.dto.SmsProperties;
import com.renrelin.mp.mc.infra.channel.sms.zthysms.client.IZthySmsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 助通短信: 密码为 md5(md5(密码) + tKey), tKey 为秒级时间戳
 */
public class ZthySmsServiceImpl implements ISmsChannelService {

    private static final Logger logger = LoggerFactory.getLogger(ZthySmsServiceImpl.class);

    /**
     * Compared with result.getString("code"), so only an exact "200" passes; any other code, or a
     * missing code, fails.
     */
    private static final String SUCCESS_CODE = "200";

    private final IZthySmsApi zthySmsApi;

    public ZthySmsServiceImpl(IZthySmsApi zthySmsApi) {
        this.zthySmsApi = zthySmsApi;
    }

    @Override
    public void send(String content, String[] mobiles, SmsProperties smsProperties) {
        // A count outside MIN..MAX is only logged, and the method returns normally, so the caller
        // gets no exception and nothing is sent.
        if (mobiles.length < ISmsChannelService.MIN || mobiles.length > ISmsChannelService.MAX) {
            logger.error("号码个数超出区间");
            return;
        }
        Map<String, Object> requestParam = authParams(smsProperties);
        // Numbers go out as one comma-joined string, so ["111","222"] becomes "111,222".
        requestParam.put("mobile", StringUtils.join(mobiles, ","));
        // The signature is put in front of the text inside 【】, e.g. sign "Shop" and content "code
        // 1234" send "【Shop】code 1234".
        requestParam.put("content", String.format("【%s】%s", smsProperties.getSignName(), content));
        checkResult(zthySmsApi.sendSms(requestParam));
    }

    @Override
    public void send(String templateCode, String[] mobiles, Map<String, Object> params, SmsProperties smsProperties) {
        if (mobiles.length < ISmsChannelService.MIN || mobiles.length > ISmsChannelService.MAX) {
            logger.error("号码个数超出区间");
            return;
        }
        Map<String, Object> requestParam = authParams(smsProperties);
        requestParam.put("tpId", templateCode);
        // The template path sends the bracketed signature as a field of its own instead of
        // prefixing it to any content.
        requestParam.put("signature", String.format("【%s】", smsProperties.getSignName()));
        // Presized to the number count; each number gets its own record, and all records point at
        // the same params map rather than at copies.
        List<Map<String, Object>> records = new ArrayList<>(mobiles.length);
        for (String mobile : mobiles) {
            Map<String, Object> record = new HashMap<>();
            record.put("mobile", mobile);
            // A null params map becomes a fresh empty map in each record, so every record still
            // carries a tpContent object.
            record.put("tpContent", params == null ? new HashMap<>() : params);
            records.add(record);
        }
        requestParam.put("records", records);
        checkResult(zthySmsApi.sendSmsTp(requestParam));
    }

    private Map<String, Object> authParams(SmsProperties smsProperties) {
        // Whole seconds as text, e.g. currentTimeMillis 12345678 gives tKey "12345"; the hash and
        // the request must use this one value so that they agree.
        String tKey = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("username", smsProperties.getUsername());
        // Double MD5 in lowercase hex: the hex digest of the password is joined with tKey and that
        // string is hashed again.
        requestParam.put("password", DigestUtils.md5Hex(DigestUtils.md5Hex(smsProperties.getPassword()) + tKey));
        requestParam.put("tKey", tKey);
        return requestParam;
    }

    private void checkResult(JSONObject result) {
        // A null reply and any code other than "200" are handled alike: the whole reply is logged
        // as JSON and thrown inside a BaseException with McErrorCode.BASE, whose {0} slot takes
        // that JSON text.
        if (result == null || !SUCCESS_CODE.equals(result.getString("code"))) {
            String resultStr = JSON.toJSONString(result);
            logger.warn("发送短信异常, result={}", resultStr);
            throw new BaseException(McErrorCode.BASE, new Object[]{resultStr});
        }
        logger.info("发送短信结果, result={}", result);
    }
}
