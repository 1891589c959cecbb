/*
 * Response item for a form language pack. It extends CommonListRespDto with an ID, a code, a list
 * of per-field i18n values and a list of form pages. Both lists are stored and returned as the
 * same references the setters receive, with no copying.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nValueDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "表单语言列表dto")
public class FormLanguageListRespDto extends CommonListRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    /**
     * Each entry is a BusinessI18nValueDto holding translated values for a field, per its title.
     */
    @Schema(title = "字段多语言列表")
    private List<BusinessI18nValueDto> languageList;

    /**
     * Holds whole FormPageRespDto objects, one per form page, rather than bare IDs.
     */
    @Schema(title = "表单页面id")
    private List<FormPageRespDto> pageList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BusinessI18nValueDto> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<BusinessI18nValueDto> languageList) {
        this.languageList = languageList;
    }

    public List<FormPageRespDto> getPageList() {
        return pageList;
    }

    public void setPageList(List<FormPageRespDto> pageList) {
        this.pageList = pageList;
    }
}
