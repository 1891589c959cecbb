/*
 * Stores any object of type T as JSON text in a string column for MyBatis and parses it back. The
 * subclass picks one of two constructors: a Class for plain types, or a Jackson TypeReference for
 * generic ones such as maps or nested lists, and only the chosen field is set. Writes go through
 * JsonUtils.toJson, and all three read overloads pass the column string to convertValue.
 */
package com.renrelin.mp.bc.dal.handler;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * json字段的类型处理器，做基础转换
 */
public abstract class AbstractJsonTypeHandler<T> extends BaseTypeHandler<T> {
    private Class<T> clazz = null;
    /**
     * Carries generic type information that a raw Class loses to erasure; used only when clazz is
     * null.
     */
    private TypeReference<T> typeReference = null;

    protected AbstractJsonTypeHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected AbstractJsonTypeHandler(TypeReference<T> typeReference) {
        this.typeReference = typeReference;
    }

    public void setNonNullParameter(PreparedStatement ps, int i, T parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, JsonUtils.toJson(parameter));
    }

    @Override
    public T getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return convertValue(rs.getString(columnName));
    }

    @Override
    public T getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return convertValue(rs.getString(columnIndex));
    }

    @Override
    public T getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return convertValue(cs.getString(columnIndex));
    }

    private T convertValue(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // clazz is checked first, so a TypeReference is consulted only when no class was given;
        // blank text has already returned null above.
        if (this.clazz != null) {
            //json字符串转实体
            return JsonUtils.toObject(value, clazz);
        }
        if (this.typeReference != null) {
            return JsonUtils.toObject(value, typeReference);
        }
        return null;
    }
}
