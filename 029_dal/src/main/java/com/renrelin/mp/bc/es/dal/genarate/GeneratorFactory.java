/*
 * Looks up a generator by trying each one in a stored list in turn. One list holds request
 * generators, picked by repository Method; the other holds response generators, picked by the
 * Elasticsearch request a request generator produced. Both lists must be set through the setters
 * before any lookup runs.
 */
package com.renrelin.mp.bc.es.dal.genarate;

import co.elastic.clients.elasticsearch._types.RequestBase;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * generator 工厂构造器
 */
public class GeneratorFactory {

    /**
     * request generator List
     */
    private List<RequestGenerator> requestGeneratorList;

    /**
     * response generator List
     */
    private List<ResponseGenerator> responseGeneratorList;

    public List<RequestGenerator> getRequestGeneratorList() {
        return requestGeneratorList;
    }

    public void setRequestGeneratorList(List<RequestGenerator> requestGeneratorList) {
        // The list is kept by reference, not copied, so later changes to the caller's list affect
        // lookups.
        this.requestGeneratorList = requestGeneratorList;
    }

    public List<ResponseGenerator> getResponseGeneratorList() {
        return responseGeneratorList;
    }

    public void setResponseGeneratorList(List<ResponseGenerator> responseGeneratorList) {
        this.responseGeneratorList = responseGeneratorList;
    }

    /**
     * find responseGenerator by request
     * @param requestBase elasticsearch request
     * @return responseGenerator
     */
    public ResponseGenerator findResponseGenerator(RequestBase requestBase) {
        // A null or empty list is a setup error and raises IllegalArgumentException. This is kept
        // apart from the case where generators exist but none matches.
        if (CollectionUtils.isEmpty(responseGeneratorList)) {
            throw new IllegalArgumentException("responseGeneratorList is empty");
        }
        // The first generator whose match returns true wins, and later ones are never asked.
        for (ResponseGenerator responseGenerator : responseGeneratorList) {
            if (responseGenerator.match(requestBase)) {
                return responseGenerator;
            }
        }
        throw new UnsupportedOperationException("missing ResponseGenerator for request:" + requestBase);
    }

    /**
     * find requestGenerator by method
     * @param method repository method
     * @return requestGenerator
     */
    public RequestGenerator findRequestGenerator(Method method) {
        if (CollectionUtils.isEmpty(requestGeneratorList)) {
            throw new IllegalArgumentException("requestGeneratorList is empty");
        }
        for (RequestGenerator requestGenerator : requestGeneratorList) {
            if (requestGenerator.match(method)) {
                return requestGenerator;
            }
        }
        // Only the method name is reported, so overloaded repository methods give the same
        // message.
        throw new UnsupportedOperationException("missing RequestGenerator for method:" + method.getName());
    }
}
