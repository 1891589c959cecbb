/*
 * Maps JTS Geometry values to binary columns for MyBatis: writes serialize the value to bytes, and
 * all three read paths fetch bytes and deserialize them. SQL NULL is turned into null here, so
 * subclasses convert only real bytes and never see null. The byte format belongs to each
 * database-specific subclass.
 */
package com.renrelin.mp.bc.dal.handler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.locationtech.jts.geom.Geometry;

/**
 * 地理范围数据类型的数据处理基类: 数据库中以字节存储, 各数据库平台的子类实现字节与 Geometry 的互转 <br/>
 */
public abstract class AbstractGeometryByteTypeHandler extends BaseTypeHandler<Geometry> {

    /**
     * BaseTypeHandler calls this only for non-null values; null parameters are written by the base
     * class.
     */
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Geometry parameter, JdbcType jdbcType) throws SQLException {
        ps.setBytes(i, serializeGeometry(parameter));
    }

    @Override
    public Geometry getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return toGeometry(rs.getBytes(columnName));
    }

    @Override
    public Geometry getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return toGeometry(rs.getBytes(columnIndex));
    }

    @Override
    public Geometry getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return toGeometry(cs.getBytes(columnIndex));
    }

    /**
     * Shared by the three read paths: a SQL NULL column reads as null bytes and maps to a null
     * Geometry without calling the subclass.
     */
    private Geometry toGeometry(byte[] bytes) throws SQLException {
        if (bytes == null) {
            return null;
        }
        return deserializeGeometry(bytes);
    }

    /**
     * 数据库字节转 Geometry
     *
     * @param bytes 数据库中存储的字节
     * @return Geometry
     * @throws SQLException 数据解析失败
     */
    protected abstract Geometry deserializeGeometry(byte[] bytes) throws SQLException;

    /**
     * Geometry 转数据库存储的字节
     *
     * @param geometry Geometry
     * @return 字节
     * @throws SQLException 数据转换失败
     */
    protected abstract byte[] serializeGeometry(Geometry geometry) throws SQLException;
}
