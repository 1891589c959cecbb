/*
 * Intercepts methods annotated with EnableRetry and runs them under a guava-retrying Retryer built
 * from the annotation and an optional RetryParam argument. process skips retrying when the
 * ServiceContext reports an upstream retry, records class, method and arguments in the thread's
 * RetryContext, and builds the callable from the configured AbstractRetryCallable subclass.
 * Synchronous mode runs every attempt on the calling thread and unwraps failures. Async mode runs
 * the method once inline and hands later attempts to a shared pool. Every path past the upstream
 * check ends in a finally block that clears RetryContext and resets the attachment.
 */
package com.renrelin.mp.bc.retry.aop;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.retry.CustomFixedAttemptTimeLimit;
import com.renrelin.mp.bc.retry.RetryContext;
import com.renrelin.mp.bc.retry.annotation.EnableRetry;
import com.renrelin.mp.bc.retry.callable.AbstractRetryCallable;
import com.renrelin.mp.bc.retry.dto.RequestRetryDto;
import com.renrelin.mp.bc.retry.dto.ResponseRetryDto;
import com.renrelin.mp.bc.retry.dto.RetryParam;
import com.renrelin.mp.bc.retry.listener.DefaultRetryListener;
import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.RetryListener;
import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;
import com.google.common.base.Predicate;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Order 1 places this advice outside aspects that have a higher order value.
 */
@Aspect
@Order(1)
@Component
public class RetryAspect implements ApplicationContextAware, DisposableBean {

    private Logger                    logger          = LoggerFactory.getLogger(this.getClass());

    /**
     * The pool has 5 core and 20 max threads with a queue of 1000. When all threads are busy and
     * the queue is full, CallerRunsPolicy runs the task on the submitting thread, which then
     * blocks. The pool also backs the per-attempt time limiter.
     */
    protected ExecutorService         executorService = new ThreadPoolExecutor(5, 20, 1, TimeUnit.SECONDS,
                                                              new ArrayBlockingQueue<>(1000),
                                                              Executors.defaultThreadFactory(),
                                                              new ThreadPoolExecutor.CallerRunsPolicy());
    /**
     * Set by setApplicationContext and passed to each callable's constructor.
     */
    private ApplicationContext        applicationContext;

    @Pointcut(value = "@annotation(com.renrelin.mp.bc.retry.annotation.EnableRetry)")
    public void aop() {
    }

    @Around(value = "aop()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        return process(point);
    }

    private Object process(ProceedingJoinPoint joinPoint) throws Throwable {

        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        String className = joinPoint.getTarget().getClass().getName();
        String methodName = method.getName();
        logger.info("重试组件aop切面处理begin, className={}, methodName={}", className, methodName);

        // 上游已启用重试时，当前业务直接执行，不再重试
        if (Boolean.TRUE.equals(ServiceContext.getContext().getRetryFlag())) {
            logger.info("上游服务已实现重试，当前业务忽略重试, className={}, methodName={}", className, methodName);
            return joinPoint.proceed();
        }

        // 标记重试状态，上下文参数传递
        ServiceContext.getContext().setAttachment("req.retryFlag", "true");

        // 获取注解参数
        EnableRetry enableRetry = method.getDeclaredAnnotation(EnableRetry.class);

        // These are declared before the try so the catch block can pass them to processAsyncRetry.
        Retryer retryer = null;
        Callable<Object> callable = null;
        Object result = null;
        try {
            // 获取请求参数，初始化客户端重试上下文
            Map<String, Object> requestParams = getRequestParams(joinPoint, methodSignature);
            // 获取动态重试参数
            RetryParam retryParam = getRetryParam(joinPoint, methodSignature);

            // The context is filled before the skip check below, so even the plain proceed call
            // runs with RetryContext set, and the finally block clears it.
            initializationRetryContext(className, methodName, requestParams);

            // 初始化重试主体
            callable = getCallable(enableRetry.callable(), joinPoint, requestParams);

            // 动态参数无效时，注解参数为空不启用重试
            if (enableRetry.maxDelayMsec() <= 0 && enableRetry.maxAttempt() <= 1
                    && (retryParam == null || (retryParam.getWaitMsec() <= 0 && retryParam.getMaxAttempt() <= 1))) {
                // Example: maxAttempt=1, maxDelayMsec=0 and no RetryParam give one plain call. A
                // RetryParam with maxAttempt=3 goes on to the retryer. waitMsec on the annotation
                // alone does not enable retrying.
                return joinPoint.proceed();
            }

            RetryerBuilder retryerBuilder = getRetryerBuilder(enableRetry, retryParam);

            // 指定自定义的重试结果
            Predicate resultPredicate = null;
            // The default Predicate.class means no result check is set.
            if (enableRetry.retryResult() != null && !Predicate.class.equals(enableRetry.retryResult())
                    && Predicate.class.isAssignableFrom(enableRetry.retryResult())) {
                resultPredicate = enableRetry.retryResult().getDeclaredConstructor().newInstance();
                retryerBuilder.retryIfResult(resultPredicate);
            }

            // 构建重试器，执行重试
            retryer = retryerBuilder.build();

            // In async mode without a result predicate, only an exception from the first call can
            // schedule later attempts.
            if (enableRetry.async()) {
                // 异步重试，首次同步执行，结果满足重试条件时交给异步执行重试
                result = joinPoint.proceed();
                logger.info("重试组件异步执行重试, 手动执行业务方法，没有发生重试异常, className={}, methodName={}, result={}",
                        className, methodName, JSON.toJSONString(result));
                if (resultPredicate != null && resultPredicate.apply(result)) {
                    // The task is queued and result returns without waiting, unless the pool is
                    // saturated and CallerRunsPolicy runs the retries here first.
                    processAsyncRetry(enableRetry, retryer, callable, className, methodName);
                }
            } else {
                // 同步重试
                try {
                    // guava-retrying throws ExecutionException when an attempt fails with an
                    // exception that is not retryable. Its cause is thrown, reaches the outer
                    // catch, is logged and rethrown.
                    result = retryer.call(callable);
                } catch (ExecutionException ee) {
                    throw unwrap(ee.getCause());
                }
            }
        } catch (Exception e) {
            // 异步补偿下，以第一次执行的结果为依赖，抛出异常需要判断注解参数是否设置异常类型是否一致
            if (enableRetry.async()) {
                // 校验是否需要异步重试
                boolean hasRetryException = false;
                // Matching uses assignability, so a listed superclass also matches its subclasses.
                for (Class<? extends Throwable> throwableClass : enableRetry.retryThrowable()) {
                    if (throwableClass != null && Throwable.class.isAssignableFrom(throwableClass)
                            && throwableClass.isAssignableFrom(e.getClass())) {
                        hasRetryException = true;
                        break;
                    }
                }
                if (hasRetryException) {
                    logger.info("重试组件异步执行重试, 手动执行业务方法, 发生异常, className={}, methodName={}, message={}",
                            className, methodName, e.getMessage());
                    // Example: with retryThrowable={IOException.class}, a FileNotFoundException
                    // from the first call schedules the retry, and the exception is still rethrown
                    // below.
                    processAsyncRetry(enableRetry, retryer, callable, className, methodName);
                }
            } else {
                logger.error("重试组件aop切面处理error, methodName={}, message={}, message={}", className, methodName,
                        e.getMessage(), e);
                // This is the message prefix that guava-retrying's RetryException carries once the
                // stop strategy ends the attempts. When the last attempt returned a result, the caller
                // then gets the result held in ResponseRetryDto instead of an exception.
                if (e instanceof RetryException && ((RetryException) e).getLastFailedAttempt().hasException()) {
                    // When the final attempt threw, that exception, without its BaseException
                    // wrapper, replaces the RetryException.
                    throw unwrap(((RetryException) e).getLastFailedAttempt().getExceptionCause());
                }
                if (e.getMessage() != null
                        && e.getMessage().startsWith("Retrying failed to complete successfully after")) {
                    // 非预期结果时，从上下文获取业务执行结果
                    ResponseRetryDto responseRetryDto = RetryContext.getContext().getResponseRetryDto();
                    // The return value is read before the finally block clears RetryContext.
                    return responseRetryDto.getResult();
                }
            }
            // In async mode the caller still gets the exception even after a retry was scheduled.
            throw e;
        } finally {
            // 清除上下文
            RetryContext.getContext().clearContext();
            // The attachment is set to "false" rather than removed.
            ServiceContext.getContext().setAttachment("req.retryFlag", "false");
        }
        return result;
    }

    /**
     * AbstractRetryCallable wraps what the method threw in a BaseException; the caller gets the
     * method's own exception back.
     */
    private Throwable unwrap(Throwable throwable) {
        // Only one level is unwrapped. Example: a BaseException whose cause is an IOException
        // yields the IOException, and a BaseException with no cause is returned as is.
        return throwable instanceof BaseException && throwable.getCause() != null ? throwable.getCause() : throwable;
    }

    private Callable<Object> getCallable(Class<? extends AbstractRetryCallable> callableClass,
            ProceedingJoinPoint joinPoint, Map<String, Object> requestParams) throws NoSuchMethodException,
            InvocationTargetException, InstantiationException, IllegalAccessException {
        // A callable class without this constructor raises NoSuchMethodException, which reaches
        // the catch in process.
        Constructor<? extends AbstractRetryCallable> declaredConstructor = callableClass.getDeclaredConstructor(
                ProceedingJoinPoint.class, ApplicationContext.class);
        Callable<Object> callable = declaredConstructor.newInstance(joinPoint, applicationContext);
        return callable;
    }

    private RetryerBuilder getRetryerBuilder(EnableRetry enableRetry, RetryParam retryParam)
            throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        // guava-retrying's builder retries nothing by default, so without retryThrowable types or
        // a retryResult predicate each call gets a single attempt.
        RetryerBuilder retryerBuilder = RetryerBuilder.newBuilder();

        // 添加自定义异常
        if (enableRetry.retryThrowable().length > 0) {
            for (Class retryThrowable : enableRetry.retryThrowable()) {
                if (retryThrowable != null && Throwable.class.isAssignableFrom(retryThrowable)) {
                    retryerBuilder.retryIfExceptionOfType(retryThrowable);
                }
            }
        }

        // 指定重试次数（动态参数优先于注解参数；同步时次数+1，保证至少执行一次业务方法）
        if (retryParam != null) {
            // 动态重试间隔时间
            if (retryParam.getWaitMsec() > 0) {
                retryerBuilder.withWaitStrategy(WaitStrategies.fixedWait(retryParam.getWaitMsec(), TimeUnit.MILLISECONDS));
            }
            // 动态最大尝试次数，同步需要多一次
            if (retryParam.getMaxAttempt() > 0) {
                // Example: RetryParam maxAttempt=2 gives stopAfterAttempt(3) when synchronous, one
                // first call plus two retries. In async mode it gives 2, because the first call
                // already ran through proceed.
                int maxAttempt = enableRetry.async() ? retryParam.getMaxAttempt() : retryParam.getMaxAttempt() + 1;
                // With maxAttempt of 0 or less no stop strategy is set here, and guava-retrying
                // then never stops. The annotation's maxDelayMsec is ignored whenever a RetryParam
                // is present.
                retryerBuilder.withStopStrategy(StopStrategies.stopAfterAttempt(maxAttempt));
            }
        } else {
            // 注解重试间隔时间
            if (enableRetry.waitMsec() > 0) {
                retryerBuilder.withWaitStrategy(WaitStrategies.fixedWait(enableRetry.waitMsec(), TimeUnit.MILLISECONDS));
            }
            // 注解最大尝试次数，异步减一次执行，保证至少有一次执行业务方法
            if (enableRetry.maxAttempt() > 0) {
                int maxAttempt = enableRetry.async() ? enableRetry.maxAttempt() : enableRetry.maxAttempt() + 1;
                retryerBuilder.withStopStrategy(StopStrategies.stopAfterAttempt(maxAttempt));
                // 注解最大延迟时间
            } else if (enableRetry.maxDelayMsec() > 0) {
                // Used only when no RetryParam is given and maxAttempt is 0 or less. Attempts stop
                // once this much time has passed since the first attempt.
                retryerBuilder.withStopStrategy(StopStrategies.stopAfterDelay(enableRetry.maxDelayMsec(),
                        TimeUnit.MILLISECONDS));
            }

        }

        // 设置最大执行时间（超时不候）
        if (enableRetry.timeLimiterMsec() > 0) {
            // The limit applies to each attempt separately, and attempts run through the shared
            // pool.
            retryerBuilder.withAttemptTimeLimiter(new CustomFixedAttemptTimeLimit<>(enableRetry.timeLimiterMsec(),
                    TimeUnit.MILLISECONDS, executorService));
        }

        // 设置默认监听
        retryerBuilder.withRetryListener(new DefaultRetryListener());
        // 设置自定义监听
        if (enableRetry.listeners().length > 0) {
            for (Class listener : enableRetry.listeners()) {
                if (listener != null && RetryListener.class.isAssignableFrom(listener)) {
                    Object listenerObject = listener.getDeclaredConstructor().newInstance();
                    retryerBuilder.withRetryListener((RetryListener) listenerObject);
                }
            }
        }
        return retryerBuilder;
    }

    private void initializationRetryContext(String className, String methodName, Map<String, Object> requestParams) {
        // Both calls reach the same thread-local object, since RetryContext methods act on the
        // current thread's context.
        RetryContext.getContext().setRequestRetryDto(new RequestRetryDto(className, methodName, requestParams));
        RetryContext.getContext().setResponseRetryDto(new ResponseRetryDto());
    }

    /**
     * Keys are parameter names, paired by index with the arguments.
     */
    private Map<String, Object> getRequestParams(ProceedingJoinPoint joinPoint, MethodSignature methodSignature) {
        String[] parameterNames = methodSignature.getParameterNames();
        Map<String, Object> requestParams = new HashMap<>();
        for (int i = 0; i < parameterNames.length; i++) {
            String key = parameterNames[i];
            Object value = joinPoint.getArgs()[i];
            // Servlet request and response objects are replaced by placeholder strings, so the map
            // does not hold them.
            if (value instanceof HttpServletRequest) {
                value = "request";
            } else if (value instanceof HttpServletResponse) {
                value = "response";
            } else {
                value = joinPoint.getArgs()[i];
            }

            requestParams.put(key, value);
        }
        return requestParams;
    }

    /**
     * Returns the first RetryParam argument; any later ones are ignored, and no match gives null.
     */
    private RetryParam getRetryParam(ProceedingJoinPoint joinPoint, MethodSignature methodSignature) {
        String[] parameterNames = methodSignature.getParameterNames();
        for (int i = 0; i < parameterNames.length; i++) {
            Object value = joinPoint.getArgs()[i];
            if (value instanceof RetryParam) {
                return (RetryParam) value;
            }
        }
        return null;
    }

    private void processAsyncRetry(EnableRetry enableRetry, Retryer retryer, Callable callable, String className,
            String methodName) {
        // The retries run on a pool thread, so the caller has already returned or thrown by then.
        executorService.execute(() -> {
            try {
                // The wait happens on the pool thread before the retries start. It uses the annotation's
                // waitMsec even when a RetryParam set another interval.
                if (enableRetry.waitMsec() > 0) {
                    Thread.sleep(enableRetry.waitMsec());
                }
                // The result is discarded, and a RetryException after the last attempt is only
                // logged below.
                retryer.call(callable);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; no retry is run.
                Thread.currentThread().interrupt();
                logger.error("重试组件异步执行重试error, methodName={}, message={}, message={}", className, methodName,
                        e.getMessage(), e);
            } catch (Exception e) {
                logger.error("重试组件异步执行重试error, methodName={}, message={}, message={}",
                        className, methodName, e.getMessage(), e);
            }
        });
    }

    @Override
    public void destroy() {
        // shutdown accepts no new tasks but lets queued retries finish; it does not wait for them.
        executorService.shutdown();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Stored for getCallable, which passes it to each callable instance.
        this.applicationContext = applicationContext;
    }
}
