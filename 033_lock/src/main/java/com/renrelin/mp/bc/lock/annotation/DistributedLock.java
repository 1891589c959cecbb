package com.renrelin.mp.bc.lock.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * {@link DistributedLock} 用于方法分布式锁控制；
 * 使用该注解，无需调用 {@link com.renrelin.mp.bc.lock.LockService} 提供的 Lock 方法；
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DistributedLock {

    /**
     * Prepended to the generated key as is, with no separator. Methods that share a prefix and
     * produce equal generated keys contend for the same lock.
     */
    String prefix();

    /**
     * 持有锁时长，默认：-1 ; 单位由 timeUnit 参数指定
     */
    long leaseTime() default -1L;

    /**
     * 获取锁的等待时间，默认可以一直等待；
     * <br/>
     * 当该值大于等于 0 时，尝试获取锁，超过该设定时间仍未获取则抛出异常；
     * Note: 该配置项的值应该一直小于{@code leaseTime}，防止获取锁发生超时释放的情况。
     */
    long waitTime() default -1L;

    /**
     * 时间单位，默认 秒 {@link java.util.concurrent.TimeUnit#SECONDS}
     */
    TimeUnit timeUnit() default TimeUnit.SECONDS;

    /**
     * 生成锁 Key 的对应的键值生成器；
     * <p>
     * 锁Key = 前缀 prefix + keyGenerator.generate(target, method, args) , 然后返回
     *
     * @return 用于生成动态的 锁Key 的键生成器
     */
    Class<? extends KeyGenerator> keyGenerator() default ObjectKeyGenerator.class;

}
