/*
 * Manages a tree of form page groups and keeps a menu entry in step with each group. Writes go to
 * the group services inside a transaction and are then mirrored to MenuApi. MenuApi is fetched
 * from the Spring ApplicationContext handed in through setApplicationContext, so that callback has
 * to have run before any create, modify or delete. Deletion is allowed only for a group with no
 * child groups and, depending on its type, no pages or language entries. Reading builds the tree
 * in memory from a flat list, taking level-one groups as roots and attaching the rest under their
 * parent id; listIdAndCodes flattens that tree again.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.FormPageGroupApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageGroupRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupLevelEnum;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.IdCodeDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageGroup;
import com.renrelin.mp.basic.data.domain.form.service.FormPageGroupQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageGroupService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageQueryService;
import com.renrelin.mp.basic.data.domain.form.service.query.FormLanguageQueryService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.menu.MenuApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;

public class FormPageGroupApplicationService implements FormPageGroupApi, ApplicationContextAware {
    /**
     * Set by Spring through setApplicationContext rather than the constructor, and used only to
     * look up MenuApi each time a menu step runs.
     */
    private ApplicationContext applicationContext;
    private final FormPageGroupService formPageGroupService;
    private final FormPageGroupQueryService formPageGroupQueryService;
    private final FormPageQueryService formPageQueryService;
    private final FormLanguageQueryService formLanguageQueryService;

    public FormPageGroupApplicationService(FormPageGroupService formPageGroupService,
                                           FormPageGroupQueryService formPageGroupQueryService,
                                           FormPageQueryService formPageQueryService,
                                           FormLanguageQueryService formLanguageQueryService) {
        this.formPageGroupService = formPageGroupService;
        this.formPageGroupQueryService = formPageGroupQueryService;
        this.formPageQueryService = formPageQueryService;
        this.formLanguageQueryService = formLanguageQueryService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(@Valid FormPageGroupCreateReqDto createReqDto) {
        FormPageGroup formPageGroup = FormPageGroup.fromCreateReqDto(createReqDto);
        // The group is stored first, and the same object is then turned into the menu DTO. If the
        // menu call throws, the exception leaves this transactional method and the group insert is
        // rolled back with it.
        long id = formPageGroupService.create(formPageGroup);
        createMenuAndAppInstanceResource(formPageGroup);
        return id;
    }

    private void createMenuAndAppInstanceResource(FormPageGroup formPageGroup) {
        MenuApi menuApi = applicationContext.getBean(MenuApi.class);
        menuApi.createByFormGroup(formPageGroup.toFormGroupDto());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(@Valid FormPageGroupModifyReqDto modifyReqDto) {
        // The domain service returns the updated group, and the menu is updated from that state
        // rather than from the request DTO.
        FormPageGroup formPageGroup = formPageGroupService.modify(modifyReqDto);
        updateMenuAndAppInstanceResource(formPageGroup);
    }

    private void updateMenuAndAppInstanceResource(FormPageGroup formPageGroup) {
        MenuApi menuApi = applicationContext.getBean(MenuApi.class);
        menuApi.modifyByFormGroup(formPageGroup.toFormGroupDto());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Long id) {
        FormPageGroup formPageGroup = formPageGroupQueryService.queryById(id);
        if (formPageGroup == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        // Checks run in a fixed order: existence, then child groups, then content of the group's
        // type. The first failing check decides the error code.
        Long childCount = formPageGroupQueryService.countByParentId(id);
        if (childCount > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.FORM_PAGE_GROUP_HAS_CHILD);
        }

        if (FormPageGroupTypeEnum.FORM.equals(formPageGroup.getType())) {
            Long pageCount = formPageQueryService.countByGroupId(formPageGroup.getId());
            if (pageCount > 0) {
                throw new BaseI18nException(BasicDataApiResultCode.FORM_PAGE_GROUP_HAS_PAGE);
            }
        } else if (FormPageGroupTypeEnum.LANGUAGE.equals(formPageGroup.getType())) {
            Long pageCount = formLanguageQueryService.countByGroupId(formPageGroup.getId());
            if (pageCount > 0) {
                throw new BaseI18nException(BasicDataApiResultCode.FORM_PAGE_GROUP_HAS_LANGUAGE);
            }
        }

        formPageGroupService.delete(id);
        // The group was loaded before deletion, so its id is still at hand for removing the
        // matching menu.
        deleteMenuAndAppInstanceResource(formPageGroup);

    }

    private void deleteMenuAndAppInstanceResource(FormPageGroup formPageGroup) {
        MenuApi menuApi = applicationContext.getBean(MenuApi.class);
        menuApi.deleteByFormGroup(formPageGroup.getId());
    }

    @Override
    public List<FormPageGroupRespDto> listAll(FormPageGroupTypeEnum type, Long appInstanceId) {
        // Example: groups 1 (level one), 5 and 3 (parent 1) and 8 (parent 5) give one root 1 with
        // children 3 then 5, and 8 under 5; roots and each sibling list are sorted by id. Every
        // non-root group needs a non-null parent id, since grouping by a null key throws. A group
        // whose parent is not in this list is never reached and is left out of the result.
        List<FormPageGroup> allFormPageGroupList = formPageGroupQueryService.findByType(type, appInstanceId);

        //对应根节点
        List<FormPageGroup> rootList = allFormPageGroupList.stream()
                .filter(formPageGroup -> Objects.equals(FormPageGroupLevelEnum.ONE.getLevel(), formPageGroup.getLevel()))
                .sorted(Comparator.comparing(FormPageGroup::getId))
                .collect(Collectors.toList());

        //非根节点map
        Map<Long, List<FormPageGroup>> childMap = allFormPageGroupList.stream()
                .filter(formPageGroup -> !Objects.equals(FormPageGroupLevelEnum.ONE.getLevel(), formPageGroup.getLevel()))
                .collect(Collectors.groupingBy(FormPageGroup::getParentId));

        //根据根节点递归收集
        return rootList.stream().map(root -> recursion(root, childMap)).collect(Collectors.toList());
    }

    /**
     * Builds the tree depth-first, taking each node's children from childMap by its id and
     * converting them before setting them. Children therefore stay null on leaves rather than
     * becoming an empty list.
     */
    private FormPageGroupRespDto recursion(FormPageGroup parent, Map<Long, List<FormPageGroup>> childMap) {
        FormPageGroupRespDto parentDto = parent.toRespDto();
        List<FormPageGroup> childList = childMap.get(parent.getId());
        if (CollectionUtils.isNotEmpty(childList)) {
            List<FormPageGroupRespDto> childDtoList = childList.stream()
                    .sorted(Comparator.comparing(FormPageGroup::getId))
                    .map(child -> recursion(child, childMap)).collect(Collectors.toList());
            parentDto.setChildren(childDtoList);
        }
        return parentDto;
    }


    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Id and code of every group of the tree listAll gives, parents before their children.
     */
    @Override
    public List<IdCodeDto> listIdAndCodes(FormPageGroupTypeEnum type, Long appInstanceId) {
        List<IdCodeDto> result = new ArrayList<>();
        addIdAndCodes(listAll(type, appInstanceId), result);
        return result;
    }

    private void addIdAndCodes(List<FormPageGroupRespDto> groups, List<IdCodeDto> result) {
        // A null list marks a leaf, because recursion only sets children when there are some.
        if (groups == null) {
            return;
        }
        for (FormPageGroupRespDto group : groups) {
            IdCodeDto idCode = new IdCodeDto();
            idCode.setId(group.getId());
            idCode.setCode(group.getCode());
            result.add(idCode);
            addIdAndCodes(group.getChildren(), result);
        }
    }
}
