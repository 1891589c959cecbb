/*
 * Pauses and resumes RabbitMQ consumption by stopping or starting every
 * RabbitListenerEndpointRegistry bean in the Spring context. The context arrives through
 * ApplicationContextAware, so setApplicationContext must have run before stop or restart is
 * called. Spring does this for beans it manages.
 */
package com.renrelin.mp.bc.event.service.rabbitmq;

import com.renrelin.mp.bc.event.ListenerLifecycle;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * @ClassName RabbitListenerLifecycle
 */
public class RabbitListenerLifecycle implements ListenerLifecycle, ApplicationContextAware {

    private static final Logger logger = LoggerFactory.getLogger(RabbitListenerLifecycle.class);

    private ApplicationContext applicationContext;

    @Override
    public void stop() {
        // The registries are looked up on every call instead of cached, and isRunning skips ones
        // already stopped.
        Map<String, RabbitListenerEndpointRegistry> registryMap = applicationContext.getBeansOfType(RabbitListenerEndpointRegistry.class);
        for(RabbitListenerEndpointRegistry registry:registryMap.values()){
            if(registry.isRunning()){
                registry.stop();
            }
        }
        logger.info(" listener stop ");
    }

    @Override
    public void restart() {
        Map<String, RabbitListenerEndpointRegistry> registryMap = applicationContext.getBeansOfType(RabbitListenerEndpointRegistry.class);
        for(RabbitListenerEndpointRegistry registry:registryMap.values()){
            // Only stopped registries are started, so calling restart twice leaves running
            // listeners untouched.
            if(!registry.isRunning()){
                registry.start();
            }
        }
        logger.info(" listener start ");
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
