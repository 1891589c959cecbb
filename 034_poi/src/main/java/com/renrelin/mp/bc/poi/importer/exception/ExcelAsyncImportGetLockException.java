/*
 * Unchecked, message-only exception; its Javadoc ties it to failing to take the async import lock.
 */
package com.renrelin.mp.bc.poi.importer.exception;

/**
 * 异步导入获取导入锁失败
 */
public class ExcelAsyncImportGetLockException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ExcelAsyncImportGetLockException(String message) {
        super(message);
    }
}
