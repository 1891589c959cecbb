/*
 * Freezes panes on every sheet of the workbook each time EasyExcel reports a sheet was created,
 * using the split and scroll position from one FreezePaneModel.
 */
package com.renrelin.mp.bc.poi.exporter.handler;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteWorkbookHolder;
import com.renrelin.mp.bc.poi.FreezePaneModel;

import java.util.Iterator;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * 冻结表格窗格
 */
public class FreezeSheetHandler implements SheetWriteHandler {
    private final FreezePaneModel freezePaneModel;

    public FreezeSheetHandler(FreezePaneModel freezePaneModel) {
        this.freezePaneModel = freezePaneModel;
    }

    @Override
    public void afterSheetCreate(WriteWorkbookHolder writeWorkbookHolder, WriteSheetHolder writeSheetHolder) {
        Iterator<Sheet> sheetIterator = writeWorkbookHolder.getWorkbook().sheetIterator();
        while (sheetIterator.hasNext()) {
            Sheet sheet = sheetIterator.next();
            // Arguments go to POI as column split, row split, leftmost visible column, top visible
            // row; for example 0, 1, 0, 1 keeps the first row fixed as a header. The model must
            // not be null.
            sheet.createFreezePane(freezePaneModel.getColSplit(), freezePaneModel.getRowSplit(), freezePaneModel.getLeftmostColumn(), freezePaneModel.getTopRow());
        }
    }
}
