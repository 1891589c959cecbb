/*
 * Holds shared constants: file-extension strings and import/export defaults such as header row
 * count, maximum handled rows, timeouts, batch size and cache size.
 */
package com.renrelin.mp.bc.poi;

/**
 * 工作中常用的一些常量
 *
 */
public class Constants {

    // ------- file suffix ---------
    public static final String CSV = "csv";
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";

    /**
     * Throwing here blocks instantiation even through reflection, so only the static fields are
     * used.
     */
    private Constants() {
        throw new UnsupportedOperationException();
    }

    // ------- import and export常量 --------------
    /**
     * 默认的标题头行数
     */
    public static final Integer DEFAULT_HEAD_ROW_NUMS = 1;
    /**
     * 默认最大处理行数
     */
    public static final Integer DEFAULT_MAX_HANDLE_ROW_NUMS = 10000;
    /**
     * 60 * 60 gives 3600 seconds, one hour.
     */
    public static final long IMPORT_LOCK_TIMEOUT_SECONDS = 60 * 60;
    public static final int IMPORT_RESULT_TIMEOUT_SECONDS = 60 * 60;
    public static final Integer DEFAULT_BATCH_SIZE = 100;
    public static final int DEFAULT_CACHE_SIZE = 10;

}
