/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.renrelin.mp.bc.poi.importer.exception;

/**
 * Excel导入异常
 */
public class ExcelImportException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ExcelImportException(String message) {
        super(message);
    }
}
