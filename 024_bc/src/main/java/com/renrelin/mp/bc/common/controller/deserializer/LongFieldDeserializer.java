/*
 * Jackson deserializer for Long fields that parses the current token's text with Long.parseLong.
 * Empty text becomes null. Text that cannot be parsed is logged and replaced by the fixed marker
 * -99999, so the rest of the payload still deserializes.
 */
package com.renrelin.mp.bc.common.controller.deserializer;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 大数字段解析器.
 *
 */
public class LongFieldDeserializer extends StdDeserializer<Long> {

    private static final Long INVALID_LONG_VALUE = -99999L;
    private static final Logger LOGGER = LoggerFactory.getLogger(LongFieldDeserializer.class);

    public static final LongFieldDeserializer INSTANCE = new LongFieldDeserializer();

    protected LongFieldDeserializer() {
        super(Long.class);
    }

    @Override
    public Long deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JacksonException {
        String valueStr = p.getText();
        if (StringUtils.isEmpty(valueStr)){
            return null;
        }
        // Pre-set to the marker so that a parse failure falls through to return it; for example
        // "12a", "1.5" and "9223372036854775808" (one past Long.MAX_VALUE) all yield -99999.
        long value = INVALID_LONG_VALUE;
        try {
            value = Long.parseLong(valueStr);
        }catch (Exception e){
            LOGGER.error("long内容[{}]解析错误, 已替换为：[{}]", valueStr, INVALID_LONG_VALUE);
        }
        return value;
    }
}
