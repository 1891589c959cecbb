/*
 * Turns a column value into display text for audit records. Common scalar types become plain
 * strings, and Date and LocalDateTime values are formatted as yyyy-MM-dd HH:mm:ss. The result then
 * passes through getEnumDescribe, which replaces a code with its enum's description when the given
 * class implements BaseEnum, and otherwise returns the string unchanged.
 */
package com.renrelin.mp.bc.auditlog.util;

import com.renrelin.mp.bc.auditlog.constant.BaseEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.GenericTypeResolver;

public class ObjectUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectUtils.class);

    private ObjectUtils() {
        throw new UnsupportedOperationException();
    }

    public static String object2String(Object value, Class enumClass) {
        if (value == null) {
            return null;
        }
        String valueStr = null;
        // Types not listed below, such as Float, Short or LocalDate, leave valueStr null, and
        // getEnumDescribe then returns that null.
        if (value instanceof String) {
            valueStr = value.toString();
        } else if (value instanceof Byte) {
            valueStr = String.valueOf(value);
        } else if (value instanceof Integer) {
            valueStr = String.valueOf(value);
        } else if (value instanceof Long) {
            valueStr = String.valueOf(value);
        } else if (value instanceof Double) {
            valueStr = String.valueOf(value);
        } else if (value instanceof BigDecimal) {
            valueStr = value.toString();
        } else if (value instanceof Boolean) {
            valueStr = String.valueOf(value);
        } else if (value instanceof Date) {
            Date dateValue = (Date) value;
            // DateFormatUtils formats in the JVM's default time zone.
            valueStr = DateFormatUtils.format(dateValue, "yyyy-MM-dd HH:mm:ss");
        } else if (value instanceof LocalDateTime) {
            LocalDateTime dateTime = (LocalDateTime) value;
            valueStr = dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
        return getEnumDescribe(valueStr, enumClass);
    }

    public static String getEnumDescribe(String key, Class enumClass) {
        // With a null class, or one that does not implement BaseEnum, the key is returned
        // unchanged.
        if (null != enumClass && BaseEnum.class.isAssignableFrom(enumClass)) {
            String describe = null;
            try {
                // Resolves the actual type arguments that enumClass supplies to BaseEnum, or null
                // if they cannot be resolved; the first argument picks how the key is parsed
                // below.
                Class<?>[] classes = GenericTypeResolver.resolveTypeArguments(enumClass, BaseEnum.class);
                Class type = null;
                if (null != classes) {
                    type = classes[0];
                }
                Class<?> aClass = Class.forName(enumClass.getName());
                Object[] enumConstants = aClass.getEnumConstants();
                // Compares each constant's toString with the key, ignoring case, so a null key
                // matches nothing.
                Optional<Object> select = Arrays.stream(enumConstants)
                    .filter(item -> item.toString().equalsIgnoreCase(key))
                    .findFirst();
                // Example: key "ENABLE" matches a constant whose toString is "enable"; with a
                // String type argument, getDescribe("ENABLE") is called. With Integer, Byte or
                // Long the key is parsed first, and a non-numeric key throws
                // NumberFormatException, which is not caught here. Any other type argument leaves
                // describe null.
                if (select.isPresent() && null != type) {
                    BaseEnum baseEnum = (BaseEnum) select.get();
                    if (String.class.isAssignableFrom(type)) {
                        describe = baseEnum.getDescribe(key);
                    } else if (Byte.class.isAssignableFrom(type)) {
                        describe = baseEnum.getDescribe(Byte.valueOf(key));
                    } else if (Integer.class.isAssignableFrom(type)) {
                        describe = baseEnum.getDescribe(Integer.valueOf(key));
                    } else if (Long.class.isAssignableFrom(type)) {
                        describe = baseEnum.getDescribe(Long.valueOf(key));
                    }
                }
            } catch (ClassNotFoundException e) {
                LOGGER.error("getEnumDescribe error", e);
            }
            // Falls back to the original key when no description is found or the class lookup
            // fails.
            return describe == null ? key : describe;
        }
        return key;
    }

}
