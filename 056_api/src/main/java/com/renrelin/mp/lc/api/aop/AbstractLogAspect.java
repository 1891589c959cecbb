/*
 * Turns an intercepted call into log records and sends them to LogApi in one batch. A subclass
 * builds the list in packageLogReqDtos and can start each record from packageBaseLogReqDto. That
 * method copies request data from ServiceContext and then calls the subclass's packageAnnotation.
 * initTraceId puts a trace id into the context when none is there. The two abstract hooks are
 * package-private, so only classes in this package can implement them.
 */
package com.renrelin.mp.lc.api.aop;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.skywalking.apm.toolkit.trace.TraceContext;
import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志aop切面抽象定义
 *
 */
public abstract class AbstractLogAspect {

    /**
     * getClass() names the concrete subclass, so log lines show which aspect wrote them.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    private final LogApi logApi;

    public AbstractLogAspect(LogApi logApi){
        this.logApi = logApi;
    }

    /**
     * 保存日志对象
     */
    protected void executeLog(ProceedingJoinPoint point, Object response, String sceneType, Annotation annotation) {
        List<LogReqDto> logReqDtos = packageLogReqDtos(point, response, sceneType, annotation);
        // Logging comes before the empty check, so a null or empty result is still logged.
        logger.info("封装OperateLogReqDto对象, logReqDtos={}", JSON.toJSONString(logReqDtos));
        // A null or empty list skips the remote call.
        if(CollectionUtils.isNotEmpty(logReqDtos)){
            logApi.batchSave(logReqDtos);
        }
    }

    /**
     * 生成日志对象
     */
    abstract List<LogReqDto> packageLogReqDtos(ProceedingJoinPoint point, Object response, String sceneType, Annotation annotation);

    /**
     * 封装基本对象
     */
    protected LogReqDto packageBaseLogReqDto(String className, String methodName, String sceneType, Annotation annotation) {
        LogReqDto logReqDto = new LogReqDto();
        logReqDto.setTraceId(ServiceContext.getContext().getRequestTraceId());
        logReqDto.setSceneType(sceneType);
        logReqDto.setIp(ServiceContext.getContext().getRemoteIp());
        logReqDto.setDeviceId(ServiceContext.getContext().getDeviceId());
        logReqDto.setFrontView(ServiceContext.getContext().getRequestFrontView());
        logReqDto.setFrontMenu(ServiceContext.getContext().getRequestFrontMenu());
        logReqDto.setFrontRoute(ServiceContext.getContext().getRequestFrontRoute());
        logReqDto.setBackUrl(ServiceContext.getContext().getRequestBackUrl());
        logReqDto.setClassName(className);
        logReqDto.setMethodName(methodName);
        // The annotation hook runs on a record whose context fields are already filled.
        packageAnnotation(logReqDto, annotation);
        return logReqDto;
    }

    /**
     * 组装注解元数据
     */
    abstract void packageAnnotation(LogReqDto logReqDto, Annotation annotation);

    /**
     * traceId初始化
     */
    protected void initTraceId() {
        // An existing trace id is kept, so calling this again in the same request does not replace
        // it.
        if (StringUtils.isNotBlank(ServiceContext.getContext().getRequestTraceId())) {
            return;
        }
        String traceId = TraceContext.traceId();
        // A blank id or the Ignored_Trace value from SkyWalking falls back to a random UUID.
        if (StringUtils.isBlank(traceId) || "Ignored_Trace".equals(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        // The id is stored as the req.traceId attachment on the current context.
        ServiceContext.getContext().setAttachment("req.traceId", traceId);
    }
}
