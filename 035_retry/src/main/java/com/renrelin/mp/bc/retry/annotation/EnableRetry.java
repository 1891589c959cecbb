/*
 * Marks a method for retrying by RetryAspect. Zero values mean "not set", and a RetryParam
 * argument on the method takes the place of waitMsec, maxAttempt and maxDelayMsec.
 */
package com.renrelin.mp.bc.retry.annotation;

import com.renrelin.mp.bc.retry.callable.AbstractRetryCallable;
import com.renrelin.mp.bc.retry.callable.DefaultRetryCallable;
import com.github.rholder.retry.RetryListener;
import com.google.common.base.Predicate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A retry happens only for the listed throwable types or when the retryResult predicate, built
 * through its no-arg constructor, matches the result. The callable class needs a
 * (ProceedingJoinPoint, ApplicationContext) constructor, and async runs the first call inline and
 * later attempts on a pool.
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface EnableRetry {

    /**
     * 异步补偿
     * @return
     */
    boolean async() default false;

    /**
     * 固定间隔时间 ms
     * @return
     */
    long waitMsec() default 0;

    /**
     * 异常类型
     * @return
     */
    Class<? extends Throwable>[] retryThrowable() default {};

    /**
     * 自定义需要重试的返回结果
     * @return
     */
    Class<? extends Predicate> retryResult() default Predicate.class;

    /**
     * 最大延迟时间 ms
     * @return
     */
    long maxDelayMsec() default 0;

    /**
     * 最大尝试次数，未传入动态参数时生效
     * @return
     */
    int maxAttempt() default 0;

    /**
     * 单次尝试时间 ms
     * @return
     */
    long timeLimiterMsec() default 0;

    /**
     * 监听器
     * @return
     */
    Class<? extends RetryListener>[] listeners() default {};

    /**
     * 自定义回调器
     * @return
     */
    Class<? extends AbstractRetryCallable> callable() default DefaultRetryCallable.class;
}
