/*
 * Instruments Spring AMQP listener classes so each concrete onMessage that takes a Message first
 * passes through OnlyReadArgsPlugin to SpringRabbitmqListenerInterceptor, which restores the
 * context from that message.
 */
package com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer;

import com.renrelin.mp.bc.context.agent.common.plugin.OnlyReadArgsPlugin;
import com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor.SpringRabbitmqListenerInterceptor;

import java.security.ProtectionDomain;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.utility.JavaModule;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the onMessage methods of Spring AMQP MessageListener classes whose first argument is the
 * Message.
 */
public class SpringRabbitmqListenerTransformer implements AgentBuilder.Transformer {

    /**
     * The Message type is given by its name string rather than a Class reference, so building the
     * matcher does not load the Spring AMQP class.
     */
    private static final String MESSAGE_CLASS = "org.springframework.amqp.core.Message";

    @NotNull
    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule, ProtectionDomain protectionDomain) {
        // Each transformed class gets its own interceptor and plugin; arguments are only read,
        // never replaced.
        MethodDelegation methodDelegation = MethodDelegation.withDefaultConfiguration()
                .to(new OnlyReadArgsPlugin(new SpringRabbitmqListenerInterceptor()));
        // Only the first parameter's type is checked, so onMessage overloads with further
        // parameters after the Message match as well; abstract declarations are skipped because
        // they have no body.
        return builder.method(ElementMatchers.named("onMessage")
                        .and(ElementMatchers.takesArgument(0, ElementMatchers.named(MESSAGE_CLASS)))
                        .and(ElementMatchers.not(ElementMatchers.isAbstract())))
                .intercept(methodDelegation);
    }

}
