/*
 * Registers a BusinessEventService built around whichever FrameworkEventService bean the active
 * transport configuration supplies.
 */
package com.renrelin.mp.bc.event.config;

import com.renrelin.mp.bc.event.BusinessEventService;
import com.renrelin.mp.bc.event.FrameworkEventService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BusinessEventServiceConfiguration {
    @Bean
    public BusinessEventService businessEventService(@Autowired(required = false) FrameworkEventService frameworkEventService) {
        return new BusinessEventService(frameworkEventService);
    }
}
