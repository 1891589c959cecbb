/*
 * Reads sheet 0 of a workbook with EasyExcel, feeding each row to the handler's callbacks through
 * a DefaultDataListener that fills one ImportResult; the reader is finished whenever it was built.
 */
package com.renrelin.mp.bc.poi.importer;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.builder.ExcelReaderSheetBuilder;
import com.alibaba.excel.read.metadata.ReadSheet;

import java.io.InputStream;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractImportExcelHandler implements ImportExcelHandler{

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public ImportResult importExcel(InputStream is) {
        this.doBeforeImportExcel();
        ExcelReader excelReader = null;
        try {
            excelReader = EasyExcelFactory.read(is).build();
            // Only the first sheet is read; processSingleSheet folds errors during reading into
            // the result, so they are returned rather than thrown.
            return processSingleSheet(0, excelReader);
        } finally {
            if (excelReader != null) {
                excelReader.finish();
            }
        }
    }

    protected ImportResult processSingleSheet(Integer sheetNo, ExcelReader excelReader) {
        ImportResult importResult = new ImportResult();
        importResult.setUid(UUID.randomUUID().toString());
        try {
            ReadSheet readSheet = ((ExcelReaderSheetBuilder) EasyExcel.readSheet(sheetNo)
                .headRowNumber(getHeaderRowNum()))
                .registerReadListener(new DefaultDataListener(sheetNo, this, importResult))
                .build();
            // Reading is synchronous; the listener updates importResult row by row and throws to
            // abort, e.g. on a header check error or a failing row when skipping is off.
            excelReader.read(readSheet);
            // Success means the sheet was read to the end; rows that failed but were skipped are
            // counted in the result instead.
            importResult.setSuccess(true);
            importResult.setFinishFlag(true);
        }catch (Exception e) {
            importResult.setFailMsg(e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
            importResult.setSuccess(false);
            importResult.setFinishFlag(true);
            logger.error("处理单个sheet error, message={}", e.getMessage(), e);
        }
        importResult.setUsedTime(System.currentTimeMillis() - importResult.getInvokeTime().getTime());
        return importResult;
    }

}
