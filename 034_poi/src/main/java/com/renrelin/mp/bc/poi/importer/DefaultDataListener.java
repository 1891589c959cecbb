/*
 * Receives EasyExcel events for one sheet and turns them into calls on an ImportExcelHandler,
 * accumulating counts and failures in a shared ImportResult. Header rows are gathered until
 * getHeaderRowNum of them arrive, then checked and used to map header names to column indexes.
 * Each data row is wrapped, passed to the handler and tallied, and afterBatch runs every
 * getBatchSize rows. Handlers implementing ImportExcelBatchHandler receive the sheet number on
 * their row and completion callbacks.
 */
package com.renrelin.mp.bc.poi.importer;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.metadata.Cell;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.read.metadata.holder.ReadSheetHolder;
import com.renrelin.mp.bc.poi.importer.exception.ExcelImportException;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDataListener extends AnalysisEventListener<Map<Integer, String>> {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final Integer sheetNo;
    private final ImportExcelHandler handler;
    private final ImportResult importResult;
    private final List<WrapRow> headRows = new ArrayList<>();
    /**
     * Counts every data row seen, including empty ones and ones past the limit, so it doubles as
     * the data row index.
     */
    private Integer processCount = 0;

    /**
     * Null until the last header row arrives, so header rows themselves are wrapped without a
     * mapping.
     */
    private Map<String, Integer> headerIndexMap;

    public DefaultDataListener(Integer sheetNo, ImportExcelHandler handler, ImportResult importResult) {
        this.sheetNo = sheetNo;
        this.handler = handler;
        this.importResult = importResult;
    }

    private void initializeHeaderMapping(WrapRow headerRow) {
        headerIndexMap = new HashMap<>();
        for (Map.Entry<Integer, ReadCellData> entry : headerRow.getCellDataMap().entrySet()) {
            String headerName = entry.getValue().getStringValue();
            if (headerName != null) {
                // Names are trimmed; a repeated name maps to whichever column is put last.
                headerIndexMap.put(headerName.trim(), entry.getKey());
            }
        }
    }
    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
        WrapRow wrapRow = this.buildWrapRow(context);
        headRows.add(wrapRow);
        // Checking waits for the full header block so checkHeaderRows sees all header rows
        // together.
        if (headRows.size() == handler.getHeaderRowNum()) {
            String errorMsg = handler.checkHeaderRows(headRows);
            // The mapping is built and the buffer cleared before the error check, so both happen
            // even when the check fails and the exception aborts the read.
            initializeHeaderMapping(headRows.get(handler.getHeaderRowNum() - 1));
            headRows.clear();
            if (StringUtils.isNotBlank(errorMsg)) {
                throw new ExcelImportException("call checkHeaderRows error:" + errorMsg);
            }
        }
    }
    @Override
    public void invoke(Map<Integer, String> data, AnalysisContext context) {
        this.processCount++;
        // Rows past the limit are skipped with a warning but still counted, and they return before
        // the batch step below, so afterBatch no longer fires.
        if (processCount > handler.getMaxHandleRowNum()) {
            logger.warn("current count[{}] is out of max handle count[{}]", processCount, handler.getMaxHandleRowNum());
            return;
        }

        WrapRow wrapRow = this.buildWrapRow(context);

        // 处理数据
        if (!wrapRow.isEmptyRow()) {
            String errorMsg = null;
            if (handler instanceof ImportExcelBatchHandler) {
                errorMsg = ((ImportExcelBatchHandler) handler).handleRow(sheetNo, wrapRow);
            } else {
                errorMsg = handler.handleRow(wrapRow);
            }
            if (StringUtils.isNotBlank(errorMsg)) {
                importResult.getFailRowNums().add(processCount);// 此处processCount定义为处理的第几行，跳过了头部行。故行号定义为此processCount+头部行号
                importResult.getFailRowMsgs().add(errorMsg);
                importResult.setFailRowCount(importResult.getFailRowCount() + 1);
                // With skipping off, the first failing row aborts the whole sheet read after its
                // failure is recorded.
                if (!handler.skipOnRowFail()) {
                    logger.error(errorMsg);
                    throw new ExcelImportException("handle row error! row num is:" + (processCount + handler.getHeaderRowNum()) + ". errorMsg is:" + errorMsg);
                }
            } else {
                importResult.setSuccessRowCount(importResult.getSuccessRowCount() + 1);
            }
            importResult.setTotalRowCount(importResult.getTotalRowCount() + 1);
        }

        // 批次后处理
        if (processCount % handler.getBatchSize() == 0) {
            handler.afterBatch(importResult);
        }
    }
    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        // Batch handlers get the sheet number from the reader context; others get only the
        // accumulated result.
        if (handler instanceof ImportExcelBatchHandler) {
            ReadSheetHolder readSheetHolder = context.readSheetHolder();
            ((ImportExcelBatchHandler) handler).doAfterHandleRow(readSheetHolder.getSheetNo(), importResult);
        } else {
            handler.doAfterHandleRow(importResult);
        }
    }

    private WrapRow buildWrapRow(AnalysisContext context) {
        // Copies the current row's cells from the reader context, casting each to ReadCellData, so
        // the wrapper keeps a snapshot of the row.
        Map<Integer, Cell> map = context.readSheetHolder().getCellMap();
        Map<Integer, ReadCellData> wrapMap = new HashMap<>(map.size());
        map.forEach((position, cell) -> wrapMap.put(position, (ReadCellData) cell));
        return new WrapRow(wrapMap, context,headerIndexMap);
    }
}
