/*
 * Minimal Spring Boot application for the tests: full auto-configuration except the data source,
 * plus one ReferenceCodeGenerator bean that answers the reference code org-ref locally.
 */
package com.renrelin.mp.bbc.code.maker;

import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeGenerateDto;
import com.renrelin.mp.bbc.code.maker.generate.ReferenceCodeGenerator;
import com.renrelin.mp.bbc.code.maker.generate.ReferenceCodeValue;

import java.util.List;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * A service using the code-maker client (no database): the part's auto-configuration plus one local reference
 * code generator for the reference code "org-ref" (prefix "ORG-" and the target id).
 */
@SpringBootConfiguration
@EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
public class CodeMakerTestApp {

    @Bean
    ReferenceCodeGenerator orgReferenceCodeGenerator() {
        return new ReferenceCodeGenerator() {
            @Override
            public Boolean supported(ReferenceCodeGenerateDto generateDto) {
                // Claims only rules whose reference code is exactly org-ref. Any other code makes
                // it answer false.
                return "org-ref".equals(generateDto.getReferenceCodeDto().getCode());
            }

            @Override
            public List<ReferenceCodeValue> generate(ReferenceCodeGenerateDto generateDto) {
                // Produces one value per target id, in the same order, each code being ORG-
                // followed by the id. Id 7 becomes ORG-7, and an empty id list gives an empty
                // result.
                return generateDto.getTargetEntityRelateIds().stream().map(id -> {
                    ReferenceCodeValue value = new ReferenceCodeValue();
                    value.setTargetEntityRelateId(id);
                    value.setTargetReferenceCode("ORG-" + id);
                    return value;
                }).toList();
            }
        };
    }
}
