/*
 * Base for retry-library listeners that gives subclasses the request DTO held in the thread-bound
 * RetryContext. Listeners must therefore fire on the thread that filled that context.
 */
package com.renrelin.mp.bc.retry.listener;

import com.renrelin.mp.bc.retry.RetryContext;
import com.renrelin.mp.bc.retry.dto.RequestRetryDto;
import com.github.rholder.retry.RetryListener;

/**
 * @Description 重试监听
 */
public abstract class AbstractRetryListener implements RetryListener {

    /**
     * 获取请求重试信息
     */
    protected RequestRetryDto getRequestRetryDto() {
        return RetryContext.getContext().getRequestRetryDto();
    }

}
