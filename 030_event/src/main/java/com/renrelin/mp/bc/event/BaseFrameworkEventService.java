/*
 * Base for event services that decides whether an event is excluded by looking up the event's
 * fully qualified class name in the configured excludeEvents set.
 */
package com.renrelin.mp.bc.event;

public class BaseFrameworkEventService {

    private final FrameworkEventConfigProperties frameworkEventConfigProperties;

    public BaseFrameworkEventService(FrameworkEventConfigProperties frameworkEventConfigProperties) {
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
    }

    protected boolean isExcludeEvent(FrameworkEvent event) {
        // An unset set excludes nothing.
        if (null != frameworkEventConfigProperties.getExcludeEvents()) {
            return frameworkEventConfigProperties.getExcludeEvents().contains(event.getClass().getName());
        }
        return false;
    }

}
