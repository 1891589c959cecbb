package com.renrelin.mp.bc.es.dal.genarate;

import co.elastic.clients.elasticsearch._types.RequestBase;

import java.lang.reflect.Method;

/**
 * 结果生成器
 */
public interface ResponseGenerator {
    /**
     * result generator
     * @param primaryKeyClass primary key class
     * @param documentClass   es document
     * @param params          method param
     * @param method          repository method
     * @param requestBase       dsl request
     * @return method return result
     */
    <T, PK> Object generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] params, RequestBase requestBase);

    /**
     * get match flag
     * @param requestBase elasticsearch request
     * @return match flag
     */
    default boolean match(RequestBase requestBase) {
        // The default never matches, so an implementation must override this to be chosen.
        // Selection is by the built request, not by the repository method.
        return false;
    }
}
