/*
 * Shared base for import rows, holding the kind of change to apply and an error text built up
 * across checks.
 */
package com.renrelin.mp.bc.common.api.dto;

import com.renrelin.mp.bc.common.api.enums.ImportType;

/**
 * description: ImportCommonDto
 *   导入的公共DTO
 *
 */
public class ImportCommonDto {
    // 新增/修改/删除
    private ImportType importType;
    // 错误信息
    private String errorMsg = "";

    /**
     * 追加异常信息
     */
    public void appendErrorMsg(String errorMsg) {
        // Each message gets a trailing semicolon, so "a" then "b" gives "a;b;"; a null argument is
        // appended as "null;".
        this.errorMsg += (errorMsg + ";");
    }

    public ImportType getImportType() {
        return importType;
    }

    public void setImportType(ImportType importType) {
        this.importType = importType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
