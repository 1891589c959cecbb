/*
 * Maps the two page group levels to their numeric values, 1 and 2.
 */
package com.renrelin.mp.basic.data.api.form.enums;

/**
 * 表单页面分组层级，没有父分组的分组为一级。
 */
public enum FormPageGroupLevelEnum {

    ONE(1),
    TWO(2);

    /**
     * A boxed Integer, so compare it with equals rather than ==.
     */
    private final Integer level;

    FormPageGroupLevelEnum(Integer level) {
        this.level = level;
    }

    public Integer getLevel() {
        return level;
    }
}
