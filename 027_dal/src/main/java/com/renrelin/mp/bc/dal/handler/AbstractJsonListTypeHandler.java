/*
 * Maps a List<T> property to one string column holding JSON for MyBatis. Writes serialize the
 * whole list with JsonUtils.toJson. Every read path, by column name, by column index or from a
 * callable statement, passes the column string to convertValue, which parses it as a list of the
 * element class given to the constructor. Blank or absent column text reads back as null, not as
 * an empty list.
 */
package com.renrelin.mp.bc.dal.handler;

import com.renrelin.mp.bc.common.utils.JsonUtils;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * typeHandlers数组的类型处理器，做基础转换
 */
public abstract class AbstractJsonListTypeHandler<T> extends BaseTypeHandler<List<T>> {
    /**
     * Element type used to parse each entry of the JSON array; set once by the subclass
     * constructor.
     */
    private Class<T> clazz = null;

    protected AbstractJsonListTypeHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, List<T> parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, JsonUtils.toJson(parameter));
    }

    @Override
    public List<T> getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return convertValue(rs.getString(columnName));
    }

    @Override
    public List<T> getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return convertValue(rs.getString(columnIndex));
    }

    @Override
    public List<T> getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return convertValue(cs.getString(columnIndex));
    }

    private List<T> convertValue(String value) {
        // Null, empty and whitespace-only column text all become null, so a stored "" never
        // reaches the JSON parser.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        if (clazz != null) {
            //json字符串转实体
            return JsonUtils.toListObject(value, clazz);
        }
        return null;
    }
}
