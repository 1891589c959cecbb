/*
 * Converts a list of OrgFunctionPropertyItem to and from one JSON text column for MyBatis. Writes
 * turn the whole list into a string parameter with JsonUtils.toJson. The three read paths (by
 * column name, by column index, and from a callable statement's output) each fetch the raw string
 * and pass it to one private converter, so all reads treat empty columns alike.
 */
package com.renrelin.mp.org.domain.org.entity.handler;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.org.api.organization.OrgFunctionPropertyItem;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;
import org.springframework.util.StringUtils;

public class OrgFunctionPropertyItemListHandler extends BaseTypeHandler<List<OrgFunctionPropertyItem>> implements TypeHandler<List<OrgFunctionPropertyItem>> {

    /**
     * BaseTypeHandler only calls this for non-null lists; a null list is set as SQL NULL by the
     * base class instead.
     */
    @Override
    public void setNonNullParameter(PreparedStatement preparedStatement, int i, List<OrgFunctionPropertyItem> orgFunctionPropertyItems, JdbcType jdbcType) throws SQLException {
        preparedStatement.setString(i, JsonUtils.toJson(orgFunctionPropertyItems));
    }

    @Override
    public List<OrgFunctionPropertyItem> getNullableResult(ResultSet resultSet, String columnName) throws SQLException {
        return toOrgFunctionPropertyItemList(resultSet.getString(columnName));
    }

    @Override
    public List<OrgFunctionPropertyItem> getNullableResult(ResultSet resultSet, int i) throws SQLException {
        return toOrgFunctionPropertyItemList(resultSet.getString(i));
    }

    @Override
    public List<OrgFunctionPropertyItem> getNullableResult(CallableStatement callableStatement, int i) throws SQLException {
        return toOrgFunctionPropertyItemList(callableStatement.getString(i));
    }

    /**
     * A null or zero-length column gives an immutable empty list instead of null, so a NULL cell
     * reaches the caller as []; any other text is parsed as a JSON array of items.
     */
    private List<OrgFunctionPropertyItem> toOrgFunctionPropertyItemList(String value) {
        return StringUtils.hasLength(value) ? JsonUtils.toListObject(value, OrgFunctionPropertyItem.class) : Collections.emptyList();
    }
}
