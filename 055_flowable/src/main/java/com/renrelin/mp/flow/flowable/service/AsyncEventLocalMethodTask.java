/*
 * Defers a reflective call: execute hands the stored target object, method and argument array to
 * MethodInvokerUtils.invokeMethod and ignores any return value.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.flow.flowable.util.MethodInvokerUtils;

import java.lang.reflect.Method;

public class AsyncEventLocalMethodTask extends AsyncEventActionTask {

    private final Object bean;

    private final Method method;

    private final Object[] parameters;

    public AsyncEventLocalMethodTask(Object bean, Method method, Object[] parameters) {
        this.bean = bean;
        this.method = method;
        this.parameters = parameters;
    }

    @Override
    public void execute() {
        MethodInvokerUtils.invokeMethod(bean, method, parameters);
    }
}
