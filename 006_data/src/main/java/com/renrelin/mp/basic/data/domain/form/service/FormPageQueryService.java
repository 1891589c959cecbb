/*
 * Reads pages and their version history. Searches go through FormPageQueryBean. Paged searches run
 * two queries with the same bean: a list query that uses the request's paging, and a count query
 * for the total. Both results go into a Page together with the request's current page and page
 * size. History lookups use FormPageHisRepository by id, by code and version, or by code with
 * newest first.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.form.dto.FormPageHisQueryDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormPage;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageHis;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageWithoutContent;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageHisRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageRepository;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormPageQueryBean;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 页面表单查询服务
 */

public class FormPageQueryService {

    private final FormPageRepository formPageRepository;
    private final FormPageHisRepository formPageHisRepository;

    public FormPageQueryService(FormPageRepository formPageRepository, FormPageHisRepository formPageHisRepository) {
        this.formPageRepository = formPageRepository;
        this.formPageHisRepository = formPageHisRepository;
    }

    public FormPage queryById(Long id) {
        return formPageRepository.findOne(id);
    }

    /**
     * The list and the total are separate queries. A write that happens between them can make the
     * total differ from what the list shows.
     */
    public Page<FormPage> page(FormPageQueryReqDto queryDto) {
        FormPageQueryBean queryBean = new FormPageQueryBean(queryDto);
        List<FormPage> list = formPageRepository.searchPageByQueryBean(queryBean, queryDto);
        long total = formPageRepository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    /**
     * Follows the same steps as page, but loads the lighter FormPageWithoutContent rows. The total
     * still comes from countByQueryBean.
     */
    public Page<FormPageWithoutContent> pageWithoutContent(FormPageQueryReqDto queryDto) {
        FormPageQueryBean queryBean = new FormPageQueryBean(queryDto);
        List<FormPageWithoutContent> list = formPageRepository.searchPageWithoutContentByQueryBean(queryBean, queryDto);
        long total = formPageRepository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    /**
     * Filters the same way as the paged searches but returns all matches in one list, with no
     * paging or total.
     */
    public List<FormPageMinRespDto> queryMinList(FormPageQueryReqDto queryDto) {
        FormPageQueryBean queryBean = new FormPageQueryBean(queryDto);
        return formPageRepository.searchMinListByQueryBean(queryBean);
    }

    /**
     * Only groupId is set, so the count covers every page in the group.
     */
    public Long countByGroupId(Long groupId) {
        FormPageQueryBean queryBean = new FormPageQueryBean();
        queryBean.setGroupId(groupId);
        return formPageRepository.countByQueryBean(queryBean);
    }

    /**
     * Counts pages with this code in any app instance, because only the code is set.
     */
    public Long countByCode(String code) {
        FormPageQueryBean queryBean = new FormPageQueryBean();
        queryBean.setCode(code);
        return formPageRepository.countByQueryBean(queryBean);
    }

    /**
     * If several pages share the code, the first one returned is used. If none match, the result
     * is null.
     */
    public FormPage getByCode(String code) {
        FormPageQueryBean queryBean = new FormPageQueryBean();
        queryBean.setCode(code);
        List<FormPage> formPages = formPageRepository.searchByQueryBean(queryBean);
        return formPages.isEmpty() ? null : formPages.get(0);
    }

    /**
     * A null or empty list returns an empty list at once, with no query.
     */
    public List<FormPage> listByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return formPageRepository.findByIdIn(ids);
    }

    /**
     * Returns null for an unknown history id.
     */
    public FormPageHis queryHisById(Long hisId) {
        return formPageHisRepository.findOne(hisId);
    }

    /**
     * The version of the page with the code, null when it has none of that number.
     */
    public FormPageHis getHisByCodeAndVersion(String code, Integer version) {
        List<FormPageHis> list = formPageHisRepository.findByCodeAndVersion(code, version);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The versions of the page with the code, newest first.
     */
    public List<FormPageHis> listHisByCode(String code) {
        return formPageHisRepository.findByCodeOrderByVersionDesc(code);
    }

    /**
     * The total counts every version of the code, and the request supplies the paging for the
     * list. Ten versions with a page size of 5 give two pages.
     */
    public Page<FormPageHis> pageHis(FormPageHisQueryDto queryDto) {
        List<FormPageHis> list = formPageHisRepository.findByCodeEqualsOrderByVersionDesc(queryDto.getCode(), queryDto);
        long total = formPageHisRepository.countByCode(queryDto.getCode());
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }
}
