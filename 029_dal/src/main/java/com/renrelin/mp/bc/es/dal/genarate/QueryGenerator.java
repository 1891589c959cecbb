package com.renrelin.mp.bc.es.dal.genarate;

import co.elastic.clients.elasticsearch._types.FieldValue;
import co.elastic.clients.elasticsearch._types.query_dsl.BoolQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.Query;

import com.renrelin.mp.bc.es.dal.genarate.parser.Part;
import com.renrelin.mp.bc.es.dal.genarate.parser.PropertyType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.springframework.util.Assert;

/**
 * 查询生成器
 * create es query build by method
 */
public abstract class QueryGenerator implements Generator {

    /**
     * generate es query by method and params;
     * @param method repository method
     * @param params method param
     * @return get the query build by method param
     */
    public Query generate(Method method, Object[] params) {
        // Passes null for queryField and part, so subclasses must accept both as null on this
        // path.
        return generate(method,null,params,null);
    }

    public abstract Query generate(Method method, Field queryField, Object[] params, Part part);

    /**
     * bool builder build
     * @param boolBuilder bool builder for result;
     * @param query query from a single part query;
     * @param propertyType for choose must type
     */
    protected void boolQueryBuild(BoolQuery.Builder boolBuilder, Query query, PropertyType propertyType) {
        // A null query is skipped, so a part that yields no query adds no clause at all.
        if (null != query) {
            // Only Boolean.TRUE counts as must. A null or FALSE mustFlag turns the query into a
            // mustNot exclusion.
            if (Boolean.TRUE.equals(propertyType.getMustFlag())) {
                if (query.isRange()) {
                    // Range queries go into filter context, which restricts hits without affecting
                    // scoring; other positive queries go to must.
                    boolBuilder.filter(query);
                } else {
                    boolBuilder.must(query);
                }
            } else {
                boolBuilder.mustNot(query);
            }
        }
    }

    /**
     * turn object to elasticSearch fieldValue
     * use when generate query
     * @param objVal value need translate to FieldValue
     * @return FieldValue after turn
     */
    protected FieldValue toFieldValue(Object objVal) {
        Assert.notNull(objVal, "objVal must be not null");
        FieldValue fieldValue;
        if (objVal instanceof String) {
            fieldValue = FieldValue.of((String) objVal);
        } else if (objVal instanceof BigDecimal){
            // BigDecimal is sent as its string form to keep its exact digits, e.g. 0.10 stays
            // "0.10" instead of passing through a double.
            fieldValue = FieldValue.of(objVal.toString());
        }
        else if (objVal instanceof Integer) {
            fieldValue = FieldValue.of(((Integer) objVal).intValue());
        } else if (objVal instanceof Long) {
            fieldValue = FieldValue.of(((Long) objVal).longValue());
        } else if (objVal instanceof Float) {
            fieldValue = FieldValue.of(((Float) objVal).floatValue());
        } else if (objVal instanceof Double) {
            fieldValue = FieldValue.of(((Double) objVal).doubleValue());
        } else if (objVal instanceof Boolean) {
            fieldValue = FieldValue.of(((Boolean) objVal).booleanValue());
        } else if (objVal.getClass().isEnum()) {
            // Enums are sent as toString(), which is the constant name unless the enum overrides
            // it.
            fieldValue = FieldValue.of(objVal.toString());
        } else {
            // Any other type, e.g. Date or Short, is rejected rather than converted.
            throw new IllegalArgumentException("not support parameter type:" + objVal.getClass());
        }
        return fieldValue;
    }


}
