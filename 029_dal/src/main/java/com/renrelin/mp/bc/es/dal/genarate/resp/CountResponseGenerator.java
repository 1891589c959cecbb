/*
 * Answers count queries for a data-access method by sending a CountRequest through the shared
 * Elasticsearch client and returning only the number of matches. match selects CountRequest
 * instances, and generate then executes them.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.CountRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * CountResponseGenerator
 * </p>
 */
public class CountResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(CountResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public CountResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for CountRequest instances, and false for null.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof CountRequest;
    }

    /**
     * The method, class and argument parameters are ignored. The cast requires a request that
     * match accepted.
     */
    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        CountRequest countRequest = (CountRequest) request;
        try {
            // The primitive long count is boxed to Long because generate returns Object. For
            // example, 42 matching documents yield Long 42.
            return elasticsearchClient.count(countRequest).count();
        } catch (IOException e) {
            // Only IOException is wrapped. Other runtime exceptions from the client pass through
            // unchanged.
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("count操作异常");
        }
    }
}
