/*
 * Base for scheduled jobs. When a job is a managed bean, Spring hands it the application context,
 * which subclasses use for example to publish events, and the logger is named after the concrete
 * class.
 */
package com.renrelin.mp.mc.infra.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AbstractJob implements ApplicationContextAware {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
