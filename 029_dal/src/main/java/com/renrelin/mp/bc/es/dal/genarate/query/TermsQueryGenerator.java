/*
 * Builds an Elasticsearch terms query that matches the part's field against every element of a
 * Collection argument, each converted by the inherited toFieldValue. IN and NOT_IN produce the
 * same query.
 */
package com.renrelin.mp.bc.es.dal.genarate.query;

import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.TermsQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.TermsQueryField;

import com.renrelin.mp.bc.es.dal.annotation.query.Boost;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.Part;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class TermsQueryGenerator extends QueryGenerator {

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        Object objVal = args[0];
        // A null argument means no condition and returns null. A value that is not a Collection,
        // or an empty collection, throws, so an empty list is an error rather than a match on
        // nothing.
        if (null == objVal) {
            return null;
        }
        TermsQuery.Builder builder = new TermsQuery.Builder();
        if (!(objVal instanceof Collection)) {
            // These messages name the property from the Part, not the value that was passed.
            throw new IllegalArgumentException("parameter:[" + part.getProperty() + "] must be instanceof Collection");
        }
        if (CollectionUtils.isEmpty((Collection<?>) objVal)) {
            throw new IllegalArgumentException("parameter:[" + part.getProperty() + "] must be not empty");
        }
        Collection<?> collection = (Collection<?>) objVal;
        builder.field(part.getEsFieldName());
        builder.terms(TermsQueryField.of(b -> b.value(collection.stream().map(this::toFieldValue).collect(Collectors.toList()))));
        if (null != conditionFiled) {
            Boost boost = conditionFiled.getAnnotation(Boost.class);
            if (null != boost) {
                builder.boost(boost.score());
            }
        }
        return builder.build()._toQuery();
    }
}
