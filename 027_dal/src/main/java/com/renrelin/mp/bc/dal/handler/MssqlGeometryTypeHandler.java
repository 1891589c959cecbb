/*
 * Converts between JTS Point and LineString objects and the SQL Server binary geometry layout.
 * That layout is a little-endian 4-byte SRID, a version byte and a flags byte, then X/Y pairs for
 * the points, followed by all Z values and then all M values when the flags say so.
 * deserializeGeometry reads the header and decodes the flags, lets readPoints pull the coordinates
 * in that order, then uses calInternalType to build a Point or LineString with a GeometryFactory
 * cached per SRID. serializeGeometry dispatches on the geometry class to serializePoint or
 * serializeLineString, which size the buffer exactly before writing the same layout.
 */
package com.renrelin.mp.bc.dal.handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateXYM;
import org.locationtech.jts.geom.CoordinateXYZM;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;

/**
 * mssql平台的地理范围数据类型的数据处理实现类 <br/>
 */
public class MssqlGeometryTypeHandler extends AbstractGeometryByteTypeHandler {

    /**
     * 序列化属性集中的标志位
     */
    private static final byte HAS_Z_VALUES_MASK = 0x01;
    /**
     * Bit flags within the serialization properties byte; deserializeGeometry tests Z, M, single
     * point and single segment, while IS_VALID_MASK is only set when writing.
     */
    private static final byte HAS_M_VALUES_MASK = 0x02;
    private static final byte IS_VALID_MASK = 0x04;
    private static final byte IS_SINGLE_POINT_MASK = 0x08;
    private static final byte IS_SINGLE_LINE_SEGMENT_MASK = 0x10;

    /**
     * 高精度，保留15~16位有效数字
     */
    private static final PrecisionModel PRECISION_MODEL = new PrecisionModel(PrecisionModel.FLOATING);
    /**
     * 数据32位SRID对应创建的网格工厂缓存
     */
    private static final Map<Integer, GeometryFactory> GEOMETRY_FACTORIES = new ConcurrentHashMap<>();

    @Override
    protected Geometry deserializeGeometry(byte[] bytes) throws SQLException {
        // A null column value maps to null without touching the buffer.
        if (bytes == null) {
            return null;
        }
        //大小端字节顺序转换
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        //前32位SRID
        int srId = buffer.getInt();
        //版本
        buffer.get();
        //属性集
        byte serializationProperties = buffer.get();
        // Each flag is tested with its mask; e.g. a flags byte of 0x0D has Z, valid and single
        // point set, giving hasZValues true, hasMValues false and isSinglePoint true.
        boolean hasZValues = (serializationProperties & HAS_Z_VALUES_MASK) != 0;
        boolean hasMValues = (serializationProperties & HAS_M_VALUES_MASK) != 0;
        boolean isSinglePoint = (serializationProperties & IS_SINGLE_POINT_MASK) != 0;
        boolean isSingleLineSegment = (serializationProperties & IS_SINGLE_LINE_SEGMENT_MASK) != 0;
        //点数据
        Coordinate[] points = readPoints(isSinglePoint, isSingleLineSegment, buffer, hasZValues, hasMValues);
        //内部几何类型
        byte internalType = calInternalType(isSinglePoint, isSingleLineSegment);
        //构建网格工厂
        GeometryFactory geometryFactory = GEOMETRY_FACTORIES
            .computeIfAbsent(srId, i -> new GeometryFactory(PRECISION_MODEL, i));
        //创建网格类型
        switch (internalType) {
            // Only single points and single two-point segments produce a geometry; a type of 0
            // falls to the default branch after the points have already been read.
            case 1:
                return new Point(new CoordinateArraySequence(points), geometryFactory);
            case 2:
                return new LineString(new CoordinateArraySequence(points), geometryFactory);
            default:
                throw new SQLException("MSSQL geometry type not supported");
        }
    }

    /**
     * Reads coordinates in the format's grouped order: all X/Y pairs first, then one Z per point,
     * then one M per point. The point count is implied by the flags (1 or 2) and read as a 4-byte
     * int only when neither flag is set. Coordinates start as XY and get Z set in place; when M
     * follows they are replaced by CoordinateXYZM or CoordinateXYM, which hold the M ordinate.
     */
    private static Coordinate[] readPoints(boolean isSinglePoint, boolean isSingleLineSegment,
        ByteBuffer buffer, boolean hasZValues, boolean hasMValues) {
        //构建坐标数组
        int numberOfPoints;
        if (isSinglePoint) {
            numberOfPoints = 1;
        } else if (isSingleLineSegment) {
            numberOfPoints = 2;
        } else {
            numberOfPoints = buffer.getInt();
        }
        Coordinate[] coordinates = new Coordinate[numberOfPoints];
        for (int i = 0; i < numberOfPoints; i++) {
            double xValue = buffer.getDouble();
            double yValue = buffer.getDouble();
            coordinates[i] = new Coordinate(xValue, yValue);
        }
        //构建z坐标信息
        if (hasZValues) {
            for (int i = 0; i < numberOfPoints; i++) {
                coordinates[i].setZ(buffer.getDouble());
            }
        }
        //构建m坐标信息
        if (hasMValues) {
            for (int i = 0; i < numberOfPoints; i++) {
                Coordinate oldCoordinate;
                oldCoordinate = coordinates[i];
                // Z was already filled by the previous loop, so it is copied into the
                // four-ordinate coordinate along with X and Y.
                if (hasZValues) {
                    coordinates[i] = new CoordinateXYZM(oldCoordinate.getX(), oldCoordinate.getY(), oldCoordinate.getZ(),
                        buffer.getDouble());
                } else {
                    coordinates[i] = new CoordinateXYM(oldCoordinate.getX(), oldCoordinate.getY(),
                        buffer.getDouble());
                }
            }
        }
        return coordinates;
    }

    /**
     * Maps the two flags to 1 for a point, 2 for a segment and 0 otherwise; the point flag wins if
     * both are set.
     */
    private static byte calInternalType(boolean isSinglePoint, boolean isSingleLineSegment) {
        byte internalType;
        if (isSinglePoint) {
            //单个点
            internalType = (byte) 1;
        } else if (isSingleLineSegment) {
            //单个线段
            internalType = (byte) 2;
        } else {
            //未指定类型
            internalType = (byte) 0;
        }
        return internalType;
    }

    @Override
    protected byte[] serializeGeometry(Geometry geometry) throws SQLException {
        //网格简单分类：点和线
        ByteBuffer buffer;
        if (geometry instanceof Point) {
            //处理点数据
            buffer = serializePoint(geometry);
        } else if (geometry instanceof LineString) {
            //处理线数据
            buffer = serializeLineString(geometry);
        } else {
            throw new SQLException("MSSQL geometry type not supported");
        }
        // Each helper allocates its buffer to the exact size and fills it completely, so the
        // backing array is the whole column value.
        return buffer.array();
    }

    /**
     * Z and M presence are decided from the start point alone and then written for every
     * coordinate. For a two-point XY segment pointBytes is 16 and the size is 6 + 32 = 38 bytes; a
     * three-point XY line gets 6 + 48 plus 26 bytes of point count, figure and shape data, 80 in
     * all.
     */
    private static ByteBuffer serializeLineString(Geometry geometry) {
        //线坐标点信息
        LineString line = (LineString) geometry;
        Point startPoint = line.getStartPoint();
        Coordinate startCoordinate = startPoint.getCoordinate();
        //SRID 4字节、版本 1字节、属性集 1字节，每个点x、y各8字节
        int pointBytes = 8 * line.getNumPoints();
        int byteNum = 2 + 4 + pointBytes * 2;
        //是否有三维空间坐标
        boolean hasZ = !Double.isNaN(startCoordinate.getZ());
        //是否有度量值
        boolean hasM = !Double.isNaN(startCoordinate.getM());
        if (hasZ) {
            byteNum += pointBytes;
        }
        if (hasM) {
            byteNum += pointBytes;
        }
        // Exactly two points use the single-segment flag, which lets the reader infer the count;
        // any other count needs an explicit point count and the figure and shape tables.
        boolean singleSegment = line.getNumPoints() == 2;
        byte segmentFlag = singleSegment ? IS_SINGLE_LINE_SEGMENT_MASK : 0;
        if (!singleSegment) {
            // point count, one figure (attribute + offset) and one shape (parent, figure, type)
            byteNum += 4 + 4 + 5 + 4 + 9;
        }
        //大小字节序转换
        ByteBuffer buffer = ByteBuffer.allocate(byteNum).order(ByteOrder.LITTLE_ENDIAN);
        //前32位srid
        buffer.putInt(geometry.getSRID());
        //版本
        buffer.put((byte) 1);
        //属性集
        if (hasZ && hasM) {
            // For a two-point segment with Z and M this is 0x01|0x02|0x04|0x10 = 0x17; with neither it is 0x14.
            buffer.put((byte) (HAS_M_VALUES_MASK | HAS_Z_VALUES_MASK | IS_VALID_MASK | segmentFlag));
        } else if (hasZ) {
            buffer.put((byte) (HAS_Z_VALUES_MASK | IS_VALID_MASK | segmentFlag));
        } else if (hasM) {
            buffer.put((byte) (HAS_M_VALUES_MASK | IS_VALID_MASK | segmentFlag));
        } else {
            buffer.put((byte) (IS_VALID_MASK | segmentFlag));
        }
        // The point count sits right after the flags and before the coordinates, where readPoints
        // looks for it when neither single flag is set.
        if (!singleSegment) {
            buffer.putInt(line.getNumPoints());
        }
        Coordinate[] coordinates = line.getCoordinates();
        //x,y
        for (Coordinate coordinate : coordinates) {
            buffer.putDouble(coordinate.getX());
            buffer.putDouble(coordinate.getY());
        }
        //z
        if (hasZ) {
            for (Coordinate coordinate : coordinates) {
                buffer.putDouble(coordinate.getZ());
            }
        }
        //m
        if (hasM) {
            for (Coordinate coordinate : coordinates) {
                buffer.putDouble(coordinate.getM());
            }
        }
        if (!singleSegment) {
            // one stroke figure starting at point 0
            buffer.putInt(1);
            buffer.put((byte) 1);
            buffer.putInt(0);
            // one line string shape with no parent, using figure 0
            buffer.putInt(1);
            buffer.putInt(-1);
            buffer.putInt(0);
            buffer.put((byte) 2);
        }
        return buffer;
    }

    /**
     * Sizes follow the header plus one coordinate: 22 bytes for XY and 8 more for each of Z and M
     * present, e.g. 38 bytes for XYZM.
     */
    private static ByteBuffer serializePoint(Geometry geometry) {
        Point point = (Point) geometry;
        Coordinate coordinate = point.getCoordinate();
        //SRID 4字节、版本 1字节、属性集 1字节，x、y各8字节
        int byteNum = 2 + 4 + 16;
        //是否有三维空间坐标
        boolean hasZ = !Double.isNaN(coordinate.getZ());
        //是否有度量值
        boolean hasM = !Double.isNaN(coordinate.getM());
        if (hasZ) {
            byteNum += 8;
        }
        if (hasM) {
            byteNum += 8;
        }
        ByteBuffer buffer = ByteBuffer.allocate(byteNum).order(ByteOrder.LITTLE_ENDIAN);
        //前32位srid
        buffer.putInt(geometry.getSRID());
        //版本
        buffer.put((byte) 1);
        //属性集
        if (hasZ && hasM) {
            // With Z and M this writes 0x0F; with neither, the else branch writes 0x0C.
            buffer.put((byte) (HAS_Z_VALUES_MASK | HAS_M_VALUES_MASK | IS_VALID_MASK | IS_SINGLE_POINT_MASK));
        } else if (hasZ) {
            buffer.put((byte) (HAS_Z_VALUES_MASK | IS_VALID_MASK | IS_SINGLE_POINT_MASK));
        } else if (hasM) {
            buffer.put((byte) (HAS_M_VALUES_MASK | IS_VALID_MASK | IS_SINGLE_POINT_MASK));
        } else {
            buffer.put((byte) (IS_VALID_MASK | IS_SINGLE_POINT_MASK));
        }
        //x,y
        buffer.putDouble(point.getX());
        buffer.putDouble(point.getY());
        // Z is written before M, the order in which readPoints consumes them.
        if (hasZ) {
            buffer.putDouble(coordinate.getZ());
        }
        if (hasM) {
            buffer.putDouble(coordinate.getM());
        }
        return buffer;
    }
}
