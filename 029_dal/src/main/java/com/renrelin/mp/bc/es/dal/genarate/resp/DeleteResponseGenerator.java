/*
 * Deletes a single document for a data-access method by sending a DeleteRequest through the shared
 * Elasticsearch client. match picks out DeleteRequest instances, and generate sends them and
 * returns null. I/O failures are logged and rethrown as ElasticSearchException.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.DeleteRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * DeleteResponseGenerator
 * </p>
 */
public class DeleteResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(DeleteResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public DeleteResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for DeleteRequest instances, so null and other request types fall through to other
     * generators.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof DeleteRequest;
    }

    /**
     * The request must be one that match accepted, otherwise the cast fails. The other parameters
     * are ignored.
     */
    @SuppressWarnings({"unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        DeleteRequest deleteRequest = (DeleteRequest) request;
        try {
            elasticsearchClient.delete(deleteRequest);
            // The delete response, including whether a document was actually found, is discarded,
            // so callers always receive null on success.
            return null;
        } catch (IOException e) {
            // Only IOException is handled. The log keeps the cause because the new exception does
            // not.
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("delete操作异常");
        }
    }
}
