/*
 * Wraps each method annotated with DistributedLock in around advice: it builds a lock key, takes
 * the lock through the injected LockService, runs the method and releases the lock in a finally
 * block. The key is the annotation prefix followed by the string from a KeyGenerator.
 * buildKeyGenerator resolves each generator class once, first as a Spring bean and otherwise
 * through its no-argument constructor, and caches it in a static map shared by every aspect
 * instance. A non-negative waitTime selects a bounded tryLock that throws LockAcquireFailException
 * when it fails; otherwise the call blocks until the lock is held.
 */
package com.renrelin.mp.bc.lock.annotation;

import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.bc.lock.LockService;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.util.ObjectUtils;

/**
 * AOP编程，拦截被 {@link DistributedLock} 注解的方法，方法执行期间，Key 上的分布式锁会一直被持有；
 * <br/>
 * aop + redisson 实现分布式锁
 *
 */
@Aspect
public class LockAspect {

    private final LockService lockService;
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * One generator instance per class is reused across all calls and threads, so generators must
     * hold no per-call state.
     */
    private static final Map<Class<? extends KeyGenerator>, KeyGenerator> keyGeneratorMap = new ConcurrentHashMap<>();
    private static final Class<? extends KeyGenerator> DEFAULT_KEY_GENERATOR_CLASS = ObjectKeyGenerator.class;

    public LockAspect(LockService lockService) {
        this.lockService = lockService;
    }

    @Pointcut("@annotation(com.renrelin.mp.bc.lock.annotation.DistributedLock)")
    public void distributedLockPointcut() {
        //定义切点
    }

    @Around("distributedLockPointcut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();

        DistributedLock lockAnnotation = method.getAnnotation(DistributedLock.class);
        KeyGenerator keyGenerator = buildKeyGenerator(lockAnnotation.keyGenerator());
        // With prefix "order:" and ObjectKeyGenerator, a call to pay yields "order:" + the simple
        // class name of getThis() + ":pay:" + the argument hash.
        String lockKey = String.format("%s%s", lockAnnotation.prefix(),
                keyGenerator.generate(joinPoint.getThis(), method, joinPoint.getArgs()));

        // Stays false until the lock is actually held, so the finally block never unlocks a key
        // this call did not acquire, including when tryLock returns false or lock throws.
        boolean isLocked = false;
        try {
            logger.debug("分布式锁拦截方法：{}", method.getName());
            // waitTime and leaseTime are both passed in timeUnit; the annotation's -1 default for
            // waitTime selects the blocking branch.
            if (lockAnnotation.waitTime() >= 0) {
                isLocked = lockService.tryLock(
                        lockKey,
                        lockAnnotation.timeUnit(),
                        lockAnnotation.waitTime(),
                        lockAnnotation.leaseTime());

                if (!isLocked) {
                    logger.warn("获取分布式锁失败，锁Key: {}", lockKey);
                    throw new LockAcquireFailException("获取分布式锁失败，锁Key: " + lockKey);
                }
            } else {
                lockService.lock(
                        lockKey,
                        lockAnnotation.timeUnit(),
                        lockAnnotation.leaseTime());
                isLocked = true;
            }
            // Any exception from the method propagates after the finally block has released the
            // lock.
            return joinPoint.proceed();
        } finally {
            if (isLocked) {
                lockService.unlock(lockKey);
            }
        }
    }

    private KeyGenerator buildKeyGenerator(Class<? extends KeyGenerator> keyGeneratorClazz) {
        if (ObjectUtils.isEmpty(keyGeneratorClazz)) {
            keyGeneratorClazz = DEFAULT_KEY_GENERATOR_CLASS;
        }
        // computeIfAbsent stores nothing if instantiation throws, so a failed generator class is
        // tried again on the next call.
        return keyGeneratorMap.computeIfAbsent(keyGeneratorClazz, this::instantiateKeyGenerator);
    }

    private KeyGenerator instantiateKeyGenerator(Class<? extends KeyGenerator> keyGeneratorClazz) {
        try {
            return SpringContextUtil.getBean(keyGeneratorClazz);
        } catch (NoSuchBeanDefinitionException e) {
            logger.info(String.format("未找到 KeyGenerator Bean [%s]，将使用反射创建实例", keyGeneratorClazz.getName()));
            try {
                return keyGeneratorClazz.getDeclaredConstructor().newInstance();
            } catch (Exception ex) {
                throw new LockAcquireFailException("KeyGenerator [" +
                        keyGeneratorClazz.getName() + "] 实例化失败");
            }
        } catch (Exception e) {
            throw new LockAcquireFailException(String.format("从 Spring 容器获取 KeyGenerator Bean [%s] 时发生错误: %s",
                    keyGeneratorClazz.getName(), ExceptionUtils.getMessage(e)));
        }
    }
}
