/*
 * Sends template-based text messages through the Alibaba Cloud SMS API and caches one client per
 * access key id. Each public send path splits the phone list into fixed-size groups and hands each
 * group to a single-request method. That method builds a CommonRequest, gets a client from
 * getClient, and turns any non-OK reply or ClientException into a BaseI18nException. Plain-text
 * sending is rejected. The two maps are shared across calls, and the client for a key is rebuilt
 * only when the supplied settings differ from the cached ones.
 */
package com.renrelin.mp.mc.infra.channel.sms.aliyunsms.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.infra.channel.sms.ISmsChannelService;
import com.renrelin.mp.mc.infra.channel.sms.dto.SmsProperties;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 短信发送
 * <p>
 * 发送短信 (api date 2017/05/25)
 */
public class AliyunSmsServiceImpl implements ISmsChannelService {
    private static final Logger logger = LoggerFactory.getLogger(AliyunSmsServiceImpl.class);
    /**
     * Holds the last settings seen for each access key id, which are compared with incoming
     * settings to decide whether the cached client is stale.
     */
    private final Map<String, SmsProperties> propertiesMap = new ConcurrentHashMap<>();
    /**
     * Holds the client built from the settings stored in propertiesMap under the same access key
     * id.
     */
    private final Map<String, IAcsClient> clientMap = new ConcurrentHashMap<>();

    /**
     * Returns the cached client for the access key id, first building and storing a new one when
     * none exists or the settings changed, so a new secret or region takes effect on the next
     * send.
     */
    public IAcsClient getClient(SmsProperties smsProperties) {
        SmsProperties cacheProperties = propertiesMap.get(smsProperties.getAccessKeyId());
        if (hasChange(cacheProperties, smsProperties)) {
            propertiesMap.put(smsProperties.getAccessKeyId(), smsProperties);
            //初始化ascClient
            DefaultAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(smsProperties.getRegionId(), smsProperties.getAccessKeyId(), smsProperties.getAccessKeySecrt()));
            clientMap.put(smsProperties.getAccessKeyId(), client);
        }
        return clientMap.get(smsProperties.getAccessKeyId());
    }

    private boolean hasChange(SmsProperties cacheProperties, SmsProperties smsProperties) {
        if (null == cacheProperties) {
            return true;
        }
        // Equality is judged by comparing JSON serializations, so a difference in any field, not
        // just the credentials, causes a rebuild.
        String str1 = JsonUtils.toJson(cacheProperties);
        String str2 = JsonUtils.toJson(smsProperties);
        return !str1.equals(str2);
    }

    /**
     * 发送短信
     *
     * @param templateCode  模板id
     * @param mobiles       手机号列表
     * @param params        模板参数
     * @param smsProperties 参数
     */
    @Override
    public void send(String templateCode, String[] mobiles, Map<String, Object> params, SmsProperties smsProperties) {
        // Up to 1000 numbers go in one request, and more are split: 2500 numbers become groups of
        // 1000, 1000 and 500, sent in order. A failing group throws and stops the groups after it,
        // while earlier groups have already gone out.
        if (mobiles.length <= 1000) {
            sendOnce(templateCode, mobiles, params, smsProperties);
        } else {
            int size = 1000;
            List<List<String>> groups = Lists.partition(Arrays.asList(mobiles), size);
            for (List<String> group : groups) {
                sendOnce(templateCode, Iterables.toArray(group, String.class), params, smsProperties);
            }
        }
    }

    @Override
    public void send(String body, String[] sendTo, SmsProperties smsProperties) {
        throw new UnsupportedOperationException("不支持正文发送方式");
    }

    private void sendOnce(String templateCode, String[] sendTo, Map<String, Object> params, SmsProperties smsProperties) {
        // The map is copied so that adding the product entry leaves the caller's map unchanged,
        // since that map is reused for every group.
        Map<String, Object> param = new HashMap<>(params);
        // The product variable is added only when a product name is set, whereas sendBatchOnce
        // always adds it.
        if (StringUtils.isNotBlank(smsProperties.getProductName())) {
            param.put("product", StringUtils.defaultIfBlank(smsProperties.getProductName(), ""));
        }
        //组装请求对象
        //请求方法POST
        //默认应填写dysmsapi.aliyuncs.com
        //版本号
        //API 名称，发送短信API名称SendSms
        //接收短信的手机号码
        //短信签名名称
        //短信模板ID
        //短信模板变量对应的实际值
        //请求失败这里会抛ClientException异常
        CommonRequest request = new CommonRequest();
        request.setSysMethod(MethodType.POST);
        request.setSysDomain("dysmsapi.aliyuncs.com");
        request.setSysVersion("2017-05-25");
        request.setSysAction("SendSms");
        // All numbers of the group go in one comma-separated field.
        request.putQueryParameter("PhoneNumbers", StringUtils.join(sendTo, ","));
        request.putQueryParameter("SignName", smsProperties.getSignName());
        request.putQueryParameter("TemplateCode", templateCode);
        // The template variables travel as a single JSON object string.
        request.putQueryParameter("TemplateParam", JSON.toJSONString(param));
        CommonResponse response = null;
        try {
            response = this.getClient(smsProperties).getCommonResponse(request);
            //response.getData()的示例数据为：
            //{"Code":"OK","Message":"OK","RequestId":"C985C535-58CA-4E5C-853A-CC651A80A0C7","BizId":"138834169128928225^0"}
            JSONObject data = null;
            // A blank body leaves data null, which the check below treats as failure.
            if (StringUtils.isNotBlank(response.getData())) {
                data = JSON.parseObject(response.getData());
            }
            // Only a Code of exactly OK counts as success; otherwise the raw response body is
            // logged and carried in the exception.
            if (data == null || !"OK".equals(data.getString("Code"))) {
                logger.error("短信发送失败: {}", response.getData());
                throw new BaseI18nException(McErrorCode.BASE, new Object[]{":" + response.getData()});
            }
        } catch (ClientException e) {
            // Client and transport errors are wrapped under the same error code, carrying the
            // exception message instead of a response body.
            throw new BaseI18nException(McErrorCode.BASE, new Object[]{":" + ExceptionUtils.getMessage(e)});
        }
    }

    /**
     * 发送短信
     *
     * @param templateCode  模板id
     * @param params        模板参数
     * @param sendTo        手机号列表
     * @param smsProperties 参数
     */
    public void sendBatch(String templateCode, List<Map<String, Object>> params, String[] sendTo, SmsProperties smsProperties) throws ClientException {
        // A batch request carries at most 100 numbers. Larger arrays are cut into groups of 100,
        // and params is cut the same way so the i-th parameter map stays paired with the i-th
        // number: 250 numbers give groups of 100, 100 and 50.
        if (sendTo.length <= 100) {
            sendBatchOnce(templateCode, params, sendTo, smsProperties);
        } else {
            int size = 100;
            List<List<Map<String, Object>>> paramGroups = Lists.partition(params, size);
            List<List<String>> sendToGroups = Lists.partition(Arrays.asList(sendTo), size);
            int size1 = sendToGroups.size();
            for (int i = 0; i < size1; i++) {
                sendBatchOnce(templateCode, paramGroups.get(i), Iterables.toArray(sendToGroups.get(i), String.class), smsProperties);
            }
        }
    }

    /**
     * 发送短信
     *
     * @param templateCode  模板id
     * @param params        模板参数
     * @param sendTo        手机号列表
     * @param smsProperties 参数
     */
    public void sendBatchOnce(String templateCode, List<Map<String, Object>> params, String[] sendTo, SmsProperties smsProperties) throws ClientException {
        // Each number gets its own signature entry, all filled with the same configured sign name,
        // because the batch request matches signatures to numbers by position.
        String[] signNames = new String[sendTo.length];
        Arrays.fill(signNames, smsProperties.getSignName());
        // Every parameter map is copied and given a product entry, which is an empty string when
        // no product name is configured.
        String productName = StringUtils.defaultIfBlank(smsProperties.getProductName(), "");
        List<Map<String, Object>> param = params.stream()
                .map(v -> {
                    Map<String, Object> map = new HashMap<>(v);
                    map.put("product", productName);
                    return map;
                })
                .collect(Collectors.toList());
        //组装请求对象-具体描述见控制台-文档部分内容
        //必填:待发送手机号
        //必填:短信签名-支持不同的号码发送不同的短信签名
        //必填:短信模板-可在短信控制台中找到
        //必填:模板中的变量替换JSON串
        //请求失败这里会抛ClientException异常
        CommonRequest request = new CommonRequest();
        request.setSysMethod(MethodType.POST);
        request.setSysDomain("dysmsapi.aliyuncs.com");
        request.setSysVersion("2017-05-25");
        request.setSysAction("SendBatchSms");
        // Numbers, signatures and parameter maps are sent as three parallel JSON arrays matched by
        // index.
        request.putQueryParameter("PhoneNumberJson", JSON.toJSONString(sendTo));
        request.putQueryParameter("SignNameJson", JSON.toJSONString(signNames));
        request.putQueryParameter("TemplateCode", templateCode);
        request.putQueryParameter("TemplateParamJson", JSON.toJSONString(param));
        try {
            CommonResponse response = this.getClient(smsProperties).getCommonResponse(request);
            JSONObject data = null;
            if (StringUtils.isNotBlank(response.getData())) {
                data = JSON.parseObject(response.getData());
            }
            // The success rule is the same as in sendOnce, but here a failure is thrown without
            // being logged first.
            if (data == null || !"OK".equals(data.getString("Code"))) {
                throw new BaseI18nException(McErrorCode.BASE, new Object[]{":" + response.getData()});
            }
        } catch (ClientException e) {
            throw new BaseI18nException(McErrorCode.BASE, new Object[]{":" + ExceptionUtils.getMessage(e)});
        }
    }

}
