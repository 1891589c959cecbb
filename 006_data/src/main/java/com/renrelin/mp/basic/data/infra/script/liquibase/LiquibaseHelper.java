/*
 * Maps an EntityField to the column type text and the default-value attribute name used in the
 * generated Liquibase changelog, and validates length, scale and default value along the way. Both
 * methods are static and only read the field. Invalid input raises IllegalArgumentException, which
 * the script builder's generate catches and rethrows.
 */
package com.renrelin.mp.basic.data.infra.script.liquibase;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.bc.common.api.enums.DataType;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 针对{@link DataType}与liquibase中数据类型的映射工具进行封装
 */
public class LiquibaseHelper {

    /**
     * 私有构造方法, 封装全是静态方法
     */
    private LiquibaseHelper() {}

    /**
     * A String column's data length may run from 0 up to this bound, inclusive.
     */
    private static final int MAX_STRING_LENGTH = 4000;

    private static final String TRUE_VAL = "true";
    private static final String FALSE_VAL = "false";

    /**
     * decimal允许的最大精度
     */
    private static final int MAX_DECIMAL_PRECISION = 38;

    /**
     * 从默认字段对象获取liquibase的数据类型字符串
     * 例如
     * BigDecimal  type(dataLength,dataScale)    String  type(dataLength)    其他则直接返回{@link DataType#getLiquibaseType()}
     * @param field
     * @return
     */
    public static String getColumnType(EntityField field) {

        final DataType dateType = field.getDataType();

        if (DataType.BigDecimal.equals(dateType)) {

            final Integer dataLength = field.getDataLength();

            final Integer dataScale = field.getDataScale();

            // Precision must be non-null and within 0..38. For example, length 10 with scale 2
            // yields the BigDecimal Liquibase type followed by (10,2), while length 40 is
            // rejected.
            if (!(null != dataLength && dataLength >= 0 && dataLength <= MAX_DECIMAL_PRECISION)) {
                throw new IllegalArgumentException("Illegal data length(precision) [" + dataLength + "] for type [BigDecimal]");
            }

            // Scale may not exceed the precision, so length 10 with scale 11 is rejected, and so
            // is a null scale.
            if (!(null != dataScale && dataScale >= 0 && dataScale <= dataLength)) {
                throw new IllegalArgumentException("Illegal data scale [" + dataScale + "] for type [BigDecimal]");
            }

            return dateType.getLiquibaseType() + "(" + dataLength + "," + dataScale + ")";

        } else if (DataType.String.equals(dateType)) {

            final Integer dataLength = field.getDataLength();

            // A String field needs a non-null length within 0..4000, and length 50 gives the
            // String Liquibase type followed by (50). Every other type returns its Liquibase type
            // with no size.
            if (!(null != dataLength && dataLength >= 0 && dataLength <= MAX_STRING_LENGTH)) {
                throw new IllegalArgumentException("Illegal data length [" + dataLength + "] for type [String]");
            }

            return dateType.getLiquibaseType() + "(" + field.getDataLength() + ")";
        }

        return dateType.getLiquibaseType();
    }

    /**
     * 获取默认值属性名以及校验
     * @param field
     * @return
     */
    public static String getDefaultValueKeyAndValidate(EntityField field) {

        final DataType dateType = field.getDataType();

        final String defaultValue = field.getDefaultValue();

        // The returned key is the changelog attribute that holds the default. Numeric types must
        // parse as a number and Boolean must read true or false, while any other type passes
        // unchecked under the key defaultValue.
        switch (dateType) {

            /** 数值类型检查 */
            case Short:
            case Long:
            case Double:
            case BigDecimal:
            case Float:
                // NumberUtils.isParsable rejects null, blank and text such as abc, so callers must
                // leave out a null default before calling. A value of 12.5 passes even for Long or
                // Short.
                if (!NumberUtils.isParsable(defaultValue)) {
                    throw new IllegalArgumentException("Illegal defaultValue [" + defaultValue + "] for type [" + dateType + "]");
                }
                return "defaultValueNumeric";
                /** boolean类型检查 */
            case Boolean:
                // TRUE, false and False are accepted in any letter case, but a null default or 1
                // throws.
                if (!TRUE_VAL.equalsIgnoreCase(defaultValue) && !FALSE_VAL.equalsIgnoreCase(defaultValue)) {
                    throw new IllegalArgumentException("Illegal defaultValue [" + defaultValue + "] for type [" + dateType + "]");
                }
                return "defaultValueBoolean";

            default:
                /**
                 * 其他类型直接使用defaultValue
                 */
                return "defaultValue";
        }
    }
}
