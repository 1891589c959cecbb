/*
 * Callbacks and settings for a row-by-row Excel import: row and header handling plus defaults for
 * header row count, failure skipping, row limit and batch size.
 */
package com.renrelin.mp.bc.poi.importer;

import com.renrelin.mp.bc.poi.Constants;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.io.InputStream;
import java.util.List;

public interface ImportExcelHandler {

    /**
     * 导入前置处理
     */
    default void doBeforeImportExcel() {
    }

    ImportResult importExcel(InputStream is);

    /**
     * 处理每行记录
     * @param row
     * @return
     */
    String handleRow(WrapRow row);

    /**
     * Called once after a sheet has been read to the end, with the result accumulated over its
     * rows.
     */
    void doAfterHandleRow(ImportResult importResult);

    /**
     * 校验头行
     *
     * @return
     */
    default String checkHeaderRows(List<WrapRow> rowList) {
        // A blank or null message accepts the header; any other text aborts the import with that
        // message.
        return null;
    }

    /**
     * 有效的头行数量
     *
     * @return
     */
    default int getHeaderRowNum() {
        return Constants.DEFAULT_HEAD_ROW_NUMS;
    }

    /**
     * 是否进行头行的处理，默认不处理
     *
     * @return
     */
    default boolean handleHeaderRows() {
        return false;
    }

    /**
     * 某行处理失败时，跳过此失败的行，默认跳过
     *
     * @return
     */
    default boolean skipOnRowFail() {
        // When true, a failing row is recorded in the result and reading continues.
        return true;
    }

    /**
     * 最大处理行数
     *
     * @return
     */
    default int getMaxHandleRowNum() {
        return Constants.DEFAULT_MAX_HANDLE_ROW_NUMS;
    }

    /**
     * 多少行处理一次
     * @return
     */
    default Integer getBatchSize() {
        return Constants.DEFAULT_BATCH_SIZE;
    }

    /**
     * 批次完成后的处理
     * @param importResult
     */
    default void afterBatch(ImportResult importResult) {

    }
}
