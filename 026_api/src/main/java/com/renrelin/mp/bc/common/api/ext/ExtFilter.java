/*
 * One filter condition on an extension field: the field name, its DataType, a comparison Operation
 * and the value to compare against. The class holds these and prints them through toString;
 * nothing in it applies the condition or checks that the parts fit together. The nested Operation
 * enum lists the supported comparisons, each with a display label.
 */
package com.renrelin.mp.bc.common.api.ext;

import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Description: 扩展字段的过滤对象
 */
public class ExtFilter {
    @Schema(title = "查询字段")
    // 扩展字段名
    private String field;
    /**
     * The three-argument constructor does not set this, so it stays null unless setFieldType is
     * called.
     */
    @Schema(title = "字段类型")
    // 扩展字段类型
    private DataType fieldType;
    @Schema(title = "操作类型")
    // 查询的条件类型，如大于、小于、等于等
    private Operation operation;
    /**
     * Typed as Object, so nothing here checks that it suits fieldType or the operation.
     */
    @Schema(title = "查询的值")
    // 查询的条件值
    private Object value;

    public ExtFilter() {
    }

    /**
     * Convenience form for field, operation and value; fieldType is left null.
     */
    public ExtFilter(String field, ExtFilter.Operation operation, Object value) {
        this.field = field;
        this.operation = operation;
        this.value = value;
    }

    /**
     * Mostly paired opposites (Eq/NotEq, Contains/NotContains, InList/NotInList,
     * IsNull/IsNotNull), plus prefix and suffix matches and four ordering comparisons.
     */
    public enum Operation {
        /**
         * 等于
         */
        Eq("等于"),
        /**
         * 不等于
         */
        NotEq("不等于"),
        /**
         * 前缀匹配
         */
        StartsWith("前缀匹配"),
        /**
         * 后缀匹配
         */
        EndsWith("后缀匹配"),
        /**
         * 包含
         */
        Contains("包含"),
        /**
         * 不包含
         */
        NotContains("不包含"),
        /**
         * 小于
         */
        LessThan("小于"),
        /**
         * 大于
         */
        GreaterThan("大于"),
        /**
         * 小于等于
         */
        LessThanEq("小于等于"),
        /**
         * 大于等于
         */
        GreaterThanEq("大于等于"),
        /**
         * 列表包含
         */
        InList("列表包含"),
        /**
         * 列表不包含
         */
        NotInList("列表不包含"),
        /**
         * 为空
         */
        IsNull("为空"),
        /**
         * 非空
         */
        IsNotNull("非空");

        /**
         * Human-readable label, kept apart from the constant's name().
         */
        private final String displayName;

        Operation(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public DataType getFieldType() {
        return fieldType;
    }

    public void setFieldType(DataType fieldType) {
        this.fieldType = fieldType;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    @Override
    public String toString() {
        // Each part is printed with string concatenation, so null fields appear as "null" and the
        // value uses its own toString.
        return "ExtFilter{" +
                "field='" + field + '\'' +
                ", fieldType=" + fieldType +
                ", operation=" + operation +
                ", value=" + value +
                '}';
    }
}
