/*
 * MyBatis type handler that stores Boolean as an integer column and reads it back from whatever
 * type the driver returns. All three read paths share toBoolean, and a null column stays null
 * rather than becoming false.
 */
package com.renrelin.mp.bc.dal.handler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Boolean 与数值列互转的类型处理器: 写入时 true 为 1、false 为 0; 读取时非 0 数值、"1"、"true" 为 true
 */
public class ChangeBooleanValueTypeHandler extends BaseTypeHandler<Boolean> {

    private static final int TRUE_VALUE = 1;
    private static final int FALSE_VALUE = 0;

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType) throws SQLException {
        // Only non-null values reach here; true writes 1 and false writes 0.
        ps.setInt(i, Boolean.TRUE.equals(parameter) ? TRUE_VALUE : FALSE_VALUE);
    }

    @Override
    public Boolean getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return toBoolean(rs.getObject(columnName));
    }

    @Override
    public Boolean getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return toBoolean(rs.getObject(columnIndex));
    }

    @Override
    public Boolean getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return toBoolean(cs.getObject(columnIndex));
    }

    private Boolean toBoolean(Object value) {
        if (value == null) {
            return null;
        }
        // A driver may already map a bit or one-digit column to Boolean; that value is passed
        // through.
        if (value instanceof Boolean booleanValue) {
            return booleanValue;
        }
        // Any non-zero int value counts as true: 2 gives true, 0 gives false, and 0.7 truncates to
        // 0 and gives false.
        if (value instanceof Number number) {
            return number.intValue() != FALSE_VALUE;
        }
        // Other types go by their text: "1" and " TRUE " give true, while "2", "yes" and "" give
        // false.
        String text = value.toString().trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }
}
