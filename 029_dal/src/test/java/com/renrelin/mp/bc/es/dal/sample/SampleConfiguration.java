package com.renrelin.mp.bc.es.dal.sample;

import com.renrelin.mp.bc.es.dal.EnableElasticSearchDal;

import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.elasticsearch.ElasticsearchClientAutoConfiguration;
import org.springframework.boot.autoconfigure.elasticsearch.ElasticsearchRestClientAutoConfiguration;
import org.springframework.context.annotation.Configuration;

/**
 * A caller's configuration: its repositories (this package) and the ElasticsearchClient Boot builds
 * from spring.elasticsearch.uris.
 */
@Configuration
@EnableElasticSearchDal
@ImportAutoConfiguration({ ElasticsearchRestClientAutoConfiguration.class, ElasticsearchClientAutoConfiguration.class })
public class SampleConfiguration {
}
