/*
 * Builds an update request for updateById with two arguments, taking the document from the
 * arguments and the id from args[1]. The document is sent as a partial doc, and docAsUpsert
 * indexes it as a new document when no document has that id. The refresh makes the change visible
 * at once.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.Refresh;
import co.elastic.clients.elasticsearch.core.UpdateRequest;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;

import java.lang.reflect.Method;

public class UpdateByIdRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> UpdateRequest<T, T> generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        UpdateRequest.Builder<T, T> updateReqBuilder = new UpdateRequest.Builder<>();
        updateReqBuilder.index(this.getIndexName(documentClass));
        T document = this.getNotNullInstance(documentClass, args);
        updateReqBuilder.doc(document);
        // The id position is fixed at args[1], independent of the parameter types.
        updateReqBuilder.id(convertId(primaryKeyClass, args[1]));
        updateReqBuilder.refresh(Refresh.True);
        // create the document when it does not exist yet
        updateReqBuilder.upsert(document);
        updateReqBuilder.docAsUpsert(true);

        return updateReqBuilder.build();
    }

    @Override
    public boolean match(Method method) {
        return null != method &&
                "updateById".equals(method.getName()) &&
                method.getParameterTypes().length == 2;
    }

}
