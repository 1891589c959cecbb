package com.renrelin.mp.flow.infra.util;

import com.renrelin.mp.flow.api.constants.FlowConstant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 处理 id、版本号、时间等可空字段存储值的工具类。
 */
public class CodeUtils {
    /**
     * 默认 Map 初始容量。
     */
    public static final int DEFAULT_MAP_SIZE = 16;

    /**
     * Static helpers only.
     */
    private CodeUtils() {}

    /**
     * 判断 Long 类型参数是否空值。
     */
    public static boolean isEmptyId(Long id) {
        // formatNullableId and nullableIdValue are inverses: null is stored as EMPTY_ID_VALUE and
        // read back as null. A real id equal to that value also reads back as null.
        return id == null || id.equals(FlowConstant.EMPTY_ID_VALUE);
    }

    /**
     * 判断 Long 类型参数是否非空值。
     */
    public static boolean isNotEmptyId(Long id) {
        return id != null && !id.equals(FlowConstant.EMPTY_ID_VALUE);
    }

    /**
     * 将可空字段存储值 id，转换为实体可空字段 Long 类型。
     */
    public static Long formatNullableId(Long id) {
        return isEmptyId(id) ? null : id;
    }

    /**
     * 将可空字段 Long 类型，转换为可空字段存储值。
     */
    public static Long nullableIdValue(Long id) {
        return ObjectUtils.defaultIfNull(id, FlowConstant.EMPTY_ID_VALUE);
    }

    /**
     * 判断 Integer 类型参数是否空值。
     */
    public static boolean isEmptyVersionNo(Integer versionNo) {
        // Version numbers use their own empty value, separate from the one for ids.
        return versionNo == null || versionNo.equals(FlowConstant.EMPTY_VERSION_VALUE);
    }

    /**
     * 将可空字段存储值（空值以 {@link FlowConstant#EMPTY_VERSION_VALUE} 表示），转换为实体可空字段 Integer 类型。
     */
    public static Integer formatNullableVersionNo(Integer versionNo) {
        return isEmptyVersionNo(versionNo) ? null : versionNo;
    }

    /**
     * 将可空字段 Integer 类型，转换为可空字段存储值（空值以 {@link FlowConstant#EMPTY_VERSION_VALUE} 表示）。
     */
    public static Integer nullableIdValue(Integer versionNo) {
        // This overload shares its name with the Long version, and the argument's static type
        // picks the empty value. A bare null literal would be ambiguous and does not compile.
        return ObjectUtils.defaultIfNull(versionNo, FlowConstant.EMPTY_VERSION_VALUE);
    }

    /**
     * 将可空字段 Date 类型，转换为可空字段存储值（空值以 {@link FlowConstant#EMPTY_MAX_TIME} 表示）。
     */
    public static Date nullableMaxTime(Date time) {
        return ObjectUtils.defaultIfNull(time, FlowConstant.EMPTY_MAX_TIME);
    }

    /**
     * 将可空字段存储值（空值以 {@link FlowConstant#EMPTY_MAX_TIME} 表示），转换为实体可空字段 Date 类型。
     */
    public static Date formatNullableMaxTime(Date time) {
        // Absent end times are stored as EMPTY_MAX_TIME, which keeps a non-null value in the
        // stored field.
        return isEmptyMaxTime(time) ? null : time;
    }

    /**
     * 判断可空字段存储值是否空值（空值以 {@link FlowConstant#EMPTY_MAX_TIME} 表示）。
     */
    public static boolean isEmptyMaxTime(Date time) {
        // Date.equals compares milliseconds, so any time with the same millisecond value as the
        // empty value counts as empty.
        return time == null || time.equals(FlowConstant.EMPTY_MAX_TIME);
    }

    /**
     * 将可空字段 Date 类型，转换为可空字段存储值（空值以 {@link FlowConstant#EMPTY_MIN_TIME} 表示）。
     */
    public static Date nullableMinTime(Date time) {
        return ObjectUtils.defaultIfNull(time, FlowConstant.EMPTY_MIN_TIME);
    }

    /**
     * 将可空字段存储值（空值以 {@link FlowConstant#EMPTY_MIN_TIME} 表示），转换为实体可空字段 Date 类型。
     */
    public static Date formatNullableMinTime(Date time) {
        // Absent start times use EMPTY_MIN_TIME, the counterpart of the max-time pair.
        return isEmptyMinTime(time) ? null : time;
    }

    /**
     * 判断可空字段存储值是否空值（空值以 {@link FlowConstant#EMPTY_MIN_TIME} 表示）。
     */
    public static boolean isEmptyMinTime(Date time) {
        return time == null || time.equals(FlowConstant.EMPTY_MIN_TIME);
    }

    /**
     * 对集合分批次进行业务处理，每批最多 1000 个元素。
     *
     * @param elements 集合元素集合。
     * @param action   每批次执行的业务。
     * @param <T>      集合元素类型。
     */
    public static <T> void pageDoAction(Collection<T> elements, Consumer<Collection<T>> action) {
        pageDoAction(elements, 1000, action);
    }

    /**
     * 对集合分批次进行业务处理。
     *
     * @param elements 集合元素集合。
     * @param pageSize 分批次每次最大处理数量。
     * @param action   每批次执行的业务。
     * @param <T>      集合元素类型。
     */
    public static <T> void pageDoAction(Collection<T> elements, int pageSize, Consumer<Collection<T>> action) {
        // Null or empty input never invokes the action.
        if (elements == null || elements.isEmpty()) {
            return;
        }
        // At or under pageSize, the original collection is passed uncopied in a single call.
        if (elements.size() <= pageSize) {
            // 正常处理
            action.accept(elements);
        } else {
            // 需进行分批次处理
            List<T> elementList;
            // Lists are sliced with subList views backed by the caller's list. Other collections
            // are first copied so they can be indexed.
            if (elements instanceof List) {
                elementList = (List<T>) elements;
            } else {
                elementList = new ArrayList<>(elements);
            }
            // pageSize must be positive, since zero never advances i. For example, 2500 elements
            // with pageSize 1000 give batches [0,1000), [1000,2000) and [2000,2500).
            for (int i = 0; i < elementList.size(); i += pageSize) {
                action.accept(elementList.subList(i, Math.min(elementList.size(), i + pageSize)));
            }
        }
    }
}
