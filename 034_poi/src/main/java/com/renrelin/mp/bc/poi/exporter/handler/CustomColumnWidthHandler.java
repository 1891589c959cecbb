/*
 * Applies fixed column widths during an EasyExcel write: after a sheet is created, each mapped
 * column index on every sheet is set to its width.
 */
package com.renrelin.mp.bc.poi.exporter.handler;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteWorkbookHolder;

import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * 定制列宽
 */
public class CustomColumnWidthHandler implements SheetWriteHandler {
    /**
     * 列索引与列宽的映射
     */
    private final Map<Integer, Integer> customColumnWidths;

    public CustomColumnWidthHandler(Map<Integer, Integer> customColumnWidths) {
        this.customColumnWidths = customColumnWidths;
    }

    @Override
    public void afterSheetCreate(WriteWorkbookHolder writeWorkbookHolder, WriteSheetHolder writeSheetHolder) {
        // Walks all sheets, not only the new one, so earlier sheets get the same widths again.
        Iterator<Sheet> sheetIterator = writeWorkbookHolder.getWorkbook().sheetIterator();
        while (sheetIterator.hasNext()) {
            Sheet sheet = sheetIterator.next();
            // A null or empty map leaves widths unchanged.
            if (null != customColumnWidths && customColumnWidths.size() > 0) {
                // Apache POI counts width in 1/256 of a character, so 5120 is about 20 characters.
                customColumnWidths.forEach(sheet::setColumnWidth);
            }
        }
    }
}
