/*
 * Wraps an intercepted AspectJ join point as a Callable so that a retry executor can invoke it
 * again and again. Each call runs the before() hook and proceeds to the target only when that hook
 * returns true. It then runs after() whatever the outcome. Request parameters are read once, at
 * construction, from the thread-bound RetryContext. An instance must therefore be built on a
 * thread whose context already holds a request DTO.
 */
package com.renrelin.mp.bc.retry.callable;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.retry.RetryContext;

import java.util.Map;
import java.util.concurrent.Callable;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * @Description 抽象执行
 */
public abstract class AbstractRetryCallable implements Callable<Object> {

    /** 日志 */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    /** point */
    protected ProceedingJoinPoint point;
    /** 中心上下文 */
    protected ApplicationContext applicationContext;
    /** 请求参数 */
    protected Map<String, Object> requestParams;

    protected AbstractRetryCallable(ProceedingJoinPoint point, ApplicationContext applicationContext) {
        this.point = point;
        this.applicationContext = applicationContext;
        // If the context holds no request DTO yet, this dereference throws a NullPointerException
        // and the callable is never created.
        requestParams = RetryContext.getContext().getRequestRetryDto().getRequestParams();
    }

    /** 执行前 */
    protected abstract boolean before();

    /**
     * 执行内容，类似Runnable run方法
     */
    @Override
    public Object call() throws Exception {
        Object proceed = null;
        try {
            // A false result skips the target entirely, and call() then returns null as an
            // ordinary result rather than a failure.
            boolean validate = this.before();
            if (!validate) {
                logger.info("当前重试校验不通过, 忽略后续重试, className={}, methodName={}",
                        RetryContext.getContext().getRequestRetryDto().getClassName(),
                        RetryContext.getContext().getRequestRetryDto().getMethodName());
            } else {
                // Each invocation proceeds the same join point, so every retry re-runs the
                // intercepted method with its original arguments.
                proceed = point.proceed();
            }
        } catch (Throwable throwable) {
            // Every Throwable from the hook or the target, checked or not, leaves as a
            // BaseException. Code catching the target's own exception type will not match it here.
            throw new BaseException(throwable);
        } finally {
            // Runs after a rejected validation, a successful proceed and a thrown exception alike,
            // so subclasses can release per-attempt state here.
            this.after();
        }
        // Stays null when validation failed.
        return proceed;
    }

    /** 执行后 */
    protected abstract void after();

    /**
     * 获取 point
     *
     * @return point point
     */
    public ProceedingJoinPoint getPoint() {
        return point;
    }

    /**
     * 设置 point
     *
     * @param point point
     */
    public void setPoint(ProceedingJoinPoint point) {
        this.point = point;
    }

    /**
     * 获取 中心上下文
     *
     * @return applicationContext 中心上下文
     */
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * 设置 中心上下文
     *
     * @param applicationContext 中心上下文
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * 获取 请求参数
     *
     * @return requestParams 请求参数
     */
    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /**
     * 设置 请求参数
     *
     * @param requestParams 请求参数
     */
    public void setRequestParams(Map<String, Object> requestParams) {
        this.requestParams = requestParams;
    }
}
