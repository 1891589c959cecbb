/*
 * Registers one BigNumberFieldSerializer on the Spring Boot Jackson builder for long, double and
 * float and their wrappers, plus BigDecimal and BigInteger, passing it the package list from the
 * mp.bc.ignore-jackson-num-packages property.
 */
package com.renrelin.mp.bc.common.controller;

import com.renrelin.mp.bc.common.controller.serializer.BigNumberFieldSerializer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

public class JacksonNumberMapperBuilderCustomizer implements Jackson2ObjectMapperBuilderCustomizer {

    @Value("${mp.bc.ignore-jackson-num-packages:}")
    private List<String> ignorePackages;

    @Override
    public void customize(Jackson2ObjectMapperBuilder jacksonObjectMapperBuilder) {
        // The shared INSTANCE is used only when no list was injected or set.
        BigNumberFieldSerializer serializer = ignorePackages == null ?
                BigNumberFieldSerializer.INSTANCE : new BigNumberFieldSerializer(ignorePackages);
        // Primitive and wrapper types are registered separately because Jackson looks serializers
        // up by exact class, and a long field has Long.TYPE, not Long.class.
        jacksonObjectMapperBuilder.serializerByType(Long.TYPE, serializer);
        jacksonObjectMapperBuilder.serializerByType(Long.class, serializer);
        jacksonObjectMapperBuilder.serializerByType(Double.TYPE, serializer);
        jacksonObjectMapperBuilder.serializerByType(Double.class, serializer);
        jacksonObjectMapperBuilder.serializerByType(Float.TYPE, serializer);
        jacksonObjectMapperBuilder.serializerByType(Float.class, serializer);
        jacksonObjectMapperBuilder.serializerByType(BigDecimal.class, serializer);
        jacksonObjectMapperBuilder.serializerByType(BigInteger.class, serializer);
    }

    /**
     * Lets code that builds this customizer without property injection supply the list; it must be
     * called before customize to take effect.
     */
    public void setIgnorePackages(List<String> ignorePackages) {
        this.ignorePackages = ignorePackages;
    }
}
