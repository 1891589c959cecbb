/*
 * Handles deleteByIdIn with one collection argument by converting each primary key with convertId
 * and building a terms query on the id field that matches all of them. If the document class has a
 * logic-delete field, it returns an update-by-query that sets that field to true instead of
 * removing documents. Otherwise it returns a delete-by-query. Both requests ask for a refresh.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.FieldValue;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch._types.Script;
import co.elastic.clients.elasticsearch._types.query_dsl.TermsQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.TermsQueryField;
import co.elastic.clients.elasticsearch.core.DeleteByQueryRequest;
import co.elastic.clients.elasticsearch.core.UpdateByQueryRequest;
import co.elastic.clients.json.JsonData;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ClassUtils;
import org.springframework.util.StringUtils;

public class DeleteByIdInRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> RequestBase generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        String indexName = this.getIndexName(documentClass);
        String logicDeleteField = getLogicDeleteField(documentClass);
        // The terms are matched against the source field named id, not the _id metadata field.
        // Only documents whose source holds that field with a converted key value are selected.
        Collection<PK> ids = this.getNotEmptyInstanceCollection(primaryKeyClass, args);
        // 请求模型
        TermsQuery idsQuery = TermsQuery.of(b -> b
                .field("id")
                .terms(TermsQueryField.of(fieldBuilder -> fieldBuilder.value(ids
                        .stream()
                        .map(id -> FieldValue.of(convertId(primaryKeyClass, id))).collect(Collectors.toList())
                ))));
        // 如果做了逻辑删除，就不能真删，需要执行 update
        if (StringUtils.hasLength(logicDeleteField)) {
            UpdateByQueryRequest.Builder updateByQueryReqBuilder = new UpdateByQueryRequest.Builder();
            updateByQueryReqBuilder.index(indexName);
            Script.Builder sb = new Script.Builder();
            String deleteStr = "ctx._source." + logicDeleteField;
            // The painless script writes the flag only when it is not already true, so documents
            // already marked deleted are left unchanged. The value true is passed through
            // params['deleteValue'] rather than written into the script text.
            sb.inline(b -> b
                            .source("if (" + deleteStr + " != true){ " + deleteStr + " = params['deleteValue']}")
                            .lang("painless")
                            .params(Collections.singletonMap("deleteValue", JsonData.of(true))));
            updateByQueryReqBuilder.script(sb.build());
            updateByQueryReqBuilder.query(idsQuery._toQuery());
            // refresh(true) makes the flagged or removed documents visible to the next search as
            // soon as the request returns.
            updateByQueryReqBuilder.refresh(true);

            return updateByQueryReqBuilder.build();
        } else {
            DeleteByQueryRequest.Builder deleteReqBuilder = new DeleteByQueryRequest.Builder();
            deleteReqBuilder.index(this.getIndexName(documentClass));
            deleteReqBuilder.query(idsQuery._toQuery());
            deleteReqBuilder.refresh(true);
            return deleteReqBuilder.build();
        }
    }

    @Override
    public boolean match(Method method) {
        return null != method &&
                "deleteByIdIn".equals(method.getName()) &&
                method.getParameterTypes().length == 1 &&
                ClassUtils.isAssignable(method.getParameterTypes()[0], Collection.class);
    }

}
