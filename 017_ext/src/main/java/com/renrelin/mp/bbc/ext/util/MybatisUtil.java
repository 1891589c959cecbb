/*
 * Helpers that connect extension fields to MyBatis. They resolve a method from a "class.method"
 * id, pick and cache a TypeHandler per Java type, build "extMap_N.code" parameter paths and the
 * entity-code result mapping, and coerce raw extension-map values into each field's declared Java
 * type. Type handlers are shared process-wide through a concurrent cache, so a type resolves to
 * the same handler instance after its first lookup. Value conversion recurses into collections
 * element by element and tries a list of date patterns for text dates.
 */
package com.renrelin.mp.bbc.ext.util;

import com.renrelin.mp.bbc.ext.MethodMeta;
import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bc.dal.handler.ChangeBooleanValueTypeHandler;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.type.BigDecimalTypeHandler;
import org.apache.ibatis.type.DateTypeHandler;
import org.apache.ibatis.type.FloatTypeHandler;
import org.apache.ibatis.type.IntegerTypeHandler;
import org.apache.ibatis.type.LongTypeHandler;
import org.apache.ibatis.type.ShortTypeHandler;
import org.apache.ibatis.type.StringTypeHandler;
import org.apache.ibatis.type.TypeHandler;
import org.apache.ibatis.type.UnknownTypeHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MybatisUtil {
    /**
     * The class holds only static members; the throw also blocks reflective instantiation.
     */
    private MybatisUtil() {
        throw new UnsupportedOperationException();
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(MybatisUtil.class);

    /**
     * Filled lazily by findTypeHandler and never cleared; a type that matches no branch keeps the
     * UnknownTypeHandler built from the first Configuration passed for it.
     */
    private static final Map<Class<?>, TypeHandler<?>> TYPE_HANDLER_MAP = new ConcurrentHashMap<>();

    /**
     * parseDate tries these in order, and the first pattern that parses the text wins.
     */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSZ","yyyy-MM-dd HH:mm",
            "yyyy-MM","yyyy/MM/dd","yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm","yyyy/MM","yyyy.MM.dd",
            "yyyy.MM.dd HH:mm:ss","yyyy.MM.dd HH:mm","yyyy.MM"};

    /**
     * For example, table "order" gives the column alias "order_entityCode", which
     * buildEntityCodeMapping reads.
     */
    public static String getEntityCodeAlias(String tableName) {
        return tableName + "_entityCode";
    }

    /**
     * 根据name作为唯一标识，寻找方法
     */
    public static MethodMeta findMethod(String id) {
        try {
            // The id splits at its last dot, so "a.b.C.run" gives class "a.b.C" and method "run";
            // with no dot, substring(0, -1) throws and the catch returns null.
            int lastSplitIndex = id.lastIndexOf(".");
            String fullClassName = id.substring(0, lastSplitIndex);
            String methodName = id.substring(lastSplitIndex + 1);
            Class<?> clazz = Class.forName(fullClassName);
            // 根据类、方法名提取方法
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    return new MethodMeta(clazz, method);
                }
            }
            return null;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }

    public static TypeHandler<?> findTypeHandler(Configuration configuration, Class<?> javaType) {
        // A cached type gets the same handler instance on every later call.
        if (TYPE_HANDLER_MAP.containsKey(javaType)) {
            return TYPE_HANDLER_MAP.get(javaType);
        }

        Object handler = null;
        // Each branch tests assignability, so subclasses such as java.sql.Timestamp get the Date
        // handler.
        if (BigDecimal.class.isAssignableFrom(javaType)) {
            handler = new BigDecimalTypeHandler();
        }
        if (Boolean.class.isAssignableFrom(javaType)) {
            handler = new ChangeBooleanValueTypeHandler();
        }
        if (Date.class.isAssignableFrom(javaType)) {
            handler = new DateTypeHandler();
        }
        if (Float.class.isAssignableFrom(javaType)) {
            handler = new FloatTypeHandler();
        }
        if (Integer.class.isAssignableFrom(javaType)) {
            handler = new IntegerTypeHandler();
        }
        if (Long.class.isAssignableFrom(javaType)) {
            handler = new LongTypeHandler();
        }
        if (Short.class.isAssignableFrom(javaType)) {
            handler = new ShortTypeHandler();
        }
        if (String.class.isAssignableFrom(javaType)) {
            handler = new StringTypeHandler();
        }
        // Any other type, including primitives such as int.class, falls back to
        // UnknownTypeHandler.
        if (null == handler) {
            handler = new UnknownTypeHandler(configuration);
        }
        ((Map) TYPE_HANDLER_MAP).put(javaType, handler);
        return (TypeHandler) handler;
    }

    public static String getExtObjectName(int index) {
        // Index 0 gives "extMap_0", and buildParameterProperty joins it with a code into a path
        // such as "extMap_0.price".
        return "extMap_" + index;
    }

    public static String buildParameterProperty(String extObjName, String code) {
        StringBuilder property = new StringBuilder();
        property.append(extObjName).append(".").append(code);
        return property.toString();
    }

    public static ResultMapping buildEntityCodeMapping(Configuration configuration, String tableName) {
        String columnAlias = getEntityCodeAlias(tableName);
        // Maps the aliased column as a String onto the property "_from_entity_code_", using the
        // cached String handler.
        return new ResultMapping.Builder(configuration
                , "_from_entity_code_"
                , columnAlias, String.class)
                .typeHandler(findTypeHandler(configuration, String.class))
                .build();
    }

    public static Map<String, Object> convertExtMapValByJavaType(Map<String, Object> extMap
            , List<ExtField> extFieldList) {
        // If either argument is null, extMap is returned as given, not copied.
        if (null == extFieldList || null == extMap) {
            return extMap;
        }
        // Works on an insertion-ordered copy, so the caller's map is left unchanged.
        final Map<String, Object> resultMap = new LinkedHashMap<>(extMap);
        for (ExtField extField : extFieldList) {
            String code = extField.getCode();
            // computeIfPresent skips keys that are absent or hold null, so missing fields stay
            // missing.
            resultMap.computeIfPresent(code,
                    (k, v) -> convertVal(v, extField.getJavaType()));
        }
        return resultMap;
    }

    public static Object convertVal(Object val, Class<?> javaType) {
        // A value already of the target type, or of a subtype, is returned unchanged.
        if (javaType.isAssignableFrom(val.getClass())) {
            return val;
        }
        // A collection becomes a new ArrayList of converted elements, even when it is a Set.
        if (Collection.class.isAssignableFrom(val.getClass())) {
            return convertCollectionVal((Collection<?>) val, javaType);
        }
        // Date targets accept a Date, a Long epoch-millisecond count, or text; text that no
        // pattern fits makes parseDate return null, and this branch then throws
        // IllegalArgumentException.
        if (Date.class.isAssignableFrom(javaType)) {
            Date time;
            if (val instanceof Date) {
                time = (Date) val;
            } else if (val instanceof Long) {
                time = new Date((Long) val);
            } else {
                time = parseDate(val);
            }
            if (time == null) {
                throw new IllegalArgumentException("illegal time format" + val);
            }
            return time;
        }
        // Number and Boolean targets parse the value's toString: "12" to Integer gives 12, and 3L
        // to BigDecimal gives 3. Malformed numbers throw NumberFormatException, and
        // Boolean.valueOf is true only for "true" in any case, so "1" becomes false.
        if (Integer.class.isAssignableFrom(javaType)) {
            return Integer.parseInt(val.toString());
        }
        if (Long.class.isAssignableFrom(javaType)) {
            return Long.parseLong(val.toString());
        }
        if (BigDecimal.class.isAssignableFrom(javaType)) {
            return new BigDecimal(val.toString());
        }
        if (Boolean.class.isAssignableFrom(javaType)) {
            return Boolean.valueOf(val.toString());
        }
        if (Float.class.isAssignableFrom(javaType)) {
            return Float.valueOf(val.toString());
        }
        if (Short.class.isAssignableFrom(javaType)) {
            return Short.valueOf(val.toString());
        }
        // Targets with no branch, such as String, get the value back unconverted.
        return val;
    }

    private static List<Object> convertCollectionVal(Collection<?> val, Class<?> javaType) {
        Collection<?> coll = val;
        List<Object> list = new ArrayList<>(coll.size());
        for (Object o : coll) {
            list.add(convertVal(o, javaType));
        }
        return list;
    }

    private static Date parseDate(Object str) {
        if (str == null) {
            return null;
        }
        try {
            String timeStr = (String) str;
            // Each "Z" is rewritten to "UTC" so that the pattern ending in the Z zone letter can
            // read it as a named time zone.
            if (timeStr.contains("Z")) {
                timeStr = (String) timeStr.replace("Z", "UTC");
            }
            // DateUtils throws ParseException when no pattern fits; it is logged and turned into
            // null for convertVal to reject.
            return DateUtils.parseDate(timeStr, PARSE_PATTERNS);
        } catch (ParseException e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }
}
