/*
 * Carries the single Predicate produced by MethodNameParser or MethodParser.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

public class ParserResult {
    private final Predicate predicate;

    public ParserResult(Predicate predicate) {
        this.predicate = predicate;
    }

    public Predicate getPredicate() {
        return predicate;
    }
}
