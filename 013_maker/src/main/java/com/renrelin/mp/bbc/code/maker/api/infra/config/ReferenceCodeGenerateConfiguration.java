/*
 * Wires up reference code generation: it imports the REST controller and builds the factory from
 * the ReferenceCodeGenerator beans. The whole class is skipped only when
 * mp.bbc.code.reference.enabled is set to a value other than true.
 */
package com.renrelin.mp.bbc.code.maker.api.infra.config;

import com.renrelin.mp.bbc.code.maker.generate.ReferenceCodeFactory;
import com.renrelin.mp.bbc.code.maker.generate.ReferenceCodeGenerateController;
import com.renrelin.mp.bbc.code.maker.generate.ReferenceCodeGenerator;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 动态编码生成相关配置类
 */
@Configuration
@Import(ReferenceCodeGenerateController.class)
@ConditionalOnProperty(prefix = "mp.bbc.code.reference", name = "enabled", havingValue = "true", matchIfMissing = true)
public class ReferenceCodeGenerateConfiguration {

    /**
     * The factory uses the first generator in this list that supports a request, so list order
     * decides which one wins when several match.
     */
    @Bean
    public ReferenceCodeFactory referenceCodeFactory(List<ReferenceCodeGenerator> generators) {
        return new ReferenceCodeFactory(generators);
    }
}
