/*
 * Registers, when imported, a RabbitmqEventAnnotationBeanPostProcessor and a
 * RabbitListenerEndpointRegistry under the same fixed names the Kafka registrar uses. Each is
 * added only when no definition with that name exists yet. If both registrars run, the first to
 * claim a name keeps it and the later one leaves it untouched.
 */
package com.renrelin.mp.bc.event.anotation.rabbitmq;

import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;

public class RabbitmqEventBootstrapConfiguration implements ImportBeanDefinitionRegistrar{
    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata,
                                        BeanDefinitionRegistry registry) {
        // Without this check a second import would replace the processor already registered under
        // this name.
        if (!registry.containsBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerAnnotationProcessor")) {
            registry.registerBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerAnnotationProcessor",
                    new RootBeanDefinition(RabbitmqEventAnnotationBeanPostProcessor.class));
        }
        // The same guard applies to the registry name, checked separately from the processor name.
        if (!registry.containsBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerEndpointRegistry")) {
            // Not an autowire candidate: the framework looks it up by name, and the listener
            // registry that other parts autowire (e.g. Flowable's event registry) stays the only one.
            RootBeanDefinition endpointRegistry = new RootBeanDefinition(RabbitListenerEndpointRegistry.class);
            endpointRegistry.setAutowireCandidate(false);
            registry.registerBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerEndpointRegistry",
                    endpointRegistry);
        }
    }

}
