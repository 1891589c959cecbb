/*
 * Wraps the top-level, non-nested Predicate of a query bean in a ParserResult.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

public class MethodParser {
    public ParserResult parse(Object queryBean) {
        return new ParserResult(new Predicate(queryBean, queryBean.getClass(), false));
    }
}
