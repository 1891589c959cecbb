package com.renrelin.mp.bc.context.agent.mq.rocketmq.transformer;

import com.renrelin.mp.bc.context.agent.common.plugin.OnlyReadArgsPlugin;
import com.renrelin.mp.bc.context.agent.mq.rocketmq.interceptor.RocketmqProducerInterceptor;

import java.security.ProtectionDomain;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.utility.JavaModule;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps MQClientAPIImpl.sendMessage with twelve arguments, which the shorter overload delegates
 * to, so the properties are appended once per send. The interceptor changes the
 * SendMessageRequestHeader (fourth argument) in place, so the arguments are only read.
 */
public class RocketmqProducerTransformer implements AgentBuilder.Transformer {

    @NotNull
    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule, ProtectionDomain protectionDomain) {
        MethodDelegation methodDelegation = MethodDelegation.withDefaultConfiguration()
                .to(new OnlyReadArgsPlugin(new RocketmqProducerInterceptor()));
        return builder.method(ElementMatchers.named("sendMessage").and(ElementMatchers.takesArguments(12)))
                .intercept(methodDelegation);
    }

}
