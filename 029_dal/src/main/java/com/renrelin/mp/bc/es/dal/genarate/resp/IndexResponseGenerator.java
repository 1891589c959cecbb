/*
 * Writes a document into an index for a data-access method by sending an IndexRequest through the
 * shared Elasticsearch client. match selects IndexRequest instances, and generate sends them and
 * returns null. I/O failures are logged and rethrown as ElasticSearchException.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.IndexRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * IndexResponseGenerator
 * </p>
 */
public class IndexResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(IndexResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public IndexResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for IndexRequest instances, and false for null.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof IndexRequest;
    }

    /**
     * Only the request is used. It must have passed match before this call.
     */
    @SuppressWarnings({"unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        // Only the raw IndexRequest type is checked at runtime. The T parameter is erased, so the
        // document type is not verified here.
        IndexRequest<T> indexRequest = (IndexRequest<T>) request;
        try {
            elasticsearchClient.index(indexRequest);
            // The index response, such as the assigned id or result, is discarded, and callers get
            // null.
            return null;
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("index操作异常");
        }
    }
}
