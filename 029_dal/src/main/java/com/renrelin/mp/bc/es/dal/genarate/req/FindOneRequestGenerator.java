/*
 * Turns findOne with a single argument into a get request for one document in the document class's
 * index, using args[0] passed through convertId as the document id.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch.core.GetRequest;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;

import java.lang.reflect.Method;

public class FindOneRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> GetRequest generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        GetRequest.Builder getRequestBuilder = new GetRequest.Builder();
        // index
        getRequestBuilder.index(this.getIndexName(documentClass));
        // id
        getRequestBuilder.id(this.convertId(primaryKeyClass, args[0]));

        return getRequestBuilder.build();
    }

    @Override
    public boolean match(Method method) {
        // Only the method name and parameter count are checked; the parameter's type is not.
        return null != method &&
                "findOne".equals(method.getName()) &&
                method.getParameterTypes().length == 1;
    }

}
