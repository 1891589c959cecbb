/*
 * Method interceptor that rejects repeated calls to configured methods within a time window, using
 * Redis as the shared lock store. On each call it matches the method by name against the bean's
 * config list, builds a key with a pluggable KeyGenerator, and tries to set that key only if it is
 * absent, with an expiry. The first caller in a window sets the key and proceeds; later callers
 * with the same key get a BaseException until the key expires. The key is never deleted after the
 * call, so the window lasts the full configured time even when the call finishes early.
 */
package com.renrelin.mp.bc.common.interceptor;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

public class RepeatedSubmitInterceptor implements MethodInterceptor {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String REDIS_KEY_PREFIX = "mp:bc:rsi:";

    private final List<RepeatedSubmitInterceptorProperties.InterceptorConfig> configList;

    private final RedisTemplate<Object, Object> template;

    /**
     * Caches one generator instance per class name, and that instance is shared by all concurrent
     * calls.
     */
    private final Map<String, KeyGenerator> keyGeneratorMap = new ConcurrentHashMap<>();

    public RepeatedSubmitInterceptor(List<RepeatedSubmitInterceptorProperties.InterceptorConfig> configList,
                                     RedisTemplate<Object, Object> template) {
        this.configList = configList;
        this.template = template;
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Method method = invocation.getMethod();
        // A null result means this method is not configured, so it runs with no check.
        RepeatedSubmitInterceptorProperties.InterceptorConfig interceptorConfig = matchMethod(method);
        if (null != interceptorConfig) {
            if(logger.isDebugEnabled()) {
                logger.debug("防止重复提交拦截方法：{}", method.getName());
            }
            Object[] arguments = invocation.getArguments();
            KeyGenerator keyGenerator = buildKeyGenerator(interceptorConfig.getKeyGenerator());
            // For example, SimpleKeyGenerator on OrderService.submit(1) gives
            // "mp:bc:rsi:OrderService:submit:1:32".
            String key = String.format("%s%s", REDIS_KEY_PREFIX, keyGenerator.generate(invocation.getThis(), method, arguments));
            // Setting the key and its expiry in one call means no key is left without an expiry if
            // something fails between steps. A 1000 ms setting blocks the same key for one second.
            Boolean success = template.opsForValue().setIfAbsent(key, 1, interceptorConfig.getUnitMilliseconds(), TimeUnit.MILLISECONDS);
            // Both false (key already held) and null are treated as a rejection.
            if (!Boolean.TRUE.equals(success)) {
                throw new BaseException("00000001", "操作太频繁，请稍后再重试！");
            }
        }

        return invocation.proceed();
    }

    private KeyGenerator buildKeyGenerator(String keyGeneratorClassName) {
        if (StringUtils.isBlank(keyGeneratorClassName)) {
            keyGeneratorClassName = "com.renrelin.mp.bc.common.interceptor.SimpleKeyGenerator";
        }
        // If construction throws, computeIfAbsent stores nothing, so a later call tries to load
        // the class again. The named class needs a public no-argument constructor and must
        // implement KeyGenerator.
        return keyGeneratorMap.computeIfAbsent(keyGeneratorClassName, className -> {
            try {
                Class<?> clazz = Class.forName(className);
                Object instance = clazz
                        .getDeclaredConstructor()
                        .newInstance();
                return (KeyGenerator) instance;
            } catch (Exception e) {
                logger.error("KeyGenerator实例化失败", e);
                throw new BaseException("00000001", "KeyGenerator[" + className + "]实例化失败");
            }
        });
    }

    /**
     * Matching uses the method name only, so overloads share one config, and when two configs have
     * the same name the first in the list wins.
     */
    private RepeatedSubmitInterceptorProperties.InterceptorConfig matchMethod(Method method) {
        String methodName = method.getName();
        return configList.stream()
                .filter(config -> config.getMethodName().equals(methodName))
                .findFirst()
                .orElse(null);
    }

}
