/*
 * Builds an Elasticsearch wildcard query from a single String argument on the part's field and
 * adds * around the value according to the PropertyType, with an optional Boost from the condition
 * field. A null argument, or one that is not a String, throws.
 */
package com.renrelin.mp.bc.es.dal.genarate.query;

import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.WildcardQuery;

import com.renrelin.mp.bc.es.dal.annotation.query.Boost;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.Part;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WildCardQueryGenerator extends QueryGenerator {

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        Object objVal = args[0];
        if (!(objVal instanceof String)) {
            throw new IllegalArgumentException("parameter:[" + objVal + "] must be instanceof String");
        }
        WildcardQuery.Builder builder = new WildcardQuery.Builder();
        builder.field(part.getEsFieldName());
        if (null != conditionFiled) {
            Boost boost = conditionFiled.getAnnotation(Boost.class);
            if (null != boost) {
                builder.boost(boost.score());
            }
        }

        // With "abc", LIKE sends "abc" as passed, so the caller supplies any wildcards;
        // STARTING_WITH gives "abc*", ENDING_WITH gives "*abc" and CONTAINING gives "*abc*". The
        // Not variants build the same patterns and leave the negation to the must flag. The
        // argument is not escaped, so any * or ? inside it keeps its wildcard meaning.
        switch (part.getType()) {
            case NOT_LIKE:
            case LIKE:
                builder.value((String) objVal);
                break;
            case STARTING_WITH:
                builder.value(objVal + "*");
                break;
            case ENDING_WITH:
                builder.value("*" + objVal);
                break;
            case NOT_CONTAINING:
            case CONTAINING:
                builder.value("*" + objVal + "*");
                break;
            default:
                throw new UnsupportedOperationException("WildCardQueryGenerator not support propertyType:" + part.getType().name());
        }
        return builder.build()._toQuery();
    }
}
