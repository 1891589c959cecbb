/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package com.renrelin.mp.bc.poi.exporter.exception;

/**
 * Excel导出异常
 */
public class ExcelExportException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ExcelExportException(String message) {
        super(message);
    }
}
