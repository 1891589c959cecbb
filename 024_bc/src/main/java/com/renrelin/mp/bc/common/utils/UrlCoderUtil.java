/*
 * Percent-encodes and percent-decodes header values as UTF-8 with Spring's UriUtils. Blank or null
 * input is returned as given. On any error the method logs it and returns the input unchanged, so
 * callers never see an exception.
 */
package com.renrelin.mp.bc.common.utils;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.UriUtils;

/**
 * @Description header编解码工具类
 */
public class UrlCoderUtil {
    private UrlCoderUtil() {
        throw new IllegalStateException("Utility class");
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(UrlCoderUtil.class);

    /**
     * @param value
     * @return value
     */
    public static String decoder(String value) {
        try {
            if (StringUtils.isNotBlank(value)) {
                // For example "a%20b" becomes "a b"; a malformed escape makes decode throw, which
                // is handled below.
                value = UriUtils.decode(value, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // value still holds the input because the assignment never happened, so the caller
            // gets it back unchanged.
            LOGGER.error("header解码错误, value={}", value);
        }
        return value;
    }

    /**
     * @param value
     * @return value
     */
    public static String encoder(String value) {
        try {
            if (StringUtils.isNotBlank(value)) {
                // Encodes every character that is illegal or reserved in a URI, so for example "a
                // b" becomes "a%20b".
                value = UriUtils.encode(value, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LOGGER.error("header编码错误, value={}", value);
        }
        return value;
    }
}
