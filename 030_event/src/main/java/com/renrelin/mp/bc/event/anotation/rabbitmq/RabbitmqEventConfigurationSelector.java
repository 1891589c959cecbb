/*
 * Decides at import time whether the RabbitMQ bootstrap registrar is imported. It reads
 * framework.event.type and then framework.event.types from the Environment, which is injected
 * before selectImports runs. A case-insensitive match on RABBITMQ in either property imports the
 * registrar; otherwise nothing is imported.
 */
package com.renrelin.mp.bc.event.anotation.rabbitmq;

import com.renrelin.mp.bc.event.MiddlewareType;

import java.util.List;

import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.DeferredImportSelector;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;

public class RabbitmqEventConfigurationSelector implements DeferredImportSelector, EnvironmentAware {

    private Environment env;

    @Override
    public String[] selectImports(AnnotationMetadata annotationMetadata) {
        // 如果 framework.event.type 或 framework.event.types 中包含 rabbitmq，导入 RabbitmqEventBootstrapConfiguration
        String middleware = env.getProperty("framework.event.type");
        if (MiddlewareType.RABBITMQ.name().equalsIgnoreCase(middleware)) {
            return new String[]{RabbitmqEventBootstrapConfiguration.class.getName()};
        }
        // Example: type=kafka and types=kafka,rabbitmq fail the first check but match in the loop,
        // so the registrar is imported.
        List<String> types = env.getProperty("framework.event.types", List.class);
        if(types != null && !types.isEmpty()){
            for (String type : types) {
                if (MiddlewareType.RABBITMQ.name().equalsIgnoreCase(type)) {
                    return new String[]{RabbitmqEventBootstrapConfiguration.class.getName()};
                }
            }
        }
        // An empty array imports nothing.
        return new String[0];
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.env = environment;
    }
}
