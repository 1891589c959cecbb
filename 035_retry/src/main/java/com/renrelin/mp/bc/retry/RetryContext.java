/*
 * Holds per-thread retry state for one intercepted call: a retry flag, the request description and
 * the response holder. Each instance method reads or writes the current thread's context from the
 * static holder, not its own fields, so any instance acts on the calling thread's state.
 * clearContext removes that state, and the next getContext builds a fresh one through
 * initialValue.
 */
package com.renrelin.mp.bc.retry;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.renrelin.mp.bc.retry.dto.RequestRetryDto;
import com.renrelin.mp.bc.retry.dto.ResponseRetryDto;

public class RetryContext {

    /**
     * 使用TransmittableThreadLocal，线程池执行时可传递上下文
     */
    private static final ThreadLocal<RetryContext> context  = new TransmittableThreadLocal<RetryContext>() {

        @Override
        protected RetryContext initialValue() {
            return new RetryContext();
        }
    };

    /**
     * Set only to true here; it goes back to false only when clearContext drops the whole object.
     */
    private boolean              retryFlag;

    private RequestRetryDto      requestRetryDto;

    private ResponseRetryDto     responseRetryDto;

    public static RetryContext getContext() {
        return context.get();
    }

    public void setRetryFlag() {
        RetryContext retryContext = context.get();
        retryContext.retryFlag = true;
    }

    public Boolean getRetryFlag() {
        RetryContext retryContext = context.get();
        return retryContext.retryFlag;
    }

    public RequestRetryDto getRequestRetryDto() {
        RetryContext retryContext = context.get();
        return retryContext.requestRetryDto;
    }

    public void setRequestRetryDto(RequestRetryDto requestRetryDto) {
        RetryContext retryContext = context.get();
        retryContext.requestRetryDto = requestRetryDto;
    }

    public ResponseRetryDto getResponseRetryDto() {
        RetryContext retryContext = context.get();
        return retryContext.responseRetryDto;
    }

    public void setResponseRetryDto(ResponseRetryDto responseRetryDto) {
        RetryContext retryContext = context.get();
        retryContext.responseRetryDto = responseRetryDto;
    }

    public void clearContext() {
        context.remove();
    }

}
