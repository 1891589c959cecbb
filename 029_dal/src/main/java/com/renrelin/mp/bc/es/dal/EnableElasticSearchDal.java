package com.renrelin.mp.bc.es.dal;

import com.renrelin.mp.bc.es.dal.config.GeneratorConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Place on a configuration class; it imports the registrar that scans for repository interfaces
 * and the generators the repositories run on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({ElasticSearchRepositoryRegistrar.class, GeneratorConfiguration.class})
public @interface EnableElasticSearchDal {

    /**
     * Blank entries are ignored; if none remain, the annotated class's package is scanned.
     */
    String[] basePackages() default {};

}
