/*
 * Declares a Feign client that posts a form map to a fixed HTTP endpoint and returns the reply
 * parsed as a JSON object.
 */
package com.renrelin.mp.mc.infra.channel.sms.shouysms.client;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "shouySmsClient", name = "shouySmsClient"
        , url = IShouySmsApi.SINGLE_SEND_URL)
public interface IShouySmsApi {

    String SINGLE_SEND_URL = "http://sms.mobset.com/SDK2/Sms_Send.asp";
    String NEW_SEND_URL = "https://sms.mobset.com:843/SDK3/SMS ";

    /**
     * The path is resolved against the base url set in the FeignClient annotation.
     */
    @PostMapping("/sendSms")
    JSONObject sendSms(@RequestBody MultiValueMap<String, Object> params);
}
