/*
 * Checks each row of an import run in the background and fails any row that is missing a code.
 */
package com.renrelin.mp.bc.poitest;

import com.renrelin.mp.bc.poi.importer.AbstractAsyncImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import org.apache.commons.lang3.StringUtils;

/**
 * A caller's background import: a row without a code fails.
 */
public class SampleAsyncImportHandler extends AbstractAsyncImportExcelHandler {

    @Override
    public String handleRow(WrapRow row) {
        // A null, empty or whitespace-only second cell gives the error text; a null return means
        // the row passed.
        return StringUtils.isBlank(row.readString(1)) ? "编码为空" : null;
    }

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
    }
}
