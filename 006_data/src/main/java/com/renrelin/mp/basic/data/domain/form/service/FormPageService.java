/*
 * Writes pages and their version history. Create, batch create and modify work directly on
 * FormPageRepository. Both delete methods remove the history rows whose page ids match the deleted
 * pages. createHis stores a snapshot of a page as a new history row. getNotNull loads a page and
 * fails with OBJECT_NOT_FOUND when it is missing.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.domain.form.entity.FormPage;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageHis;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageHisRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageRepository;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 页面表单服务
 */

public class FormPageService {

    private final FormPageRepository formPageRepository;
    private final FormPageHisRepository formPageHisRepository;

    public FormPageService(FormPageRepository formPageRepository, FormPageHisRepository formPageHisRepository) {
        this.formPageRepository = formPageRepository;
        this.formPageHisRepository = formPageHisRepository;
    }

    /**
     * The id is read after save, so save must fill it in on the entity.
     */
    public Long create(FormPage formPage) {
        formPageRepository.save(formPage);
        return formPage.getId();
    }

    /**
     * Writes all pages in one batch call. No ids are returned.
     */
    public void batchCreate(Collection<FormPage> formPages) {
        formPageRepository.batchInsert(formPages);
    }

    /**
     * The update is keyed by the page's own id.
     */
    public void modify(FormPage formPage) {
        formPageRepository.updateById(formPage, formPage.getId());
    }

    /**
     * The page goes with all its versions.
     */
    public void delete(Long id) {
        // The page is deleted first and its history rows after that, matched by page id.
        formPageRepository.delete(id);
        formPageHisRepository.deleteByFormPageIdIn(Collections.singletonList(id));
    }

    /**
     * Deletes the tenant's pages of the entity with all their versions, and returns them.
     */
    public List<FormPage> deleteByEntityCode(String entityCode, Long tenantId) {
        // The pages are loaded before deleting so their ids are known for the history cleanup and
        // can be returned to the caller.
        List<FormPage> formPages = formPageRepository.findByEntityCodeAndTenantId(entityCode, tenantId);
        // With no matching pages, nothing is deleted and an empty list comes back.
        if (!formPages.isEmpty()) {
            formPageRepository.deleteByEntityCodeAndTenantId(entityCode, tenantId);
            formPageHisRepository.deleteByFormPageIdIn(formPages.stream().map(FormPage::getId).collect(Collectors.toList()));
        }
        return formPages;
    }

    /**
     * Keeps the page as it is now as the version it carries.
     */
    public void createHis(FormPage formPage) {
        // FormPageHis.fromFormPage builds the history row from the page's current state.
        formPageHisRepository.save(FormPageHis.fromFormPage(formPage));
    }

    /**
     * Throws OBJECT_NOT_FOUND with the id for a missing page. Use queryById in
     * FormPageQueryService when null is wanted instead.
     */
    public FormPage getNotNull(Long id) {
        FormPage formPage = this.formPageRepository.findOne(id);
        AssertUtil.notNull(formPage, BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        return formPage;
    }
}
