/*
 * Computes request signatures for the API management platform. Key=value strings are sorted,
 * joined with '&', wrapped in the secret on both sides, and hashed with SHA-256 into upper-case
 * hex. The public three-argument sign also folds the JSON body in as a "body=" entry, and it is
 * the variant PgMailServiceImpl calls.
 */
package com.renrelin.mp.mc.infra.channel.mail.pg.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API管理平台
 */
public class ApimSignUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApimSignUtil.class);

    private ApimSignUtil() {
    }

    /**
     * Mutates the caller's map, adding or overwriting api_key, nonce_str and timestamp before
     * signing.
     */
    public static String getSign(Map<String, String> params, String timestamp, String apiKey, String secret, String nonceStr) {
        params.put("api_key", apiKey);
        params.put("nonce_str", nonceStr);
        params.put("timestamp", timestamp);
        return sign(params, secret);
    }

    private static String sign(Map<String, String> params, String secret) {
        List<String> paramList = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramList.add(entry.getKey() + "=" + entry.getValue());
        }
        // Sorting compares whole "key=value" strings, not keys alone; for example "a=1" sorts
        // before "a_b=2" because '=' is below '_'.
        Collections.sort(paramList);
        StringBuilder sb = new StringBuilder();
        sb.append(secret);
        for (String paramStr : paramList) {
            sb.append(paramStr).append("&");
        }
        // Swaps the trailing '&' for the secret, giving secret+pairs+secret; getSign always adds
        // three entries, so there is always an '&' to replace.
        sb.replace(sb.length() - 1, sb.length(), secret);
        return DigestUtils.sha256Hex(sb.toString()).toUpperCase();
    }

    /**
     * Every query pair plus "body=<json>" is sorted and joined with '&', wrapped by the secret on
     * both sides, then SHA-256 hex-encoded in upper case. For example: secret +
     * "api_key=k&body=B&nonce_str=n&timestamp=t" + secret. An empty body adds no entry.
     */
    public static String sign(final Map<String, String> queryVariables, final String body, final String secret) {
        LOGGER.debug("queryVariables:{},body:{}", queryVariables, body);
        // A blank secret is rejected before any hashing.
        if (StringUtils.isBlank(secret)) {
            throw new IllegalArgumentException("'secret' must not be null, empty, or blank");
        }
        final List<String> paramList = new ArrayList<>();

        for (Map.Entry<String, String> entry : queryVariables.entrySet()) {
            // A null value is rendered as "key=null" by string concatenation.
            Collections.addAll(paramList, entry.getKey() + "=" + entry.getValue());
        }

        if (StringUtils.isNotEmpty(body)) {
            Collections.addAll(paramList, "body=" + body);
        }

        Collections.sort(paramList);
        final String paramStr = String.format("%s%s%s",
            secret,
            StringUtils.join(paramList, "&"),
            secret);

        return DigestUtils.sha256Hex(paramStr).toUpperCase();
    }

    /**
     * 测试main方法
     */
    public static void main(String[] args) {
        // Signs a sample body with sample credentials and discards the result; nothing is printed
        // or sent.
        String bodyStr = "{\"subject\":\"test\",\"content\":\"5rWL6K+V\",\"to\":[\"user@mail.example\"],\"subscriptionKey\":\"YOUR_SUBSCRIPTION_KEY\"}";
        String apiKey = "YOUR_API_KEY";
        String apiSecret = "YOUR_API_SECRET";
        Map<String, String> paraMap = new HashMap<>(16);
        String nonceStr = UUID.randomUUID().toString();
        // Uses the default time zone, in the same format PgMailServiceImpl uses for its timestamp.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        paraMap.put("api_key", apiKey);
        paraMap.put("nonce_str", nonceStr);
        paraMap.put("timestamp", timestamp);
        sign(paraMap, bodyStr, apiSecret);
    }
}
