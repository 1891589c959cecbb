/*
 * Translates MySQL's internal geometry value, a 4-byte little-endian SRID followed by standard
 * WKB, to and from JTS geometries. Reading strips the SRID and parses the remaining bytes with a
 * WKBReader whose factory is cached per SRID, so the result carries that SRID; a parse failure is
 * logged and turned into an SQLException. Writing emits 2D little-endian WKB and prepends the
 * geometry's SRID.
 */
package com.renrelin.mp.bc.dal.handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mysql平台的地理范围数据类型的数据处理实现类 <br/>
 */
public class MysqlGeometryTypeHandler extends AbstractGeometryByteTypeHandler {

    /**
     * 高精度，保留15~16位有效数字
     */
    private static final PrecisionModel PRECISION_MODEL = new PrecisionModel(PrecisionModel.FLOATING);
    /**
     * 数据32位SRID对应创建的网格工厂缓存
     */
    private static final Map<Integer, GeometryFactory> GEOMETRY_FACTORIES = new ConcurrentHashMap<>();
    private static final Logger log = LoggerFactory.getLogger(MysqlGeometryTypeHandler.class);

    @Override
    protected Geometry deserializeGeometry(byte[] bytes) throws SQLException {
        // A null column value maps to null before any bytes are read.
        if (bytes == null) {
            return null;
        }
        //大小端字节顺序转换
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        //前32位SRID
        int srId = buffer.getInt();
        //剩下的为WKB，按照wkb方式解析
        byte[] geometryBytes = new byte[buffer.remaining()];
        // Copies everything after the SRID, so the reader sees plain WKB starting at its
        // byte-order marker.
        buffer.get(geometryBytes);
        //构建网格工厂
        GeometryFactory geometryFactory = GEOMETRY_FACTORIES
            .computeIfAbsent(srId, i -> new GeometryFactory(PRECISION_MODEL, i));
        //构建WKB读取器对象
        WKBReader reader = new WKBReader(geometryFactory);
        try {
            return reader.read(geometryBytes);
        } catch (ParseException e) {
            log.error(e.getMessage(), e);
            throw new SQLException("00000001", "数据解析失败");
        }
    }

    @Override
    protected byte[] serializeGeometry(Geometry geometry) {
        int srId = geometry.getSRID();
        //构建WKB方式处理数据
        WKBWriter wkbWriter = new WKBWriter(2, 2);
        byte[] bytes = wkbWriter.write(geometry);
        // Four extra bytes hold the SRID prefix; e.g. a 2D point's 21-byte WKB becomes a 25-byte
        // value.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length + 4).order(ByteOrder.LITTLE_ENDIAN);
        //前32位srid
        buffer.putInt(srId);
        //后面是WKB的字节数组
        buffer.put(bytes);
        return buffer.array();
    }
}
