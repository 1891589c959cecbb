/*
 * Turns a batchInsert call with one collection argument into a single bulk request of index
 * operations against the document class's index. Each document becomes one index operation. A
 * BaseDocument with a non-empty converted id keeps that id, and otherwise Elasticsearch assigns
 * one. The request asks for an immediate refresh, so the inserted documents are searchable when it
 * returns.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.Refresh;
import co.elastic.clients.elasticsearch.core.BulkRequest;
import co.elastic.clients.elasticsearch.core.bulk.IndexOperation;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;
import com.renrelin.mp.bc.es.dal.model.BaseDocument;

import java.lang.reflect.Method;
import java.util.Collection;

import org.apache.commons.lang3.ClassUtils;
import org.springframework.util.StringUtils;

public class BatchInsertRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> BulkRequest generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        BulkRequest.Builder builder = new BulkRequest.Builder();
        // index
        builder.index(this.getIndexName(documentClass));

        Collection<T> documentCollection = this.getNotEmptyInstanceCollection(documentClass, args);
        // 处理入参
        for (T document : documentCollection) {
            // 支持通过译自动生成id，也支持用户自定义id
            IndexOperation.Builder<T> indexOperationBuilder = new IndexOperation.Builder<>();
            indexOperationBuilder.document(document);
            // 修改id
            if (document instanceof BaseDocument) {
                BaseDocument<?> baseDocument = (BaseDocument<?>) document;
                // The id is read from the document itself, not from the method arguments. An empty
                // converted id leaves the operation without an id, so the server generates one.
                String id = this.convertId(primaryKeyClass, baseDocument.getId());
                if (StringUtils.hasLength(id)) {
                    indexOperationBuilder.id(id);
                }
            }
            // 操作
            builder.refresh(Refresh.True);
            builder.operations(op -> op
                    .index(indexOperationBuilder.build())
            );
        }

        return builder.build();
    }

    @Override
    public boolean match(Method method) {
        return null != method &&
                "batchInsert".equals(method.getName()) &&
                method.getParameterTypes().length == 1 &&
                ClassUtils.isAssignable(method.getParameterTypes()[0], Collection.class);
    }

}
