/*
 * Sends a BulkRequest built for a data-access method through the shared Elasticsearch client and
 * turns I/O failures into ElasticSearchException. The caller first checks match on a request and
 * then hands that same request to generate. generate sends it and returns nothing.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.BulkRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * BulkResponseGenerator
 * </p>
 */
public class BulkResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(BulkResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public BulkResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for BulkRequest instances, so a null request yields false.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof BulkRequest;
    }

    /**
     * Only the request argument is used. It must already have passed match, or the cast below
     * throws ClassCastException.
     */
    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        BulkRequest bulkRequest = (BulkRequest) request;
        try {
            elasticsearchClient.bulk(bulkRequest);
            // The bulk response, including its per-item results, is discarded, so every successful
            // call returns null.
            return null;
        } catch (IOException e) {
            // Only IOException is caught. The full stack trace goes to the log, while the rethrown
            // exception carries just a fixed message.
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("bulk操作异常");
        }
    }
}
