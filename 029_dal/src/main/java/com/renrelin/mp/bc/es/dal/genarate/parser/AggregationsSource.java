/*
 * Holds aggregation definitions keyed by string, set once by the constructor and returned by the
 * getter as the same map reference.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import co.elastic.clients.elasticsearch._types.aggregations.Aggregation;

import java.util.Map;

/**
 * 聚合条件的dsl语句
 *
 */
public class AggregationsSource {

    private final Map<String, Aggregation> aggregationMap;

    public AggregationsSource(Map<String, Aggregation> aggregationMap) {
        this.aggregationMap = aggregationMap;
    }

    public Map<String, Aggregation> getAggregationMap() {
        return aggregationMap;
    }
}
