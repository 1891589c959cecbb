/*
 * Converts between objects and JSON through one shared Jackson ObjectMapper that ignores JSON
 * properties absent from the target type. Every failure becomes a BaseException. toJson and
 * toObject(String, Class) keep the cause, while the TypeReference and list variants log it and
 * throw without it.
 */
package com.renrelin.mp.bc.common.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * json util
 *
 */
public class JsonUtils {

    private JsonUtils() {
        throw new IllegalStateException("Utility class");
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * Configured once in the static block below and not changed afterward.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static {
        //忽略返回对象中不存在的属性
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * 将object转为jsonStr
     * @param object object对象
     * @return json str
     */
    public static String toJson(Object object) {
        //转换
        try {
            // A null object serialises to the text null.
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new BaseException(e);
        }
    }

    /**
     * json转object对象
     * @param jsonStr jsonStr
     * @param clazz 目标类型
     * @param <T> 泛型
     * @return object对象
     */
    public static <T> T toObject(String jsonStr, Class<T> clazz) {
        try {
            // Unknown fields are skipped: {"a":1,"x":2} read into a type with only field a gives
            // a=1.
            return OBJECT_MAPPER.readValue(jsonStr, clazz);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * json转object对象
     * @param jsonStr jsonStr
     * @param typeReference typeReference
     * @param <T> 泛型
     * @return object对象
     */
    public static <T> T toObject(String jsonStr, TypeReference<T> typeReference) {
        try {
            // A TypeReference keeps generic arguments, such as Map<String, List<Long>>, that a
            // Class cannot carry.
            return OBJECT_MAPPER.readValue(jsonStr, typeReference);
        } catch (Exception e) {
            LOGGER.error(" change json to object error ", e);
            // The cause survives only in the log.
            throw new BaseException("", "");
        }
    }

    /**
     * json转list对象
     * @param jsonStr jsonStr
     * @param clazz 元素类型
     * @param <T> 泛型
     * @return list对象
     */
    public static <T> List<T> toListObject(String jsonStr, Class<T> clazz) {
        // Builds List<clazz> so that elements become clazz objects rather than maps; [{"id":1}]
        // read with a type that has field id gives a one-element list.
        JavaType listType = OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, clazz);
        try {
            return OBJECT_MAPPER.readValue(jsonStr, listType);
        } catch (Exception e) {
            LOGGER.error(" change json to object error ", e);
            throw new BaseException("", "");
        }
    }
}
