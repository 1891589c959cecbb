/*
 * Logs each attempt reported by the retry library and records it in the response DTO of the
 * thread-bound RetryContext. The attempt number is stored on every attempt, failed or not. The
 * result is stored only for an attempt that finished with a result. Failures are logged with their
 * cause's message.
 */
package com.renrelin.mp.bc.retry.listener;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.retry.RetryContext;
import com.renrelin.mp.bc.retry.dto.RequestRetryDto;
import com.renrelin.mp.bc.retry.dto.ResponseRetryDto;
import com.github.rholder.retry.Attempt;
import com.github.rholder.retry.RetryListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 默认重试监听
 */
public class DefaultRetryListener implements RetryListener{

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public <V> void onRetry(Attempt<V> attempt) {
        RequestRetryDto requestRetryDto = RetryContext.getContext().getRequestRetryDto();
        String className = requestRetryDto.getClassName();
        String methodName = requestRetryDto.getMethodName();
        long attemptNumber = attempt.getAttemptNumber();

        // The response DTO is shared through the context, so the last attempt reported wins for
        // the attempt number.
        ResponseRetryDto responseRetryDto = RetryContext.getContext().getResponseRetryDto();
        responseRetryDto.setAttemptNumber(attemptNumber);
        if (attempt.hasException()) {
            // Compares the cause's message with the text of the TimeoutException class name. A
            // match only changes the log wording. A null message simply fails the comparison.
            if("java.util.concurrent.TimeoutException".equals(attempt.getExceptionCause().getMessage())){
                logger.info("重试第{}次error, 本次重试已超时, className={}, methodName={}, hasException={}, exceptionMessage={}",
                        attemptNumber, className, methodName, attempt.hasException(),attempt.getExceptionCause().getMessage());
            }else {
                logger.info("重试第{}次error, className={}, methodName={}, hasException={}, exceptionMessage={}",
                        attemptNumber, className, methodName, attempt.hasException(), attempt.getExceptionCause().getMessage());
            }
        } else {
            // The result is serialised to JSON for the log on every successful attempt, including
            // a null result.
            logger.info("重试第{}次success, className={}, methodName={}, hasResult={}, result={}",
                    attemptNumber, className, methodName, attempt.hasResult(), JSON.toJSONString(attempt.getResult()));
            // Without a result, the previously stored result is left unchanged.
            if (attempt.hasResult()) {
                V result = attempt.getResult();
                responseRetryDto.setResult(result);
            }
        }
    }
}
