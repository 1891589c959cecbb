/*
 * Builds a single index request for save with one argument, writing the document into the document
 * class's index and requesting an immediate refresh. If the document is a BaseDocument whose
 * converted id is non-empty, that id is used, so an existing document with the same id is
 * replaced. Otherwise Elasticsearch generates the id.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.Refresh;
import co.elastic.clients.elasticsearch.core.IndexRequest;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;
import com.renrelin.mp.bc.es.dal.model.BaseDocument;

import java.lang.reflect.Method;

import org.springframework.util.StringUtils;

public class SaveRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> IndexRequest<T> generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        IndexRequest.Builder<T> indexReqBuilder = new IndexRequest.Builder<>();
        // index
        indexReqBuilder.index(this.getIndexName(documentClass));
        // 支持通过译自动生成id，也支持用户自定义id

        /******************** 设置请求参数 ********************/
        T document = this.getNotNullInstance(documentClass, args);
        indexReqBuilder.document(document);
        indexReqBuilder.refresh(Refresh.True);
        /******************** 设置id ********************/
        if (document instanceof BaseDocument) {
            // The id is taken from the document itself, not from the method arguments, and only
            // BaseDocument instances can supply one.
            BaseDocument<?> baseDocument = (BaseDocument<?>) document;
            String id = this.convertId(primaryKeyClass, baseDocument.getId());
            if (StringUtils.hasLength(id)) {
                indexReqBuilder.id(id);
            }
        }

        return indexReqBuilder.build();
    }


    @Override
    public boolean match(Method method) {
        return null != method &&
                "save".equals(method.getName()) &&
                method.getParameterTypes().length == 1;
    }
}
