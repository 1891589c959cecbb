/*
 * Result of an office conversion, carried as a mutable bean: the link to the converted file and
 * which converter produced it.
 */
package com.renrelin.mp.file.api.office.vo;

import com.renrelin.mp.file.api.office.ConvertType;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "Office文件转换结果")
public class OfficeConvertResultVo {
    @Schema(title = "转换后的文件链接")
    private String convertedFileUrl;

    @Schema(title = "转换类型")
    private ConvertType convertType;

    /**
     * Leaves both fields null, for code that fills the bean through its setters.
     */
    public OfficeConvertResultVo() {
    }

    /**
     * Sets both values at once and stores null as given.
     */
    public OfficeConvertResultVo(String convertedFileUrl, ConvertType convertType) {
        this.convertedFileUrl = convertedFileUrl;
        this.convertType = convertType;
    }

    public String getConvertedFileUrl() {
        return convertedFileUrl;
    }

    public void setConvertedFileUrl(String convertedFileUrl) {
        this.convertedFileUrl = convertedFileUrl;
    }

    public ConvertType getConvertType() {
        return convertType;
    }

    public void setConvertType(ConvertType convertType) {
        this.convertType = convertType;
    }
}
