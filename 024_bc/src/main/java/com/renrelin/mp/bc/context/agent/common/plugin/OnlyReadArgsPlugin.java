/*
 * Byte Buddy interceptor that runs the original method through a @SuperCall Callable, so hooks can
 * read the arguments but cannot replace them. The order is beforeMethod, then the original call,
 * then handleMethodException if it throws, then afterMethod in every case. Any hook failure is
 * logged and swallowed, so it neither stops the original call nor replaces its result or
 * exception.
 */
package com.renrelin.mp.bc.context.agent.common.plugin;

import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.BindingPriority;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.SuperCall;
import net.bytebuddy.implementation.bind.annotation.This;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlyReadArgsPlugin {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public final AroundInterceptor aroundInterceptor;

    public OnlyReadArgsPlugin(AroundInterceptor aroundInterceptor) {
        this.aroundInterceptor = aroundInterceptor;
    }

    @RuntimeType
    @BindingPriority(1)
    public Object intercept(@This Object obj,
                            @AllArguments Object[] allArguments,
                            @SuperCall Callable<?> callable,
                            @Origin Method method) throws Throwable {
        try {
            aroundInterceptor.beforeMethod(obj, method, allArguments, null);
        } catch (Throwable throwable) {
            // Only the class and method names are logged; the hook's Throwable is not.
            logger.error("class[{}] before method[{}] intercept failure", obj.getClass(), method.getName());
        }
        Object ret = null;
        try {
            // The Callable invokes the original code with its original arguments, regardless of
            // what the hooks put into allArguments.
            ret = callable.call();
        } catch (Throwable throwable) {
            try {
                aroundInterceptor.handleMethodException(obj, method, allArguments, throwable);
            } catch (Throwable t) {
                logger.error("class[{}] handleMethodException method[{}] intercept failure", obj.getClass(), method.getName());
            }
            // The original exception propagates unchanged after the hook has seen it.
            throw throwable;
        } finally {
            try {
                // Runs on both success and failure; on failure ret is still null. The value
                // afterMethod returns is discarded, so it cannot alter the result.
                aroundInterceptor.afterMethod(obj, method, allArguments, ret);
            } catch (Throwable throwable) {
                logger.error("class[{}] afterMethod method[{}] intercept failure", obj.getClass(), method.getName());
            }
        }
        return ret;
    }
}
