/*
 * Wraps one row read by EasyExcel, a map from zero-based column index to cell, and turns cells
 * into strings, numbers or booleans. Every typed reader goes through readString or the raw numeric
 * or boolean value, so empty and missing cells come back as null throughout. When headerIndexMap
 * is present it adds lookup by header text on top of the index readers.
 */
package com.renrelin.mp.bc.poi.importer.model;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.data.ReadCellData;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 读取到的一行数据，按列索引（从0开始）或表头名称读取单元格
 */
public class WrapRow {

    /**
     * 列索引与单元格数据
     */
    private final Map<Integer, ReadCellData> cellDataMap;

    private final AnalysisContext context;

    /**
     * 表头名称与列索引，读取头行时为null
     */
    private final Map<String, Integer> headerIndexMap;

    public WrapRow(Map<Integer, ReadCellData> cellDataMap, AnalysisContext context, Map<String, Integer> headerIndexMap) {
        // A null map becomes an empty one, so reads give null and isEmptyRow gives true instead of
        // failing.
        this.cellDataMap = cellDataMap == null ? Collections.emptyMap() : cellDataMap;
        this.context = context;
        this.headerIndexMap = headerIndexMap;
    }

    public Map<Integer, ReadCellData> getCellDataMap() {
        return cellDataMap;
    }

    /**
     * 当前行在sheet中的行号（从0开始，含头行）
     */
    public Integer getRowIndex() {
        return context.readRowHolder().getRowIndex();
    }

    /**
     * 所有单元格都为空或空白文本时为空行
     */
    public boolean isEmptyRow() {
        // A row with no cells at all also counts as empty, since the loop never runs.
        for (Integer index : cellDataMap.keySet()) {
            if (StringUtils.isNotBlank(readString(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取文本，数字按普通记数法输出（如 1.0 读为 "1"），空单元格为null
     */
    public String readString(int index) {
        ReadCellData cellData = cellDataMap.get(index);
        if (cellData == null || cellData.getType() == null) {
            return null;
        }
        CellDataTypeEnum type = cellData.getType();
        if (type == CellDataTypeEnum.NUMBER && cellData.getNumberValue() != null) {
            // stripTrailingZeros followed by toPlainString: 1.0 becomes "1", and 100 becomes "100"
            // rather than "1E+2".
            return cellData.getNumberValue().stripTrailingZeros().toPlainString();
        }
        if (type == CellDataTypeEnum.BOOLEAN && cellData.getBooleanValue() != null) {
            return cellData.getBooleanValue().toString();
        }
        return cellData.getStringValue();
    }

    /**
     * 按表头名称读取文本，表头中没有该名称时为null
     */
    public String readString(String headerName) {
        if (headerIndexMap == null || headerName == null) {
            return null;
        }
        // Only the name being looked up is trimmed; map keys are matched exactly as stored.
        Integer index = headerIndexMap.get(headerName.trim());
        return index == null ? null : readString(index);
    }

    public Long readLong(int index) {
        BigDecimal value = readDecimal(index);
        // Fractions are truncated toward zero: 2.9 gives 2 and -2.9 gives -2.
        return value == null ? null : value.longValue();
    }

    public Integer readInt(int index) {
        BigDecimal value = readDecimal(index);
        // Past the int range, BigDecimal.intValue keeps only the low 32 bits, so both the sign and
        // the size can change.
        return value == null ? null : value.intValue();
    }

    /**
     * 布尔单元格直接读取；文本 true/yes/on/y/t/1（不区分大小写）为true，其它非空文本为false
     */
    public Boolean readBoolean(int index) {
        ReadCellData cellData = cellDataMap.get(index);
        if (cellData != null && cellData.getType() == CellDataTypeEnum.BOOLEAN) {
            return cellData.getBooleanValue();
        }
        String value = StringUtils.trimToNull(readString(index));
        if (value == null) {
            return null;
        }
        // Numeric cells reach this point as text, so a cell holding 1 reads as "1" and gives true,
        // while 0 or "no" give false.
        return "1".equals(value) || BooleanUtils.toBoolean(value);
    }

    /**
     * 空单元格为null，非数字文本抛出 NumberFormatException
     */
    private BigDecimal readDecimal(int index) {
        ReadCellData cellData = cellDataMap.get(index);
        if (cellData != null && cellData.getType() == CellDataTypeEnum.NUMBER && cellData.getNumberValue() != null) {
            return cellData.getNumberValue();
        }
        String value = StringUtils.trimToNull(readString(index));
        // Text is trimmed before parsing, so " 5 " gives 5; a boolean cell reads as "true" and
        // therefore throws.
        return value == null ? null : new BigDecimal(value);
    }
}
