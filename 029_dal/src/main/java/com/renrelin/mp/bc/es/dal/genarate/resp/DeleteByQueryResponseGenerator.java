/*
 * Executes delete-by-query requests for a data-access method through the shared Elasticsearch
 * client. The caller must first confirm with match that the request is a DeleteByQueryRequest and
 * then pass it to generate, which sends it and returns null. Network or I/O failures are logged
 * and rethrown as ElasticSearchException.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.DeleteByQueryRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * DeleteByQueryResponseGenerator
 * </p>
 */
public class DeleteByQueryResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(DeleteByQueryResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public DeleteByQueryResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for DeleteByQueryRequest instances, and false for null.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof DeleteByQueryRequest;
    }

    /**
     * Everything but the request is unused. A request that did not pass match makes the cast throw
     * ClassCastException.
     */
    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        DeleteByQueryRequest deleteByQueryRequest = (DeleteByQueryRequest) request;
        try {
            elasticsearchClient.deleteByQuery(deleteByQueryRequest);
            // The response, including how many documents were deleted, is dropped, so callers
            // cannot learn the affected count from this method.
            return null;
        } catch (IOException e) {
            // The exception is logged with its stack trace here because the thrown
            // ElasticSearchException is built from a fixed message only.
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("deleteByQuery操作异常");
        }
    }
}
