/*
 * Updates a single document for a data-access method by sending an UpdateRequest through the
 * shared Elasticsearch client. match picks UpdateRequest instances, and generate sends them using
 * the document class and returns null. I/O failures are logged and rethrown as
 * ElasticSearchException.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.UpdateRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * UpdateResponseGenerator
 * </p>
 */
public class UpdateResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(UpdateResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public UpdateResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for UpdateRequest instances, and false for null.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof UpdateRequest;
    }

    /**
     * The method, key class and args are unused. The request must have passed match first.
     */
    @SuppressWarnings({"unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        // Only the raw UpdateRequest type is checked at runtime. Its generic parameters are
        // erased.
        UpdateRequest<T, ?> updateRequest = (UpdateRequest<T, ?>) request;
        try {
            // documentClass tells the client how to read any document included in the update
            // response. That response is then discarded.
            elasticsearchClient.update(updateRequest, documentClass);
            return null;
        } catch (IOException e) {
            // IOException is logged with its stack trace and replaced by an ElasticSearchException
            // with a fixed message.
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("update操作异常");
        }
    }
}
