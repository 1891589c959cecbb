/*
 * Maps a JSON string column to and from T, always parsing through a Jackson TypeReference so
 * subclasses can target generic types such as List<Foo> or Map<String, Bar> without erasure.
 * Writes serialize with JsonUtils.toJson. Each read overload hands the column string to
 * convertValue, which yields null for blank text and otherwise parses with the stored reference.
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
 * json字段按TypeReference转换的类型处理器，做基础转换
 */
public abstract class AbstractReferenceTypeHandler<T> extends BaseTypeHandler<T> {
    private final TypeReference<T> typeReference;

    protected AbstractReferenceTypeHandler(TypeReference<T> typeReference) {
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
        // A subclass that passes a null reference gets null for every non-blank value instead of a
        // parse.
        if (this.typeReference != null) {
            //json字符串转实体
            return JsonUtils.toObject(value, this.typeReference);
        }
        return null;
    }
}
