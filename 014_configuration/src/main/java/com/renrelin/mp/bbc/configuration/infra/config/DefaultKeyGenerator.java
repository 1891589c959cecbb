/*
 * Spring cache KeyGenerator that joins the target's simple class name, the method name and the
 * JSON of all arguments with colons.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import com.renrelin.mp.bc.common.utils.JsonUtils;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.KeyGenerator;

/**
 * 配置项缓存键生成器，键形如 类名:方法名:参数JSON，
 * 例如 ConfigurationCacheService:getStringValueList:[[{"functionGroupCode":"f","key":"k",...}],0]。
 * 查询参数(DTO)按内容序列化，内容相同的查询得到相同的键；同一缓存名下不同方法的键不同。
 */
public class DefaultKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {
        // The argument array is serialised as a whole, so argument order is part of the key: f(a,
        // b) and f(b, a) produce different keys.
        return target.getClass().getSimpleName() + ":" + method.getName() + ":" + JsonUtils.toJson(params);
    }
}
