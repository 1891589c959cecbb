/*
 * Default callable with empty hooks: before() always approves, so every call reaches the target,
 * and after() does nothing.
 */
package com.renrelin.mp.bc.retry.callable;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.context.ApplicationContext;

/**
 * @Description 默认重试
 */
public class DefaultRetryCallable extends AbstractRetryCallable {

    public DefaultRetryCallable(ProceedingJoinPoint point, ApplicationContext applicationContext) {
        super(point, applicationContext);
    }

    @Override
    protected boolean before() {
        return true;
    }

    @Override
    protected void after() {}

}
