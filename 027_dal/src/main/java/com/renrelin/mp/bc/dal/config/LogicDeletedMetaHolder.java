/*
 * Caches logic-delete metadata per table as beans are initialised. For each MapperFactoryBean it
 * takes the entity type from the mapper interface's GenericMapper type argument. If that entity
 * carries LogicDelete, the annotation is stored under the lowercased table name. The name comes
 * from the entity's Table annotation or from Strings.underscoreName of its simple class name.
 * Readers call the static getLogicDeleteMeta, so lookups only find mappers whose factory beans
 * have already been initialised.
 */
package com.renrelin.mp.bc.dal.config;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * dal 支持逻辑删除缓存 persistent bean 的逻辑删除元数据，使得 select 查询都自动加上逻辑删除的过滤
 */
public class LogicDeletedMetaHolder implements BeanPostProcessor {
    /**
     * Static and concurrent, so it is shared across instances. A later registration for the same
     * table replaces the earlier one.
     */
    private static final Map<String, LogicDelete> LOGIC_DELETE_MAP = new ConcurrentHashMap<>();
    private final Logger logger = LoggerFactory.getLogger(LogicDeletedMetaHolder.class);

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Unwraps AOP proxies so that a proxied MapperFactoryBean is still recognised.
        Class<?> targetClass = getTargetClassIfProxy(bean);
        if(!MapperFactoryBean.class.isAssignableFrom(targetClass)){
            return bean;
        }
        MapperFactoryBean<?> mapperFactoryBean = (MapperFactoryBean) bean;
        Class<?> mapperInterface = mapperFactoryBean.getMapperInterface();
        // A mapper that does not extend GenericMapper resolves to NONE, and so does its first
        // generic. That case takes the debug branch.
        ResolvableType resolvableType = ResolvableType.forClass(mapperInterface).as(GenericMapper.class);
        ResolvableType entityType = resolvableType.getGeneric(0);
        if (entityType.equals(ResolvableType.NONE)){
            logger.debug("Can't get entity type for mapper [{}]", mapperInterface);
        }else{
            // resolve can yield null, for example when the type argument is a type variable. Both
            // annotation lookups are then skipped.
            Class<?> entityClass = entityType.resolve();
            LogicDelete logicDelete = entityClass == null? null : AnnotationUtils.findAnnotation(entityClass, LogicDelete.class);
            Table table = entityClass == null? null : AnnotationUtils.findAnnotation(entityClass, Table.class);
            if (null != logicDelete) {
                putLogicDeleteMeta(table == null? Strings.underscoreName(entityClass.getSimpleName())
                        : table.name(), logicDelete);
            }
        }
        return bean;
    }

    public static LogicDelete getLogicDeleteMeta(String tableName) {
        // Lowercases on both write and read, so "T_USER" and "t_user" find the same entry. A blank
        // name returns null.
        return StringUtils.isBlank(tableName) ? null : LOGIC_DELETE_MAP.get(StringUtils.lowerCase(tableName));
    }

    private static void putLogicDeleteMeta(String tableName, LogicDelete logicDelete) {
        // A blank name, such as an empty Table name, stores nothing.
        if (StringUtils.isNotBlank(tableName) && null != logicDelete) {
            LOGIC_DELETE_MAP.put(StringUtils.lowerCase(tableName), logicDelete);
        }
    }

    private Class<?> getTargetClassIfProxy(Object proxy) {
        if (!AopUtils.isAopProxy(proxy)){
            return proxy.getClass();
        }

        // Gives the class behind the proxy, including nested proxies.
        return AopProxyUtils.ultimateTargetClass(proxy);
    }
}
