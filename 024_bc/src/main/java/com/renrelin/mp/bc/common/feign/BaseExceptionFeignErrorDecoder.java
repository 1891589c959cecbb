/*
 * Feign error decoder that turns a failed remote call's body into a BaseException when the body
 * looks like a JSON ResponseResult. Any other body, a missing body or a parse failure falls
 * through to Feign's default decoding. The body is read here, so the response is rebuilt before
 * anything else reads it.
 */
package com.renrelin.mp.bc.common.feign;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseExceptionFeignErrorDecoder extends ErrorDecoder.Default {

    private static final String JSON_START_CHAR = "{";

    private static final TypeReference<ResponseResult<String>> RESPONSE_RESULT_TYPE_REFERENCE = new TypeReference<ResponseResult<String>>() {
    };

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public Exception decode(String methodKey, Response response) {
        try {
            Response.Body body = response.body();
            if (body != null) {
                String message = Util.toString(body.asReader(StandardCharsets.UTF_8));
                // A body stream can be read only once, so the response is rebuilt with the
                // buffered text; without this, super.decode would see an already drained body.
                response = response.toBuilder().body(message, StandardCharsets.UTF_8).build();
                if (logger.isDebugEnabled()) {
                    logger.debug("Call feign method [{}] fail, status code [{}], body [{}]", methodKey, response.status(), message);
                }
                // 如果返回消息是ResponseResult的json字符串，则直接封装
                if (StringUtils.isNotBlank(message) && message.trim().startsWith(JSON_START_CHAR)) {
                    ResponseResult<String> result = JsonUtils.toObject(message, RESPONSE_RESULT_TYPE_REFERENCE);
                    return new BaseException(result.getErrorCode(), result.getMsg());
                }
            }
        } catch (Exception e) {
            // A read or JSON failure is logged and not rethrown, so the caller still receives the
            // default Feign exception built below.
            logger.error("Decode feign exception fail: {}", e.getMessage(), e);
        }

        return super.decode(methodKey, response);
    }

}
