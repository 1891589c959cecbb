/*
 * Extends the single-sheet handler with a multi-sheet import returning one result per sheet, plus
 * row and completion callbacks that also receive the sheet number.
 */
package com.renrelin.mp.bc.poi.importer;

import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.io.InputStream;
import java.util.List;

/**
 * 批量读取、导入多个sheet
 */
public interface ImportExcelBatchHandler extends ImportExcelHandler {

    List<ImportResult> importExcel(List<Integer> sheetNos, InputStream is);

    /**
     * 处理每行记录
     * @param row
     * @return
     */
    String handleRow(Integer sheetNo, WrapRow row);

    void doAfterHandleRow(Integer sheetNo, ImportResult importResult);
}
