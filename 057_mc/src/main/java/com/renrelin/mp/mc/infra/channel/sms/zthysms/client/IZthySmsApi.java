package com.renrelin.mp.mc.infra.channel.sms.zthysms.client;

import com.alibaba.fastjson.JSONObject;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.Map;

/**
 * 助通短信接口
 */
@FeignClient(contextId = "zthySmsClient", name = "zthySmsClient"
        , url = IZthySmsApi.SEND_URL)
public interface IZthySmsApi {

    String SEND_URL = "https://api.mix2.zthysms.com";

    /**
     * 发送短信(自定义内容)
     *
     * @param params 请求参数
     * @return 结果, code=200 为成功
     */
    @PostMapping("/v2/sendSms")
    JSONObject sendSms(@RequestBody Map<String, Object> params);

    /**
     * 发送模板短信
     *
     * @param params 请求参数
     * @return 结果, code=200 为成功
     */
    @PostMapping("/v2/sendSmsTp")
    JSONObject sendSmsTp(@RequestBody Map<String, Object> params);
}
