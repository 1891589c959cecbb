package com.renrelin.mp.bc.common.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.core.ReflectUtils;

public class BeanUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(BeanUtils.class);

    private BeanUtils() {

    }

    /**
     * copy对象属性
     * @param dest 目标对象
     * @param src 需要copy的对象
     * @param <T> 目标对象类型
     * @param <X> 需要copy的对象类型
     * @return 目标对象
     */
    public static <T, X> T copyProperties(T dest, X src) {
        try {
            org.springframework.beans.BeanUtils.copyProperties(src, dest);
            return dest;
        } catch (Exception e) {
            LOGGER.error(" copy error ", e);
            throw new BaseException("", "复制对象属性出错");
        }
    }

    /**
     * copy List
     * @param src 需要copy的List
     * @param destClass 目标对象类型
     * @param <T> 目标对象类型
     * @param <X> 需要copy的对象类型
     * @return 新的目标对象List
     */
    public static <T, X> List<T> copyList(List<X> src, Class<T> destClass) {
        return src.stream().map(ad -> {
            T copy = BeanUtils.copyProperties(destClass.cast(ReflectUtils.newInstance(destClass)), ad);
            return copy;
        }).collect(Collectors.toList());
    }

    /**
     * copy List 并追加到dest，dest为空时返回新List
     * @param dest 目标List
     * @param src 需要copy的List
     * @param destClass 目标对象类型
     * @param <T> 目标对象类型
     * @param <X> 需要copy的对象类型
     * @return 目标对象List
     */
    public static <T, X> List<T> copyList(List<T> dest, List<X> src, Class<T> destClass) {
        if (null == dest) {
            return copyList(src, destClass);
        }
        src.stream().map(ad -> BeanUtils.copyProperties(destClass.cast(ReflectUtils.newInstance(destClass)), ad)).forEach(copy -> {
            dest.add(copy);
        });
        return dest;
    }

    /**
     * copy属性 排除某个字段
     * @param dest 目标对象
     * @param src 需要copy的对象
     * @param ignoreProperties 排除的字段
     * @param <T> 目标对象类型
     * @param <X> 需要copy的对象类型
     * @return 目标对象
     */
    public static <T, X> T copyProperties(T dest, X src, String... ignoreProperties) {
        try {
            org.springframework.beans.BeanUtils.copyProperties(src, dest, ignoreProperties);
            return dest;
        } catch (Exception e) {
            LOGGER.error(" copy error ", e);
            throw new BaseException("", "复制对象属性出错");
        }
    }

    /**
     * copy List 排除某个字段
     * @param src 需要copy的List
     * @param destClass 目标对象类型
     * @param ignoreProperties 排除的字段
     * @param <T> 目标对象类型
     * @param <X> 需要copy的对象类型
     * @return 目标对象List<T>
     */
    public static <T, X> List<T> copyList(List<X> src, Class<T> destClass, String... ignoreProperties) {
        return src.stream().map(ad -> {
            T copy = BeanUtils.copyProperties(destClass.cast(ReflectUtils.newInstance(destClass)), ad, ignoreProperties);
            return copy;
        }).collect(Collectors.toList());
    }

}
