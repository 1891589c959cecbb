/*
 * Wraps methods carrying EnableLoginLog and, after the method returns, records one EVENT-scene
 * LogReqDto whose entity id is the requesting user's id. A checker class named in the annotation
 * can veto logging based on the join point and the response. Unlike the audit aspect it does not
 * open the audit switch, but it still sets a trace id and clears AuditLogContext in finally. With
 * Order(2) it has lower precedence than the audit aspect's Order(1), so it runs inside it when
 * both apply.
 */
package com.renrelin.mp.lc.api.aop;

import com.renrelin.mp.bc.auditlog.annotation.EnableLoginLog;
import com.renrelin.mp.bc.auditlog.aop.LoginLogChecker;
import com.renrelin.mp.bc.auditlog.enums.LogSceneTypeEnum;
import com.renrelin.mp.bc.auditlog.util.AuditLogContext;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

/**
 * 登录操作日志切面处理类
 */

@Aspect
@Order(2)
public class LoginLogAspect extends AbstractLogAspect {

    /**
     * logger
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public LoginLogAspect(LogApi logApi) {
        super(logApi);
    }

    /**
     * 登录日志切面
     */
    @Pointcut("@annotation(com.renrelin.mp.bc.auditlog.annotation.EnableLoginLog)")
    public void loginLogAop() {
    }

    /**
     * 环绕处理
     * @param proceedingJoinPoint
     * @return Object
     * @throws Throwable
     */
    @Around("loginLogAop()")
    public Object around(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return process(proceedingJoinPoint);
    }

    /**
     * 登录日志处理
     * @param point
     * @return java.lang.Object
     */
    private Object process(ProceedingJoinPoint point) throws Throwable {
        // 1.处理业务逻辑
        // 2.拼装并创建登录日志
        logger.info("操作日志aop切面处理begin");

        // 初始化审计日志traceId
        initTraceId();
        // 执行原方法逻辑
        Object response = null;
        try {
            // 调用原方法
            response = point.proceed();

            // 获取方法注解
            MethodSignature methodSignature = (MethodSignature) point.getSignature();
            Method targetMethod = methodSignature.getMethod();
            EnableLoginLog annotation = targetMethod.getAnnotation(EnableLoginLog.class);

            // The default LoginLogChecker.class means no check; any other class is built through
            // its no-arg constructor on every call and asked needLog, and a failure to construct
            // it propagates through the catch below.
            if (!annotation.loginLogChecker().equals(LoginLogChecker.class)) {
                boolean needLog = annotation.loginLogChecker()
                        .getDeclaredConstructor().newInstance().needLog(point, response);
                // 不记录日志直接返回
                if (!needLog) {
                    // Returning here skips the log; the finally block still clears the context.
                    return response;
                }
            }

            // 执行日志记录
            executeLog(point, response, LogSceneTypeEnum.EVENT.getType(), annotation);
        } catch (Exception e) {
            // Logged at info and rethrown unchanged, so a failure in the checker or in logging
            // also reaches the caller.
            logger.info("操作日志aop切面处理error, message={}", e.getMessage(), e);
            throw e;
        } finally {
            // 清空审计日志上下文对象
            AuditLogContext.instance().clear();
        }
        return response;
    }


    @Override
    List<LogReqDto> packageLogReqDtos(ProceedingJoinPoint point, Object response, String sceneType, Annotation annotation) {
        String className = point.getTarget().getClass().getName();
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        Method targetMethod = methodSignature.getMethod();
        String methodName = targetMethod.getName();

        List<LogReqDto> allLogReqDtos = new ArrayList<>();
        LogReqDto logReqDto = packageBaseLogReqDto(className, methodName, sceneType, annotation);
        // The entity id is the request user id as text, or "" when there is none.
        logReqDto.setEntityId(ServiceContext.getContext().getRequestUserId() == null ? "" : ServiceContext.getContext().getRequestUserId().toString());
        allLogReqDtos.add(logReqDto);

        return allLogReqDtos;
    }

    /**
     * 操作日志添加信息处理
     * @param logReqDto
     * @param annotation
     */
    @Override
    void packageAnnotation(LogReqDto logReqDto, Annotation annotation) {
        if (null == annotation) {
            return;
        }
        EnableLoginLog enableLoginLog = (EnableLoginLog) annotation;
        logReqDto.setDomainName(enableLoginLog.domainName());
        logReqDto.setType(enableLoginLog.type().getType());
        // Content is used as given, and contentSuffix is not set here.
        logReqDto.setContent(enableLoginLog.content());
    }

}
