/*
 * Turns one or two arguments into an Elasticsearch range query on the part's field and chooses the
 * bound operators from the PropertyType. A null argument makes generate return null so the
 * condition is dropped. Boost comes from the condition field, and Date arguments are converted by
 * handleArgs before being wrapped in JsonData.
 */
package com.renrelin.mp.bc.es.dal.genarate.query;

import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.RangeQuery;
import co.elastic.clients.json.JsonData;
import co.elastic.clients.json.jackson.JacksonJsonpMapper;

import com.renrelin.mp.bc.es.dal.annotation.query.Boost;
import com.renrelin.mp.bc.es.dal.annotation.query.DateFormat;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.Part;
import com.renrelin.mp.bc.es.dal.genarate.parser.PropertyType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateFormatUtils;

public class RangeQueryGenerator extends QueryGenerator {

    public JacksonJsonpMapper jacksonJsonpMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
        return new JacksonJsonpMapper(objectMapper);
    }

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {

        // 类型为between的 0，1均不能为空
        if (part.getType() == PropertyType.BETWEEN && (null == args[0] || null == args[1])) {
            // Returning null rather than throwing lets a caller pass null for an optional bound.
            // BETWEEN needs both bounds, and args must hold at least two elements or indexing
            // throws.
            return null;
        }

        // 其他情况 0位为空，忽略比较
        if (null == args[0]) {
            return null;
        }

        // 初始化
        RangeQuery.Builder builder = new RangeQuery.Builder();
        builder.field(part.getEsFieldName());
        // 获取字段属性注解构造相应属性
        if (null != conditionFiled) {
            Boost boost = conditionFiled.getAnnotation(Boost.class);
            if (null != boost) {
                builder.boost(boost.score());
            }

        }
        // 获取方法注解构造相应属性
        args = handleArgs(method, conditionFiled, args);

        // GREATER_THAN_EQUAL with 10 gives gte 10, and BETWEEN with 1 and 5 gives gte 1 and lte 5,
        // inclusive at both ends. BEFORE and AFTER are strict, the same as LESS_THAN and
        // GREATER_THAN.
        switch (part.getType()) {
            case BETWEEN:
                builder.gte(JsonData.of(args[0]));
                builder.lte(JsonData.of(args[1]));
                break;
            case LESS_THAN:
            case BEFORE:
                builder.lt(JsonData.of(args[0]));
                break;
            case LESS_THAN_EQUAL:
                builder.lte(JsonData.of(args[0]));
                break;
            case GREATER_THAN:
            case AFTER:
                builder.gt(JsonData.of(args[0]));
                break;
            case GREATER_THAN_EQUAL:
                builder.gte(JsonData.of(args[0]));
                break;
            default:
                // Reached only when a PropertyType that is not a range type is routed to this
                // generator.
                throw new UnsupportedOperationException("RangeQueryGenerator not support propertyType:" + part.getType().name());
        }
        return builder.build()._toQuery();
    }

    /**
     * 参数处理，日期参数按 DateFormat 注解转换
     */
    private Object[] handleArgs(Method method, Field conditionFiled, Object[] args) {
        if (null == args || args.length == 0) {
            return args;
        }

        // Writes into a new array, so the caller's argument array is left unchanged; values that
        // are not Dates pass through as they are.
        Object[] result = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Date) {
                arg = handleDate(method, conditionFiled, (Date) arg);
            }
            result[i] = arg;
        }
        return result;
    }

    /**
     * A DateFormat on the method takes precedence over one on the condition field. With neither,
     * the date is sent as epoch milliseconds; otherwise it is sent as a string formatted with the
     * annotation's pattern in its time zone, so pattern "yyyy-MM-dd" gives a day string.
     */
    private Object handleDate(Method method, Field conditionFiled, Date date) {
        DateFormat dateFormat = method.getAnnotation(DateFormat.class);
        if (null == dateFormat) {
            if (null != conditionFiled) {
                dateFormat = conditionFiled.getAnnotation(DateFormat.class);
            }

            if (null == dateFormat) {
                return date.getTime();
            }

        }
        return DateFormatUtils.format(date, dateFormat.pattern(), TimeZone.getTimeZone(dateFormat.timezone()));
    }
}
