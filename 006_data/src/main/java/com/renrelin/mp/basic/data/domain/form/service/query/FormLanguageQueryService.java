/*
 * Serves queries for form language items: it passes its repository to the generic query base
 * class, supplies a FormLanguageQueryBean built from each request DTO, and adds two lookups that
 * forward straight to the repository.
 */
package com.renrelin.mp.basic.data.domain.form.service.query;

import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageQueryReqDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormLanguage;
import com.renrelin.mp.basic.data.domain.form.repository.FormLanguageRepository;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormLanguageQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;

import java.util.List;

/**
 * @Description 表单国际化项目查询接口
 */
public class FormLanguageQueryService extends CommonQueryBeanQueryService<FormLanguage, FormLanguageQueryBean, FormLanguageQueryReqDto, Long> {

    /**
     * Kept with its concrete type so the repository's own group count and page lookup can be
     * called; the base class receives the same instance through super.
     */
    private final FormLanguageRepository formLanguageRepository;

    public FormLanguageQueryService(final FormLanguageRepository formLanguageRepository) {
        super(formLanguageRepository);
        this.formLanguageRepository = formLanguageRepository;
    }

    @Override
    public FormLanguageQueryBean getCommonQueryBean(FormLanguageQueryReqDto queryReqDto) {
        return new FormLanguageQueryBean(queryReqDto);
    }

    /**
     * 根据分组id获取该分组下国际化项目数量
     *
     * @param groupId 分组id
     * @return 数量
     */
    public Long countByGroupId(Long groupId) {
        return formLanguageRepository.countByGroupId(groupId);
    }

    /**
     * 根据页面id查询表单国际化项目列表
     *
     * @param pageId 页面id
     * @return 表单国际化项目
     */
    public List<FormLanguage> queryByPageId(Long pageId) {
        // Returns whatever the repository's containing lookup finds for the page id, with no
        // further filtering or ordering here.
        return formLanguageRepository.findByPageIdsContaining(pageId);
    }
}
