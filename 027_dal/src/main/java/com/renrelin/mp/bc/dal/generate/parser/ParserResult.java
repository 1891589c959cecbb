/*
 * Pairs the Predicate and Columns that MethodNameParser splits from a method name; columns is null
 * when nothing precedes By.
 */
package com.renrelin.mp.bc.dal.generate.parser;

public class ParserResult {

    private final Predicate predicate;
    private final Columns columns;

    public ParserResult(Predicate predicate, Columns columns) {
        this.predicate = predicate;
        this.columns = columns;
    }

    public Predicate getPredicate() {
        return predicate;
    }

    public Columns getColumns() {
        return columns;
    }
}
