/*
 * Builds an Elasticsearch term query on the part's field, with an optional Boost score from the
 * condition field. TRUE and FALSE ignore args and match the literal boolean. SIMPLE_PROPERTY and
 * NEGATING_SIMPLE_PROPERTY use the first argument converted by the inherited toFieldValue and
 * produce the same query, leaving the negation to PropertyType's must flag.
 */
package com.renrelin.mp.bc.es.dal.genarate.query;

import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.TermQuery;

import com.renrelin.mp.bc.es.dal.annotation.query.Boost;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.Part;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TermQueryGenerator extends QueryGenerator {

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        TermQuery.Builder builder = new TermQuery.Builder();
        builder.field(part.getEsFieldName());
        if (null != conditionFiled) {
            Boost boost = conditionFiled.getAnnotation(Boost.class);
            if (null != boost) {
                builder.boost(boost.score());
            }
        }

        switch (part.getType()) {
            case TRUE:
                builder.value(true);
                break;
            case FALSE:
                builder.value(false);
                break;
            case NEGATING_SIMPLE_PROPERTY:
            case SIMPLE_PROPERTY:
                // A null argument returns null so that the condition is skipped instead of
                // matching null.
                if (null == args[0]) {
                    return null;
                }
                builder.value(toFieldValue(args[0]));
                break;
            default:
                throw new UnsupportedOperationException("TermQueryGenerator not support propertyType:" + part.getType().name());
        }
        return builder.build()._toQuery();
    }
}
