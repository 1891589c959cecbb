/*
 * Builds a query_string query from a single String argument against the part's field, with an
 * optional Boost score and analyzer taken from annotations on the condition field.
 */
package com.renrelin.mp.bc.es.dal.genarate.query;

import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.QueryStringQuery;

import com.renrelin.mp.bc.es.dal.annotation.query.Boost;
import com.renrelin.mp.bc.es.dal.annotation.query.FullTextQuery;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.Part;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.springframework.util.StringUtils;

public class QueryStringQueryGenerator extends QueryGenerator {

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        // A null argument fails the instanceof check and throws, unlike the term and range
        // generators, which return null so that a null condition is skipped.
        Object objVal = args[0];
        if (!(objVal instanceof String)) {
            throw new IllegalArgumentException("parameter:[" + objVal + "] must be instanceof String");
        }
        QueryStringQuery.Builder builder = new QueryStringQuery.Builder();
        builder.fields(part.getEsFieldName());
        if (null != conditionFiled) {
            Boost boost = conditionFiled.getAnnotation(Boost.class);
            if (null != boost) {
                builder.boost(boost.score());
            }
            FullTextQuery fullTextQuery = conditionFiled.getAnnotation(FullTextQuery.class);
            // The analyzer is set only when the FullTextQuery annotation holds a non-blank
            // analyser; an empty value leaves the builder's analyzer unset.
            if (null != fullTextQuery && StringUtils.hasText(fullTextQuery.analyser())) {
                builder.analyzer(fullTextQuery.analyser());
            }
        }
        builder.query((String) objVal);
        return builder.build()._toQuery();
    }
}
