/*
 * Builds an Elasticsearch exists query on the part's field and adds the Boost score when the
 * condition field carries one. args is not read, so IS_NULL and IS_NOT_NULL produce the same query
 * and differ only in PropertyType's must flag.
 */
package com.renrelin.mp.bc.es.dal.genarate.query;

import co.elastic.clients.elasticsearch._types.query_dsl.ExistsQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.Query;

import com.renrelin.mp.bc.es.dal.annotation.query.Boost;
import com.renrelin.mp.bc.es.dal.genarate.QueryGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.Part;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ExistsQueryGenerator extends QueryGenerator {

    @Override
    public Query generate(Method method, Field conditionFiled, Object[] args, Part part) {
        ExistsQuery.Builder builder = new ExistsQuery.Builder();
        builder.field(part.getEsFieldName());
        if(null != conditionFiled){
            Boost boost = conditionFiled.getAnnotation(Boost.class);
            if(null != boost){
                builder.boost(boost.score());
            }
        }
        return builder.build()._toQuery();
    }
}
