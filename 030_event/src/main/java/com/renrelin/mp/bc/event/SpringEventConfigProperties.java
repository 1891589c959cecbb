/*
 * Binds spring.event.consumer-services into a list of strings that starts empty, so
 * getConsumerServices returns a list even when the property is absent.
 */
package com.renrelin.mp.bc.event;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * spring事件配置，consumerServices为消费服务列表
 *
 */
@ConfigurationProperties(prefix = "spring.event")
public class SpringEventConfigProperties {

    private List<String> consumerServices = new ArrayList<>();

    public List<String> getConsumerServices() {
        return consumerServices;
    }

    /**
     * Passing null replaces the empty default.
     */
    public void setConsumerServices(List<String> consumerServices) {
        this.consumerServices = consumerServices;
    }

}
