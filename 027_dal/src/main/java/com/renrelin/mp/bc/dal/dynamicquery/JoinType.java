/*
 * SQL join keywords, padded with spaces so they can be concatenated directly between table names.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

public enum JoinType {
    LEFT_JOIN(" left join "),
    RIGHT_JOIN(" right join "),
    JOIN(" join ");

    private String joinTypeName;

    JoinType(String joinTypeName) {
        this.joinTypeName = joinTypeName;
    }

    public String getJoinTypeName() {
        return joinTypeName;
    }
}
