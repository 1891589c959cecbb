package com.renrelin.mp.bc.auditlog.aop;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 *
 * 登录日志打印检验
 */
public interface LoginLogChecker {

    /**
     * true打印日志，false不打印日志
     * @param joinPoint
     * @param result
     * @return
     */
    boolean needLog(ProceedingJoinPoint joinPoint , Object result);
}
