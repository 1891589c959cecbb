/*
 * Routes business events by their declared scope. LOCAL goes to the Spring application context, MQ
 * goes to the FrameworkEventService, and GLOBAL goes to the context first and then to the service.
 * Spring injects the context through ApplicationContextAware, so that callback must run before
 * pushEvent.
 */
package com.renrelin.mp.bc.event;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 业务事件，支持spring注解事件机制与事件框架
 *
 */
public class BusinessEventService implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    /**
     * May be null, since only the MQ and GLOBAL scopes use it, and those throw
     * UnsupportedOperationException when it is missing.
     */
    private final FrameworkEventService frameworkEventService;

    public BusinessEventService(FrameworkEventService frameworkEventService) {
        this.frameworkEventService = frameworkEventService;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public void pushEvent(BaseBusinessEvent<?> event) {
        // A null event is ignored without any error.
        if (null != event) {
            switch (event.supportScope()) {
                case GLOBAL:
                    // Local publishing happens before the check, so a GLOBAL event still reaches
                    // local listeners when the service is missing and the call then throws.
                    this.applicationContext.publishEvent(event);
                    checkFrameworkEventService();
                    this.frameworkEventService.pushEvent(event);
                    break;
                case MQ:
                    checkFrameworkEventService();
                    this.frameworkEventService.pushEvent(event);
                    break;
                case LOCAL:
                    this.applicationContext.publishEvent(event);
                    break;
                default:
                    break;
            }
        }
    }

    private void checkFrameworkEventService() {
        if (null == this.frameworkEventService) {
            throw new UnsupportedOperationException("missing frameworkEventService");
        }
    }
}
