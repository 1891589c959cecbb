/*
 * Rewrites the protected send methods of each type handed to this transformer so that calls go
 * through the JMS Service Bus producer interceptor, wrapped in OverrideArgsPlugin. Unlike the
 * consumer transformer, it installs a Morph binder so the plugin can take a callable and use it to
 * invoke the original method.
 */
package com.renrelin.mp.bc.context.agent.mq.servicebus.transformer;

import com.renrelin.mp.bc.context.agent.common.bind.OverrideCallable;
import com.renrelin.mp.bc.context.agent.common.plugin.OverrideArgsPlugin;
import com.renrelin.mp.bc.context.agent.mq.servicebus.interceptor.JmsServiceBusProducerInterceptor;

import java.security.ProtectionDomain;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.Morph;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.utility.JavaModule;

import org.jetbrains.annotations.NotNull;

public class JmsServiceBusProducerTransformer implements AgentBuilder.Transformer {
    @NotNull
    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule, ProtectionDomain protectionDomain) {
        // Morph.Binder.install ties @Morph parameters to OverrideCallable. Without it, Byte Buddy
        // cannot bind a delegation target that declares such a parameter.
        MethodDelegation methodDelegation = MethodDelegation.withDefaultConfiguration()
                .withBinders(Morph.Binder.install(OverrideCallable.class))
                .to(new OverrideArgsPlugin(new JmsServiceBusProducerInterceptor()));
        // Only protected overloads named send are matched, and public or private send methods keep
        // their original code.
        return builder.method(ElementMatchers.named("send").and(ElementMatchers.isProtected()))
                .intercept(methodDelegation);
    }

}
