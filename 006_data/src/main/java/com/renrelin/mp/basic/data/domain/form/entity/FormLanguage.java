/*
 * Stores one form-language entry in bd_form_language. An entry is a key code in one language, tied
 * to a page group, with the ids of the pages that use it held as one comma-separated string.
 * toDetail and toList copy it into the detail and list response dtos, each with this row's id.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageDetailRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageListRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 自由表单-多语言
 */
@Table(name = "bd_form_language")
public class FormLanguage extends BusinessEntityWithAppInstance {

    /**
     * 编码（多语言键）
     */
    private String code;

    /**
     * 语言
     */
    private String language;

    /**
     * 页面分组ID
     */
    private Long groupId;

    /**
     * 使用该词条的页面ID，逗号分隔
     */
    private String pageIds;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }


    public FormLanguageDetailRespDto toDetail() {
        // pageIds is copied as the stored string; it is not split into ids here.
        FormLanguageDetailRespDto respDto = BeanUtils.copyProperties(new FormLanguageDetailRespDto(), this);
        // The id is set explicitly after the bean copy, so the dto always names this row.
        respDto.setId(this.getId());
        return respDto;
    }

    public FormLanguageListRespDto toList() {
        FormLanguageListRespDto respDto = BeanUtils.copyProperties(new FormLanguageListRespDto(), this);
        // Same step as in toDetail: the list dto gets the row id set after the copy.
        respDto.setId(this.getId());
        return respDto;
    }

}
