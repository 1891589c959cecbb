/*
 * Response item for one system info translation, carrying its domain, code, language and
 * translated value. The fields mirror the create request one to one. The class holds plain strings
 * only, with no conversion or defaults, so unset fields come back as null.
 */
package com.renrelin.mp.bbc.i18n.api.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 系统信息的一条翻译：同一编码每种语言一条
 */
@Schema(title = "系统语言dto")
public class SystemInfoI18nRespDto {

    @Schema(title = "所属领域")
    private String domain;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "语言")
    private String lang;

    @Schema(title = "翻译值")
    private String value;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
