/*
 * Registers a global fastjson2 reader that parses ParamType from its name regardless of case, with
 * a null or blank value parsing to null.
 */
package com.renrelin.mp.bbc.api.infra.config;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;
import com.renrelin.mp.bbc.api.api.enums.ParamType;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BbcParamTypeReaderConfiguration {
    public BbcParamTypeReaderConfiguration() {
        // Registration happens in the constructor, so it takes effect globally only once Spring
        // instantiates this configuration. Any parsing before that point uses fastjson2's own enum
        // handling.
        JSON.register(ParamType.class, ParamTypeReader.INSTANCE);
    }

    public static class ParamTypeReader implements ObjectReader {
        public static final ParamTypeReader INSTANCE = new ParamTypeReader();

        @Override
        public Object readObject(JSONReader jsonReader, Type type, Object o, long l) {
            if (jsonReader.nextIfNull()){
                return null;
            }
            String enumName = jsonReader.readString();
            if(StringUtils.isBlank(enumName)) {
                return null;
            }
            // The name is upper-cased before the lookup, so lowercase input matches, while an
            // unknown name throws IllegalArgumentException from valueOf.
            return ParamType.valueOf(enumName.toUpperCase());
        }
    }
}
