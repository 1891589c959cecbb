/*
 * Fetches one document by id for a data-access method and returns its body. The caller checks
 * match for a GetRequest and then calls generate, which sends the request through the shared
 * client. It deserializes the stored source into the supplied document class.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.GetRequest;

import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * GetResponseGenerator
 * </p>
 */
public class GetResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(GetResponseGenerator.class);

    private final ElasticsearchClient elasticsearchClient;

    public GetResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    /**
     * True only for GetRequest instances, and false for null.
     */
    @Override
    public boolean match(RequestBase request) {
        return request instanceof GetRequest;
    }

    /**
     * The method, key class and args are unused. documentClass decides the Java type of the
     * returned source.
     */
    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        GetRequest getRequest = (GetRequest) request;
        try {
            // Only the deserialized source is returned. Response metadata such as found, version
            // and index is dropped.
            return elasticsearchClient.get(getRequest, documentClass).source();
        } catch (IOException e) {
            // IOException is logged with its stack trace and replaced by an ElasticSearchException
            // carrying a fixed message.
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("get操作异常");
        }
    }
}
