/*
 * Registers, when imported, two framework beans under fixed names: a
 * KafkaEventAnnotationBeanPostProcessor and a KafkaListenerEndpointRegistry. Each definition is
 * added only when its name is still free, so whichever registrar claims a name first keeps it, and
 * the RabbitMQ registrar uses the same two names.
 */
package com.renrelin.mp.bc.event.anotation.kafka;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.kafka.config.KafkaListenerEndpointRegistry;

public class KafkaEventBootstrapConfiguration implements ImportBeanDefinitionRegistrar{
    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata,
                                        BeanDefinitionRegistry registry) {
        // Checking first keeps a repeated import from replacing a processor definition already
        // registered under this name.
        if (!registry.containsBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerAnnotationProcessor")) {
            registry.registerBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerAnnotationProcessor",
                    new RootBeanDefinition(KafkaEventAnnotationBeanPostProcessor.class));
        }
        // The same guard applies to the endpoint registry name, checked separately from the
        // processor name.
        if (!registry.containsBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerEndpointRegistry")) {
            // Not an autowire candidate: the framework looks it up by name, and the listener
            // registry that other parts autowire (e.g. Flowable's event registry) stays the only one.
            RootBeanDefinition endpointRegistry = new RootBeanDefinition(KafkaListenerEndpointRegistry.class);
            endpointRegistry.setAutowireCandidate(false);
            registry.registerBeanDefinition("com.renrelin.framework.event.config.internalFrameworkEventListenerEndpointRegistry",
                    endpointRegistry);
        }
    }
}
