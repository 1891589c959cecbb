/*
 * Instruments RabbitMQ consumer classes so that each concrete four-argument handleDelivery call
 * passes through OnlyReadArgsPlugin to RabbitmqConsumerInterceptor, which reads the message's
 * arguments before the original method runs.
 */
package com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer;

import com.renrelin.mp.bc.context.agent.common.plugin.OnlyReadArgsPlugin;
import com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor.RabbitmqConsumerInterceptor;

import java.security.ProtectionDomain;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.utility.JavaModule;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps Consumer.handleDelivery(consumerTag, envelope, properties, body) of every consumer class.
 */
public class RabbitmqConsumerTransformer implements AgentBuilder.Transformer {

    @NotNull
    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule, ProtectionDomain protectionDomain) {
        // A new interceptor and plugin pair is built for each transformed class, and Byte Buddy's
        // default binding decides which plugin method receives the call.
        MethodDelegation methodDelegation = MethodDelegation.withDefaultConfiguration()
                .to(new OnlyReadArgsPlugin(new RabbitmqConsumerInterceptor()));
        // Abstract declarations are excluded because they have no body to wrap; the argument count
        // keeps handleDelivery methods of other arity out.
        return builder.method(ElementMatchers.named("handleDelivery").and(ElementMatchers.takesArguments(4))
                        .and(ElementMatchers.not(ElementMatchers.isAbstract())))
                .intercept(methodDelegation);
    }

}
