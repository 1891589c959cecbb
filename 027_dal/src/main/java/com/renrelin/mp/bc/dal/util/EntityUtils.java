/*
 * Reflection helpers for the data access layer, holding no state and independent of one another.
 * One collects the instance fields of an entity class across its whole class hierarchy. Another
 * resolves which entity type a mapper binds to through its GenericMapper type argument. The third
 * unwraps Spring AOP layers around a mapper proxy to reach the InvocationHandler of the underlying
 * JDK proxy.
 */
package com.renrelin.mp.bc.dal.util;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.core.GenericTypeResolver;

/**
 * 实体相关的反射工具.
 */
public class EntityUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(EntityUtils.class);

    private EntityUtils() {
    }


    /**
     * 获取实体类(含父类)的所有非静态属性.
     *
     * @param entityClass 实体类
     * @return 非静态属性列表
     */
    public static List<Field> getEntityNotStaticFields(Class<?> entityClass) {
        // getAllFieldsList walks the class and every superclass, so inherited base-entity fields
        // are included; static ones such as serialVersionUID are then dropped.
        List<Field> fields = FieldUtils.getAllFieldsList(entityClass);
        // 去除静态属性
        List<Field> notStaticFields = new ArrayList<>();
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers())) {
                notStaticFields.add(field);
            }
        }
        return notStaticFields;
    }

    /**
     * 解析mapper对应的实体类.
     *
     * @param mapper mapper类
     * @return 实体类
     */
    public static Class<?> getEntityClass(Class<?> mapper) {

        Class<?>[] classes = GenericTypeResolver.resolveTypeArguments(mapper, GenericMapper.class);
        if (null != classes) {
            // The first type argument of GenericMapper is taken as the entity.
            // resolveTypeArguments yields null when the mapper does not bind GenericMapper, and
            // that case is logged and thrown as a BaseException.
            return classes[0];
        }

        LOGGER.error("mapper className={}", mapper.getName());
        throw new BaseException("00000001", "分析mapper entity失败");

    }


    /**
     * 解析代理对象的InvocationHandler.
     *
     * @param target 因为使用的是getMapper创建出来的是一个T的代理对象
     * @return 原始的代理对象
     */
    public static InvocationHandler resolverProxyInvocation(Object target) {

        Object current = target;
        // 手动动态解析获取
        while (Proxy.isProxyClass(current.getClass())) {
            Object currentRefObject = AopProxyUtils.getSingletonTarget(current);
            if (currentRefObject == null) {
                break;
            }
            current = currentRefObject;
        }
        if (Proxy.isProxyClass(current.getClass())) {
            return Proxy.getInvocationHandler(current);
        }
        // Returns null when the innermost object reached is not a JDK proxy.
        return null;
    }



}
