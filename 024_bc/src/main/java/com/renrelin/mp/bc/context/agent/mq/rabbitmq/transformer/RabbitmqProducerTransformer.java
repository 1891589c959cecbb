/*
 * Instruments the RabbitMQ channel's basicPublish so RabbitmqProducerInterceptor can swap in
 * properties carrying the ServiceContext headers before the message is sent. The delegation goes
 * through OverrideArgsPlugin, which calls the original method with the changed argument array.
 */
package com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer;

import com.renrelin.mp.bc.context.agent.common.bind.OverrideCallable;
import com.renrelin.mp.bc.context.agent.common.plugin.OverrideArgsPlugin;
import com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor.RabbitmqProducerInterceptor;

import java.security.ProtectionDomain;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.Morph;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.utility.JavaModule;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps ChannelN.basicPublish with six arguments, which the shorter overloads delegate to, so each
 * publish is handled once. The properties argument is replaced, hence OverrideArgsPlugin.
 */
public class RabbitmqProducerTransformer implements AgentBuilder.Transformer {

    @NotNull
    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule, ProtectionDomain protectionDomain) {
        // The Morph binder with OverrideCallable is what gives the plugin a handle to invoke the
        // original basicPublish with its own argument array; without it the replaced properties
        // would never reach the real publish.
        MethodDelegation methodDelegation = MethodDelegation.withDefaultConfiguration()
                .withBinders(Morph.Binder.install(OverrideCallable.class))
                .to(new OverrideArgsPlugin(new RabbitmqProducerInterceptor()));
        // Matching is by name and argument count only, not by declaring type or abstractness, so
        // any six-argument basicPublish in the transformed type is wrapped.
        return builder.method(ElementMatchers.named("basicPublish").and(ElementMatchers.takesArguments(6)))
                .intercept(methodDelegation);
    }

}
