/*
 * Byte Buddy interceptor that runs the original method through a @Morph OverrideCallable, passing
 * it the same argument array the hooks receive, so beforeMethod can replace arguments. The order
 * is beforeMethod, then the original call, then handleMethodException if it throws, then
 * afterMethod in every case. Any hook failure is logged and swallowed, so it neither stops the
 * call nor replaces its result or exception.
 */
package com.renrelin.mp.bc.context.agent.common.plugin;

import com.renrelin.mp.bc.context.agent.common.bind.OverrideCallable;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;

import java.lang.reflect.Method;

import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.BindingPriority;
import net.bytebuddy.implementation.bind.annotation.Morph;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.This;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OverrideArgsPlugin {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public final AroundInterceptor aroundInterceptor;

    public OverrideArgsPlugin(AroundInterceptor aroundInterceptor) {
        this.aroundInterceptor = aroundInterceptor;
    }

    @RuntimeType
    @BindingPriority(1)
    public Object intercept(@This Object obj,
                            @AllArguments Object[] allArguments,
                            @Morph OverrideCallable callable,
                            @Origin Method method) throws Throwable {
        try {
            aroundInterceptor.beforeMethod(obj, method, allArguments, null);
        } catch (Throwable throwable) {
            logger.error("class[{}] before method[{}] intercept failure", obj.getClass(), method.getName());
        }
        Object ret = null;
        try {
            // Passes the same array instance that beforeMethod received. For example, if
            // beforeMethod sets allArguments[0] to a new map, the original method receives that
            // map.
            ret = callable.call(allArguments);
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
                // Runs on both success and failure, with ret null on failure. Whatever afterMethod
                // returns is ignored, so the caller always gets the original result.
                aroundInterceptor.afterMethod(obj, method, allArguments, ret);
            } catch (Throwable throwable) {
                logger.error("class[{}] afterMethod method[{}] intercept failure", obj.getClass(), method.getName());
            }
        }
        return ret;
    }
}
