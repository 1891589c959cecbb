/*
 * Logical-delete flag values, each paired with its int: DELETED is 1, NOT_DELETED is 0.
 */
package com.renrelin.mp.bc.dal.generate;

/**
 * 逻辑删除标识的值
 */
public enum DeletedValue {

    /** 已删除 */
    DELETED(1),

    /** 未删除 */
    NOT_DELETED(0);

    private final int deleteValue;

    private DeletedValue(int deleteValue) {
        this.deleteValue = deleteValue;
    }

    public int getDeleteValue() {
        return this.deleteValue;
    }
}
