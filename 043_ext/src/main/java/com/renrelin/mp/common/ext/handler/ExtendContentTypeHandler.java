/*
 * Stores an ExtendContent in a single database column as JSON text and reads it back for MyBatis.
 * Writing turns the object into a string with JsonUtils.toJson and binds it with setString. The
 * three read paths (result set by column name, result set by index, callable statement by index)
 * each fetch the column as a string and share one conversion step that parses it back.
 * BaseTypeHandler handles SQL NULL on the write side, so only non-null values reach
 * setNonNullParameter.
 */
package com.renrelin.mp.common.ext.handler;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.common.ext.model.ExtendContent;
import com.fasterxml.jackson.core.type.TypeReference;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;
import org.springframework.util.StringUtils;

/**
 * 扩展表单内容json处理器
 */
public class ExtendContentTypeHandler extends BaseTypeHandler<ExtendContent> implements TypeHandler<ExtendContent> {

    /**
     * The target type for parsing is ExtendContent itself; one static instance serves every read
     * because it holds no per-call state.
     */
    private static final TypeReference<ExtendContent> MAP_TYPE_REFERENCE = new TypeReference<ExtendContent>() {
    };

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, ExtendContent parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, JsonUtils.toJson(parameter));
    }

    @Override
    public ExtendContent getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return toExtendContent(rs.getString(columnName));
    }

    @Override
    public ExtendContent getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return toExtendContent(rs.getString(columnIndex));
    }

    @Override
    public ExtendContent getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return toExtendContent(cs.getString(columnIndex));
    }

    /**
     * Spring's hasLength is false for both null and "", so an empty column reads back as null,
     * like SQL NULL; whitespace such as " " still has length and goes to the JSON parser.
     */
    private ExtendContent toExtendContent(String str) {
        if (StringUtils.hasLength(str)) {
            return JsonUtils.toObject(str, MAP_TYPE_REFERENCE);
        } else {
            return null;
        }
    }
}
