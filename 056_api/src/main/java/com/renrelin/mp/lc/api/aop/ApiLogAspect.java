/*
 * Wraps every method annotated with EnableApiLog. It runs the method, then logs its arguments and
 * return value as JSON. If the method throws an Exception, it logs the message with the stack
 * trace and rethrows the same exception. @Order(3) places it among the other Spring aspects.
 */
package com.renrelin.mp.lc.api.aop;

import com.alibaba.fastjson.JSON;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

/**
 *
 * API 日志切面
 *
 */
@Aspect
@Order(3)
public class ApiLogAspect {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Pointcut("@annotation(com.renrelin.mp.bc.auditlog.annotation.EnableApiLog)")
    public void operateApiLogAop() {}

    @Around("operateApiLogAop()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        return process(point);
    }

    private  Object process(ProceedingJoinPoint point) throws Throwable {
        logger.info("API日志aop切面处理begin");
        Object response = null;
        try {
            response = point.proceed();
            // This line runs only when proceed returns normally, so failed calls never log their
            // arguments.
            logger.info("API日志aop切面处理, apiRequest={}, apiResponse={}", JSON.toJSONString(point.getArgs()), JSON.toJSONString(response));
        } catch (Exception e) {
            // Only Exception is caught here, so Errors pass through without this log line.
            logger.info("API日志aop切面处理error, message={}", e.getMessage(), e);
            // The exception is rethrown unchanged, so callers see the same failure as without the
            // aspect.
            throw e;
        }
        return response;
    }
}
