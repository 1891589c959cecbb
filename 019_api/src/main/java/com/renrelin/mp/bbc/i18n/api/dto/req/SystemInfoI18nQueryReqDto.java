/*
 * Paged query over system info translations. Paging settings come from PageParam, and the same
 * four fields as the create request are added: domain, code, language and value. Each field is an
 * optional string with no validation annotation, and getters return exactly what was set.
 */
package com.renrelin.mp.bbc.i18n.api.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 系统语言分页查询条件，为空的条件不参与过滤
 */
@Schema(title = "系统语言查询dto")
public class SystemInfoI18nQueryReqDto extends PageParam {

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
