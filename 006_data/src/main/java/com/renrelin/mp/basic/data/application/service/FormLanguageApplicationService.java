/*
 * Serves FormLanguageApi by sending writes to FormLanguageService and reads to
 * FormLanguageQueryService. A language records the form pages bound to it as a comma-separated id
 * string in pageIds. bindFormPage edits that string, and deletes are refused while it is
 * non-blank. queryByPage loads the bound pages and the per-language business i18n rows for a whole
 * page of languages in one query each, then joins them per row. Batch create, batch update and
 * page binding run under @Transactional with rollback on any exception.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.FormLanguageApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageDetailRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageListRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormLanguage;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageWithoutContent;
import com.renrelin.mp.basic.data.domain.form.service.FormLanguageService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageQueryService;
import com.renrelin.mp.basic.data.domain.form.service.query.FormLanguageQueryService;
import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nQuery;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nValueDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class FormLanguageApplicationService implements FormLanguageApi {

    private final FormLanguageService formLanguageService;

    private final FormLanguageQueryService formLanguageQueryService;

    private final BusinessI18nQueryService businessI18nQueryService;

    private final FormPageQueryService formPageQueryService;

    public FormLanguageApplicationService(FormLanguageService formLanguageService, FormLanguageQueryService formLanguageQueryService, BusinessI18nQueryService businessI18nQueryService, FormPageQueryService formPageQueryService) {
        this.formLanguageService = formLanguageService;
        this.formLanguageQueryService = formLanguageQueryService;
        this.businessI18nQueryService = businessI18nQueryService;
        this.formPageQueryService = formPageQueryService;
    }

    @Override
    public Long create(FormLanguageCreateReqDto formLanguageCreateReqDto) {
        // The request's fields are copied onto a new FormLanguage, and its i18n list is passed
        // separately for the service to save with it.
        FormLanguage formLanguage = formLanguageService.save(BeanUtils.copyProperties(new FormLanguage(), formLanguageCreateReqDto), formLanguageCreateReqDto.getI18nList());
        return formLanguage.getId();
    }

    @Override
    public void delete(Long id) {
        FormLanguage formLanguage = formLanguageQueryService.queryById(id);
        // A missing id is an error here, while queryById returns null for the same case.
        Optional.ofNullable(formLanguage).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND));
        validateDelete(formLanguage);
        formLanguageService.delete(id);
    }

    @Override
    public void batchDelete(List<Long> ids) {
        List<FormLanguage> formLanguages = formLanguageQueryService.listByIds(ids);
        // Every loaded language is checked before anything is deleted, so one bound language stops
        // the whole batch. Ids that load nothing reach batchDelete unchecked.
        formLanguages.forEach(this::validateDelete);
        formLanguageService.batchDelete(ids);
    }

    private void validateDelete(FormLanguage formLanguage) {
        // Any non-blank pageIds blocks deletion. The one-argument split is on whitespace, so
        // "12,13" yields one token and the length test passes whenever the blank test does.
        if (StringUtils.isNotBlank(formLanguage.getPageIds()) && StringUtils.split(formLanguage.getPageIds()).length > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.FORM_LANGUAGE_HAS_PAGE);
        }
    }

    @Override
    public FormLanguageDetailRespDto queryById(Long id) {
        FormLanguage formLanguage = formLanguageQueryService.queryById(id);
        return formLanguage == null ? null : formLanguage.toDetail();
    }

    @Override
    public Page<FormLanguageListRespDto> queryByPage(FormLanguageQueryReqDto queryReqDto) {
        Page<FormLanguage> page = formLanguageQueryService.queryByPage(queryReqDto);
        List<FormLanguage> formLanguages = page.getDatas();
        // Page ids from all rows are gathered for a single listByIds call. For example, pageIds
        // "3,5" and "5" give [3, 5, 5].
        List<Long> allPageIds = formLanguages.stream()
                .filter(formLanguage -> Objects.nonNull(formLanguage.getPageIds()))
                .flatMap(formLanguage -> Lists.newArrayList(StringUtils.split(formLanguage.getPageIds(), ",")).stream())
                .filter(StringUtils::isNotBlank)
                .map(Long::parseLong).collect(Collectors.toList());
        Map<Long, FormPageRespDto> formPageMap = formPageQueryService.listByIds(allPageIds).stream()
                .map(FormPageWithoutContent::toVo).collect(Collectors.toMap(FormPageRespDto::getId, Function.identity()));
        Map<Long, List<BusinessI18n>> businessI18nMap = queryBusinessI18nMap(formLanguages);
        List<FormLanguageListRespDto> formLanguageListRespDtos = page.getDatas().stream()
                .map(formLanguage -> {
                    FormLanguageListRespDto formLanguageListRespDto = formLanguage.toList();
                    if (StringUtils.isNotBlank(formLanguage.getPageIds())) {
                        // Ids whose page was not found are dropped rather than returned as null
                        // entries.
                        List<FormPageRespDto> pageList = Lists.newArrayList(StringUtils.split(formLanguage.getPageIds(), ",")).stream()
                                .map(pageId -> formPageMap.get(Long.parseLong(pageId)))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList());
                        formLanguageListRespDto.setPageList(pageList);
                    }
                    // A language with no i18n rows has no key in the map, so its language list is
                    // left unset.
                    List<BusinessI18n> businessI18nList = businessI18nMap.get(formLanguage.getId());
                    if (CollectionUtils.isNotEmpty(businessI18nList)) {
                        List<BusinessI18nValueDto> languageList = businessI18nList.stream().map(businessI18n -> new BusinessI18nValueDto(businessI18n.getLang(), businessI18n.getColumnValue())).collect(Collectors.toList());
                        formLanguageListRespDto.setLanguageList(languageList);
                    }
                    return formLanguageListRespDto;
                })
                .collect(Collectors.toList());

        Page<FormLanguageListRespDto> response = new Page<>();
        // Paging fields are copied from the query result, then the data list is replaced by the
        // converted rows.
        BeanUtils.copyProperties(response, page);
        response.setDatas(formLanguageListRespDtos);
        return response;
    }

    @Override
    public void update(FormLanguageModifyReqDto formLanguageModifyReqDto) {
        formLanguageService.modify(BeanUtils.copyProperties(new FormLanguage(), formLanguageModifyReqDto), formLanguageModifyReqDto.getI18nList());
    }

    @Override
    public void updateByNoValid(FormLanguageModifyReqDto formLanguageModifyReqDto) {

    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void batchCreate(List<FormLanguageCreateReqDto> createReqDtoList) {
        // Items are created in list order through create. rollbackFor = Exception.class extends
        // rollback to checked exceptions.
        createReqDtoList.forEach(this::create);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void batchUpdate(List<FormLanguageModifyReqDto> updateReqDtoList) {
        updateReqDtoList.forEach(this::update);
    }

    /**
     * Names the same table and column that queryBusinessI18nMap reads the i18n rows from.
     */
    @EnableI18nQuery(tableName = "bd_form_language", columnNames = "language", entityClass = FormLanguageDetailRespDto.class)
    @Override
    public List<FormLanguageDetailRespDto> listByCodes(List<String> codes) {
        List<FormLanguage> formLanguages = formLanguageQueryService.listByCodes(codes);
        return formLanguages.stream()
                .map(FormLanguage::toDetail)
                .collect(Collectors.toList());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void bindFormPage(Long pageId, List<String> languageCodes, boolean isDelete) {
        // With codes given, the page id is added to or removed from each of those languages. For
        // example, pageIds "3,5" with page 7 and isDelete false becomes the set {3, 5, 7}. The
        // joined order follows the HashSet, not the stored order, and removing from blank pageIds
        // stores "".
        if (CollectionUtils.isNotEmpty(languageCodes)) {
            List<FormLanguage> formLanguages = formLanguageQueryService.listByCodes(languageCodes);
            formLanguages.forEach(formLanguage -> {
                String pageIdsStr = formLanguage.getPageIds();
                HashSet<String> pageIds = null;
                if (StringUtils.isNotBlank(pageIdsStr)) {
                    pageIds = Sets.newHashSet(StringUtils.split(pageIdsStr, ","));
                    if (isDelete) {
                        pageIds.remove(String.valueOf(pageId));
                    } else {
                        pageIds.add(String.valueOf(pageId));
                    }
                } else {
                    pageIds = new HashSet<>();
                    if (!isDelete) {
                        pageIds.add(String.valueOf(pageId));
                    }
                }
                // A fresh object that carries only the id and the new pageIds is passed to modify.
                FormLanguage update = new FormLanguage();
                update.setId(formLanguage.getId());
                update.setPageIds(StringUtils.join(pageIds, ","));
                formLanguageService.modify(update);
            });
        } else {
            // 表单页面当前绑定的语言
            List<FormLanguage> formLanguages = formLanguageQueryService.queryByPageId(pageId);
            formLanguages.forEach(formLanguage -> {
                FormLanguage update = new FormLanguage();
                update.setId(formLanguage.getId());
                // This clears the whole pageIds value of each language bound to the page, not only
                // this page's id.
                update.setPageIds("");
                formLanguageService.modify(update);
            });
        }
    }

    private Map<Long, List<BusinessI18n>> queryBusinessI18nMap(List<FormLanguage> formLanguages) {
        List<Long> formLanguageIds = formLanguages.stream().map(Entity::getId).collect(Collectors.toList());

        // 根据businessId查询多语言表
        List<BusinessI18n> allBusinessI18nList = businessI18nQueryService.findByTableNameAndColumnNameInAndBusinessIdIn("bd_form_language", Lists.newArrayList("language"), formLanguageIds);
        // Rows are grouped by businessId, which is the form language id passed in the query.
        Map<Long, List<BusinessI18n>> businessI18nMap = allBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getBusinessId));
        return businessI18nMap;
    }

}
