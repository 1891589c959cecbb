/*
 * Holds what MethodParser produced: the built Predicate, the result bean's columns, the source
 * Predicate annotation and a paging flag. The Join annotation is set after construction. The
 * predicate is null for dynamic predicates, and beanColumn is null when the parse was not a
 * search.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.dal.annotation.Join;

public class MethodParserResult {

    private final Predicate predicate;

    private final BeanColumn beanColumn;

    private boolean hasPageParam = false;

    private com.renrelin.mp.bc.dal.annotation.Predicate predicateAnno = null;

    private Join join = null;

    public MethodParserResult(Predicate predicate, BeanColumn beanColumn, com.renrelin.mp.bc.dal.annotation.Predicate predicateAnno, boolean hasPageParam) {
        this.predicate = predicate;
        this.beanColumn = beanColumn;
        this.predicateAnno = predicateAnno;
        this.hasPageParam = hasPageParam;
    }

    public Predicate getPredicate() {
        return this.predicate;
    }

    public BeanColumn getBeanColumn() {
        return this.beanColumn;
    }

    public Join getJoin() {
        return join;
    }

    public void setJoin(Join join) {
        this.join = join;
    }

    public boolean isHasPageParam() {
        return hasPageParam;
    }

    public com.renrelin.mp.bc.dal.annotation.Predicate getPredicateAnno() {
        return predicateAnno;
    }

    /**
     * Reads the dynamic flag straight from the annotation, so it needs predicateAnno to be
     * non-null, as parse guarantees.
     */
    public boolean sqlNeedMerge(){
        return this.predicateAnno.dynamic();
    }
}
