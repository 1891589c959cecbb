/*
 * One language's value of a business field: a language tag and its text. The two-argument
 * constructor fills both fields. The no-argument one leaves both null for later setters.
 */
package com.renrelin.mp.bbc.i18n.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "字段多语言值对象")
public class BusinessI18nValueDto {

    @Schema(title = "语言")
    private String lang;

    @Schema(title = "字段值")
    private String value;

    public BusinessI18nValueDto() {
    }

    public BusinessI18nValueDto(String lang, String value) {
        this.lang = lang;
        this.value = value;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
