/*
 * Makes the Spring Boot Jackson mapper skip JSON properties with no matching field instead of
 * failing deserialization.
 */
package com.renrelin.mp.bc.common.controller;

import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

public class IngoreUnknowPropertiesMapperBuilderCustomizer implements Jackson2ObjectMapperBuilderCustomizer{

    @Override
    public void customize(Jackson2ObjectMapperBuilder jacksonObjectMapperBuilder) {
       jacksonObjectMapperBuilder.failOnUnknownProperties(false);
    }
}
