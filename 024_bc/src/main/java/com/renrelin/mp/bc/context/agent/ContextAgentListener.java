/*
 * Installs the context agent when Spring Boot's environment is prepared, unless the property
 * mp.context.agent.enabled is set to a non-true value.
 */
package com.renrelin.mp.bc.context.agent;

import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;

public class ContextAgentListener implements ApplicationListener<ApplicationEnvironmentPreparedEvent> {
    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent applicationEnvironmentPreparedEvent) {
        String value = applicationEnvironmentPreparedEvent.getEnvironment().getProperty("mp.context.agent.enabled");
        // 默认开启agent
        if (value == null || Boolean.parseBoolean(value)) {
            ContextAgent.getInstance().install();
        }
    }
}
