/*
 * Instruments RocketMQ concurrent listeners so each concrete two-argument consumeMessage call
 * passes through OnlyReadArgsPlugin to RocketmqConsumerInterceptor, which reads the message list
 * before the listener runs.
 */
package com.renrelin.mp.bc.context.agent.mq.rocketmq.transformer;

import com.renrelin.mp.bc.context.agent.common.plugin.OnlyReadArgsPlugin;
import com.renrelin.mp.bc.context.agent.mq.rocketmq.interceptor.RocketmqConsumerInterceptor;

import java.security.ProtectionDomain;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.utility.JavaModule;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps MessageListenerConcurrently.consumeMessage(msgs, context) of every listener class.
 */
public class RocketmqConsumerTransformer implements AgentBuilder.Transformer {

    @NotNull
    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule, ProtectionDomain protectionDomain) {
        // A fresh read-only plugin and interceptor are built per transformed class; the arguments
        // reach the original method unchanged.
        MethodDelegation methodDelegation = MethodDelegation.withDefaultConfiguration()
                .to(new OnlyReadArgsPlugin(new RocketmqConsumerInterceptor()));
        // The name and argument count select consumeMessage(msgs, context); abstract declarations
        // are left alone because they have no body.
        return builder.method(ElementMatchers.named("consumeMessage").and(ElementMatchers.takesArguments(2))
                        .and(ElementMatchers.not(ElementMatchers.isAbstract())))
                .intercept(methodDelegation);
    }

}
