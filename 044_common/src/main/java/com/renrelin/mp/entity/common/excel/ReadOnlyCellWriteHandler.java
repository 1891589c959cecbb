/*
 * Greys out read-only cells while EasyExcel writes a workbook. After each cell is written,
 * afterCellDispose checks that the sheet is enabled by number or by name, that the column is
 * marked read-only and that the row is not ignored. A matching cell gets a solid 25% grey fill
 * both in EasyExcel's WriteCellStyle and in the Apache POI cell style. Both styles are built once
 * on the first match and cached on the handler.
 */
package com.renrelin.mp.entity.common.excel;

import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;

import java.util.Collections;
import java.util.Set;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

public class ReadOnlyCellWriteHandler implements CellWriteHandler {

    /**
     * 生效的sheet编号集合
     */
    private Set<Integer> enableSheetNoSet;

    /**
     * 生效的sheet名称
     */
    private Set<String> enableSheetNameSet;
    /**
     * 标记为只读的字段所在列号
     */
    private Set<Integer> readOnlyColumnIndexSet;

    /**
     * 忽略处理的单元格标题所在行，从0开始
     */
    private Set<Integer> ignoreRows;

    /**
     * 设置Excel灰色背景
     */
    private CellStyle readOnlyCellStyle;
    /**
     * Shared grey style given to cells that carry no WriteCellStyle of their own.
     */
    private WriteCellStyle writeCellStyle;

    public ReadOnlyCellWriteHandler(Set<Integer> readOnlyColumnIndexSet) {
        // Defaults to ignoring row 0 (the header) and acting only on sheet 0, with no sheet names.
        this(readOnlyColumnIndexSet, Collections.singleton(0), Collections.singleton(0), Collections.emptySet());
    }


    public ReadOnlyCellWriteHandler(Set<Integer> readOnlyColumnIndexSet, Set<Integer> ignoreRows, Set<Integer> enableSheetNoSet, Set<String> enableSheetNameSet) {
        // Null arguments become empty sets, so the contains checks in afterCellDispose never see
        // null.
        this.readOnlyColumnIndexSet = readOnlyColumnIndexSet == null ? Collections.emptySet() : readOnlyColumnIndexSet;
        this.ignoreRows = ignoreRows == null ? Collections.emptySet() : ignoreRows;
        this.enableSheetNoSet = enableSheetNoSet == null ? Collections.emptySet() : enableSheetNoSet;
        this.enableSheetNameSet = enableSheetNameSet == null ? Collections.emptySet() : enableSheetNameSet;
    }


    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {

        Integer columnIndex = context.getColumnIndex();
        Integer rowIndex = context.getRowIndex();
        Integer sheetNo = context.getWriteSheetHolder().getSheetNo();
        String sheetName = context.getWriteSheetHolder().getSheetName();
        // A sheet qualifies when either its number or its name is enabled; the column and row
        // checks must both pass as well.
        if ((enableSheetNoSet.contains(sheetNo) || enableSheetNameSet.contains(sheetName)) && readOnlyColumnIndexSet.contains(columnIndex) && !ignoreRows.contains(rowIndex)){
            // The POI style belongs to the workbook of the first matching cell and is reused for
            // every later one.
            if (null == readOnlyCellStyle){
                Workbook workbook = context.getWriteWorkbookHolder().getWorkbook();
                readOnlyCellStyle = workbook.createCellStyle();
                readOnlyCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
                readOnlyCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

                writeCellStyle = new WriteCellStyle();
                writeCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
                writeCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
            }

            // A cell with no style shares the cached grey style; a cell with its own style keeps
            // its other settings and only gains the grey fill.
            if (null == context.getFirstCellData().getWriteCellStyle()){
                context.getFirstCellData().setWriteCellStyle(writeCellStyle);
            }else {
                WriteCellStyle customCellStyle = context.getFirstCellData().getWriteCellStyle();
                customCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
                customCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
            }
            // Sets the POI cell style directly, in addition to the WriteCellStyle on the cell
            // data.
            context.getCell().setCellStyle(readOnlyCellStyle);
        }
    }

    public Set<Integer> getEnableSheetNoSet() {
        return enableSheetNoSet;
    }

    public Set<String> getEnableSheetNameSet() {
        return enableSheetNameSet;
    }

    public Set<Integer> getReadOnlyColumnIndexSet() {
        return readOnlyColumnIndexSet;
    }

    public Set<Integer> getIgnoreRows() {
        return ignoreRows;
    }

    public CellStyle getReadOnlyCellStyle() {
        return readOnlyCellStyle;
    }

    public void setReadOnlyCellStyle(CellStyle readOnlyCellStyle) {
        this.readOnlyCellStyle = readOnlyCellStyle;
    }

    /**
     * Unlike the constructor, null is stored as is; afterCellDispose calls contains on these sets,
     * so pass a non-null set.
     */
    public void setEnableSheetNoSet(Set<Integer> enableSheetNoSet) {
        this.enableSheetNoSet = enableSheetNoSet;
    }

    public void setEnableSheetNameSet(Set<String> enableSheetNameSet) {
        this.enableSheetNameSet = enableSheetNameSet;
    }

    public void setReadOnlyColumnIndexSet(Set<Integer> readOnlyColumnIndexSet) {
        this.readOnlyColumnIndexSet = readOnlyColumnIndexSet;
    }

    public void setIgnoreRows(Set<Integer> ignoreRows) {
        this.ignoreRows = ignoreRows;
    }
}
