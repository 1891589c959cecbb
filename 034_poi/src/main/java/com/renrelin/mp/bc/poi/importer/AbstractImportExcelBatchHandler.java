/*
 * Imports several sheets of one workbook through a single reader, producing one ImportResult per
 * requested sheet in request order. The single-row callbacks throw, because the row listener calls
 * the sheet-aware overloads for this handler type.
 */
package com.renrelin.mp.bc.poi.importer;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelReader;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量读取、导入多个sheet
 */
public abstract class AbstractImportExcelBatchHandler extends AbstractImportExcelHandler implements ImportExcelBatchHandler {

    @Override
    public List<ImportResult> importExcel(List<Integer> sheetNos, InputStream is) {
        List<ImportResult> importResultList = new ArrayList<>();

        // The before-import hook runs once for the whole workbook, not once per sheet.
        this.doBeforeImportExcel();

        ExcelReader excelReader = null;
        try {
            excelReader = EasyExcelFactory.read(is).build();
            for (Integer sheetNo : sheetNos) {
                ImportResult importResult = processSingleSheet(sheetNo, excelReader);
                importResultList.add(importResult);
            }
        } catch (Exception e) {
            logger.error("excel导入异常", e);
        } finally {
            if (excelReader != null) {
                excelReader.finish();
            }
        }

        return importResultList;
    }

    @Override
    public String handleRow(WrapRow row) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
        throw new UnsupportedOperationException();
    }

}
