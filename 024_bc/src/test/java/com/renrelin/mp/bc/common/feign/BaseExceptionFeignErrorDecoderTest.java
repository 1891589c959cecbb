/*
 * Feeds hand-built 500 responses to BaseExceptionFeignErrorDecoder: a ResponseResult body must
 * turn into a BaseException with its errorCode and msg, and a plain-text body into the
 * FeignException feign's default decoding builds.
 */
package com.renrelin.mp.bc.common.feign;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import feign.FeignException;
import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * A failed feign call whose body is a ResponseResult becomes a BaseException with its code and
 * message; any other body is left to feign's default decoding.
 */
class BaseExceptionFeignErrorDecoderTest {

    private static Response response(String body) {
        // Response.builder requires a request, so each response gets a GET request with no headers
        // and no body; the response itself is a 500 with the given UTF-8 body.
        Request request = Request.create(Request.HttpMethod.GET, "http://svc/x", Map.of(), null, StandardCharsets.UTF_8, null);
        return Response.builder().status(500).request(request).headers(Map.of())
                .body(body, StandardCharsets.UTF_8).build();
    }

    @Test
    void responseResultBodyBecomesBaseException() {
        BaseExceptionFeignErrorDecoder decoder = new BaseExceptionFeignErrorDecoder();

        // The body starts with a space, so the decoder must accept whitespace before the JSON
        // object.
        Exception exception = decoder.decode("Api#call()", response(" {\"success\":false,\"errorCode\":\"20020002\",\"msg\":\"[id]不能为空\"}"));
        assertThat(exception).isInstanceOf(BaseException.class).hasMessage("[id]不能为空");
        assertThat(((BaseException) exception).getCode()).isEqualTo("20020002");

        // Plain text does not parse as a ResponseResult, so decoding falls back to a
        // FeignException.
        assertThat(decoder.decode("Api#call()", response("Internal Server Error"))).isInstanceOf(FeignException.class);
    }
}
