/*
 * Feign client for the external mail API: a single POST that passes headers through, sends the API
 * key, nonce, timestamp and signature as query parameters, and carries the mail DTO as the JSON
 * body.
 */
package com.renrelin.mp.mc.infra.channel.mail.pg.client;

import com.renrelin.mp.mc.infra.channel.mail.dto.PgEmailSendDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The target URL comes from the property mp.mc.pg.mail-service-url, with the given default when it
 * is unset; the response is returned as a raw string.
 */
@FeignClient(contextId = "pgMailClient", name = "pgMailClient", url = "${mp.mc.pg.mail-service-url:https://mail-api.example/paas-mail-service/v1/mail}")
public interface IPgMailClient {

    /**
     * 发送邮件
     */
    @PostMapping
    String sendEmail(@RequestHeader MultiValueMap<String, String> headerMap,
                     @RequestParam("api_key") String apiKey,
                     @RequestParam("nonce_str") String nonceStr,
                     @RequestParam("timestamp") String timestamp,
                     @RequestParam("sign") String sign,
                     @RequestBody PgEmailSendDto dto);
}
