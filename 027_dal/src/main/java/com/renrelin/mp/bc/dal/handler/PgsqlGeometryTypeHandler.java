/*
 * Reads PostGIS geometry delivered as hexadecimal text of WKB or EWKB and writes JTS geometries as
 * binary EWKB. Deserialization turns the bytes into a string, decodes the hex and parses it with a
 * default WKBReader, logging parse errors and rethrowing them as SQLException. Serialization picks
 * 2 or 3 output dimensions from the coordinates and embeds the SRID.
 */
package com.renrelin.mp.bc.dal.handler;

import java.sql.SQLException;

import org.apache.tomcat.util.buf.HexUtils;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * postgresql平台的地理范围数据类型的数据处理实现类 <br/>
 */
public class PgsqlGeometryTypeHandler extends AbstractGeometryByteTypeHandler {

    private static final Logger log = LoggerFactory.getLogger(PgsqlGeometryTypeHandler.class);

    @Override
    protected Geometry deserializeGeometry(byte[] bytes) throws SQLException {
        //构建WKB读取器对象
        WKBReader reader = new WKBReader();
        try {
            return reader.read(HexUtils.fromHexString(new String(bytes)));
        } catch (ParseException e) {
            log.error(e.getMessage(), e);
            throw new SQLException("00000001", "数据解析失败");
        }
    }

    @Override
    protected byte[] serializeGeometry(Geometry geometry) {
        //取坐标维度作为输出维度，存在Z值时为3，否则默认为2
        int dimension = 2;
        // The scan stops at the first coordinate that has a Z value, and that one coordinate makes
        // the whole geometry 3D.
        for (Coordinate coordinate : geometry.getCoordinates()) {
            if (!Double.isNaN(coordinate.z)) {
                dimension = 3;
                break;
            }
        }
        //构建WKB方式处理数据
        WKBWriter wkbWriter = new WKBWriter(dimension, true);
        return wkbWriter.write(geometry);
    }
}
