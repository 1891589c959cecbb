/*
 * Builds the request for delete with one argument, the primary key in args[0]. With a logic-delete
 * field, it flags the document through an update-by-query whose painless script sets the field to
 * true, selected by a term query on the id field. Without one, it sends a plain delete request by
 * document id. Either way it requests a refresh.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.Refresh;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch._types.Script;
import co.elastic.clients.elasticsearch._types.query_dsl.TermQuery;
import co.elastic.clients.elasticsearch.core.DeleteRequest;
import co.elastic.clients.elasticsearch.core.UpdateByQueryRequest;
import co.elastic.clients.json.JsonData;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;

import java.lang.reflect.Method;
import java.util.Collections;

import org.springframework.util.StringUtils;

public class DeleteRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> RequestBase generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        String indexName = this.getIndexName(documentClass);
        String logicDeleteField = getLogicDeleteField(documentClass);

        // The two branches select the document differently: the soft-delete path matches the
        // source field named id, while the hard-delete path addresses the document's _id.
        if (StringUtils.hasLength(logicDeleteField)) {
            UpdateByQueryRequest.Builder updateByQueryReqBuilder = new UpdateByQueryRequest.Builder();
            updateByQueryReqBuilder.index(indexName);
            Script.Builder sb = new Script.Builder();
            String deleteStr = "ctx._source." + logicDeleteField;
            // The script skips documents already flagged true, so calling delete again for the
            // same key makes no further change.
            sb.inline(b -> b
                            .source("if (" + deleteStr + " != true){ " + deleteStr + " = params['deleteValue']}")
                            .lang("painless")
                            .params(Collections.singletonMap("deleteValue", JsonData.of(true))));
            updateByQueryReqBuilder.script(sb.build());

            TermQuery query = TermQuery.of(b -> b
                    .field("id")
                    .value(this.convertId(primaryKeyClass, args[0])));
            updateByQueryReqBuilder.query(query._toQuery());
            updateByQueryReqBuilder.refresh(true);

            return updateByQueryReqBuilder.build();
        } else {
            DeleteRequest.Builder deleteReqBuilder = new DeleteRequest.Builder();
            deleteReqBuilder.index(indexName);
            deleteReqBuilder.id(convertId(primaryKeyClass, args[0]));
            deleteReqBuilder.refresh(Refresh.True);
            return deleteReqBuilder.build();
        }
    }

    @Override
    public boolean match(Method method) {
        return null != method &&
                "delete".equals(method.getName()) &&
                method.getParameterTypes().length == 1;
    }

}
