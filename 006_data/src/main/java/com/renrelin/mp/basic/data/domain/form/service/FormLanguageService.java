/*
 * Adds save and modify variants for language entries on top of CommonService, and each variant
 * takes a list of translated columns. Both are marked @EnableI18nCreate, with the list tagged
 * @I18nParam for table bd_form_language. Neither body reads the list itself.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.domain.form.entity.FormLanguage;
import com.renrelin.mp.basic.data.domain.form.repository.FormLanguageRepository;
import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nCreate;
import com.renrelin.mp.bbc.i18n.api.annotation.I18nParam;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

import java.util.List;

public class FormLanguageService extends CommonService<FormLanguage, Long> {

    private final FormLanguageRepository formLanguageRepository;

    public FormLanguageService(FormLanguageRepository formLanguageRepository) {
        super(formLanguageRepository);
        this.formLanguageRepository = formLanguageRepository;
    }

    @EnableI18nCreate
    public FormLanguage save(FormLanguage formLanguage,
                             @I18nParam(tableName = "bd_form_language") List<BusinessI18nColumnDto> i18nList) {
        return super.save(formLanguage);
    }

    @EnableI18nCreate
    public Long modify(FormLanguage formLanguage,
                       @I18nParam(tableName = "bd_form_language") List<BusinessI18nColumnDto> i18nList) {
        return super.modify(formLanguage);
    }
}
