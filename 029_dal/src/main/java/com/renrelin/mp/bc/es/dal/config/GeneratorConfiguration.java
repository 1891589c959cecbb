/*
 * Wires the Elasticsearch data-access layer into Spring. It registers nine request generators that
 * take no dependencies and nine response generators that are each built on the one injected
 * ElasticsearchClient. It also supplies a fallback JsonpMapper. Finally it builds a
 * GeneratorFactory that receives every RequestGenerator and ResponseGenerator bean in the context
 * as two lists. Callers look up a generator through the factory: first one that turns a repository
 * method into a request, then one that runs that request and builds the method's result.
 */
package com.renrelin.mp.bc.es.dal.config;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.json.JsonpMapper;
import co.elastic.clients.json.jackson.JacksonJsonpMapper;

import com.renrelin.mp.bc.es.dal.genarate.GeneratorFactory;
import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.query.RangeQueryGenerator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.renrelin.mp.bc.es.dal.genarate.req.BatchInsertRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.CountRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.DeleteByIdInRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.DeleteRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.FindByRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.FindOneRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.SaveRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.SearchPrefixRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.req.UpdateByIdRequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.BulkResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.CountResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.DeleteByQueryResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.DeleteResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.GetResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.IndexResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.SearchResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.UpdateByQueryResponseGenerator;
import com.renrelin.mp.bc.es.dal.genarate.resp.UpdateResponseGenerator;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * With proxyBeanMethods off, calling one of these methods directly builds a fresh object each
 * time. Only the container's own call yields the shared singleton, so dependencies must arrive as
 * method parameters, as the client and the generator lists do here.
 */
@Configuration(proxyBeanMethods = false)
public class GeneratorConfiguration {

    /**
     * The request generators are stateless, built with no arguments. Each becomes a
     * RequestGenerator bean and so ends up in the list handed to generatorFactory.
     */
    @Bean
    public SearchPrefixRequestGenerator searchPrefixRequestGenerator() {
        return new SearchPrefixRequestGenerator();
    }

    @Bean
    public FindByRequestGenerator findByRequestGenerator() {
        return new FindByRequestGenerator();
    }

    @Bean
    public DeleteByIdInRequestGenerator deleteByIdInRequestGenerator() {
        return new DeleteByIdInRequestGenerator();
    }

    @Bean
    public DeleteRequestGenerator deleteRequestGenerator() {
        return new DeleteRequestGenerator();
    }

    @Bean
    public UpdateByIdRequestGenerator updateByIdRequestGenerator() {
        return new UpdateByIdRequestGenerator();
    }

    @Bean
    public CountRequestGenerator countRequestGenerator() {
        return new CountRequestGenerator();
    }

    @Bean
    public FindOneRequestGenerator findOneRequestGenerator() {
        return new FindOneRequestGenerator();
    }

    @Bean
    public BatchInsertRequestGenerator batchInsertRequestGenerator() {
        return new BatchInsertRequestGenerator();
    }

    @Bean
    public SaveRequestGenerator saveRequestGenerator() {
        return new SaveRequestGenerator();
    }

    /**
     * The response generators need the ElasticsearchClient, so that bean must exist in the context
     * or startup fails. All of them share the same client instance the container injects.
     */
    @Bean
    public CountResponseGenerator countResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new CountResponseGenerator(elasticsearchClient);
    }

    @Bean
    public UpdateResponseGenerator updateResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new UpdateResponseGenerator(elasticsearchClient);
    }

    @Bean
    public GetResponseGenerator getResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new GetResponseGenerator(elasticsearchClient);
    }

    @Bean
    public BulkResponseGenerator bulkResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new BulkResponseGenerator(elasticsearchClient);
    }

    @Bean
    public IndexResponseGenerator indexResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new IndexResponseGenerator(elasticsearchClient);
    }

    @Bean
    public UpdateByQueryResponseGenerator updateByQueryResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new UpdateByQueryResponseGenerator(elasticsearchClient);
    }

    @Bean
    public DeleteByQueryResponseGenerator deleteByQueryResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new DeleteByQueryResponseGenerator(elasticsearchClient);
    }

    @Bean
    public DeleteResponseGenerator deleteResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new DeleteResponseGenerator(elasticsearchClient);
    }

    @Bean
    public SearchResponseGenerator searchResponseGenerator(ElasticsearchClient elasticsearchClient) {
        return new SearchResponseGenerator(elasticsearchClient);
    }

    /**
     * Documents are written and read with snake_case field names, the names Part, OrderBySource
     * and HighlightSource query by (Strings.underscoreName); the ElasticsearchClient is built with
     * this mapper unless the application supplies its own. Null fields are left out, as the
     * client's default mapper does, so updateById merges only the fields that are set.
     */
    @Bean
    @ConditionalOnMissingBean(JsonpMapper.class)
    public JsonpMapper jsonpMapper() {
        // The mapper comes from a new RangeQueryGenerator, used only as a source of the
        // JacksonJsonpMapper. That instance is not registered as a bean.
        JacksonJsonpMapper mapper = new RangeQueryGenerator().jacksonJsonpMapper();
        // This changes the ObjectMapper held inside the returned mapper, so the setting must be in
        // place before the mapper is returned and used to serialise.
        mapper.objectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }

    @Bean
    public GeneratorFactory generatorFactory(List<RequestGenerator> requestGeneratorList, List<ResponseGenerator> responseGeneratorList) {
        GeneratorFactory factory = new GeneratorFactory();
        factory.setRequestGeneratorList(requestGeneratorList);
        factory.setResponseGeneratorList(responseGeneratorList);
        return factory;
    }
}
