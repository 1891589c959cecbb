package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.domain.form.entity.FormPage;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageRepository;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;

import java.util.Collection;

/**
 * 页面表单服务
 */

public class FormPageService {

    private final FormPageRepository formPageRepository;

    public FormPageService(FormPageRepository formPageRepository) {
        this.formPageRepository = formPageRepository;
    }

    /**
     * Returns the id the entity holds after save.
     */
    public Long create(FormPage formPage) {
        formPageRepository.save(formPage);
        return formPage.getId();
    }

    /**
     * All pages go in one batch insert call.
     */
    public void batchCreate(Collection<FormPage> formPages) {
        formPageRepository.batchInsert(formPages);
    }

    public void modify(FormPage formPage) {
        formPageRepository.updateById(formPage, formPage.getId());
    }

    public void delete(Long id) {
        formPageRepository.delete(id);
    }

    /**
     * Unlike queryById, this never returns null. A missing id fails with OBJECT_NOT_FOUND,
     * carrying the id.
     */
    public FormPage getNotNull(Long id) {
        FormPage formPage = this.formPageRepository.findOne(id);
        AssertUtil.notNull(formPage, BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        return formPage;
    }
}
