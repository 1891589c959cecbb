/*
 * Implements the frontend component API for two kinds of record, categories and the components
 * filed under them, all through one FrontendComponentService. Creates and code changes are checked
 * against existing code names first. Gets, modifies, enables and disables load the record and fail
 * with OBJECT_NOT_EXIST when it is missing. Enabling and disabling return early when the flag
 * already has the wanted value, and a category cannot be disabled or deleted while the service
 * counts enabled components in it. Paged queries count first and return an empty page, without
 * running the page query, when the count is zero.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.frontendcomponent.FrontendComponentApi;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentCategoryVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentListVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentPageVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponent;
import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponentCategory;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentCategoryQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentWithCategoryQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.result.FrontendComponentWithCategoryName;
import com.renrelin.mp.basic.data.domain.frontendcomponent.service.FrontendComponentService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.validation.annotation.Validated;

/**
 * 前端组件 application 接口实现
 *
 */
@Validated
public class FrontendComponentApplicationService implements FrontendComponentApi {
    private final FrontendComponentService frontendComponentService;

    public FrontendComponentApplicationService(FrontendComponentService frontendComponentService) {
        this.frontendComponentService = frontendComponentService;
    }

    @Override
    public Long createFrontendComponentCategory(FrontendComponentCategoryCreateDto dto) {
        // Code names must be unique among categories. The check runs before anything is built, so
        // a duplicate creates nothing.
        if (frontendComponentService.checkCategoryCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(BasicDataApiResultCode.FRONTEND_COMPONENT_CATEGORY_CODE_EXISTED);
        }
        FrontendComponentCategory category = FrontendComponentCategory.fromFrontendComponentCategoryCreateDto(dto);
        frontendComponentService.createFrontendComponentCategory(category);
        // The id is read from the category after the create call, so the service has to set the
        // generated id on this same object.
        return category.getId();
    }

    @Override
    public FrontendComponentCategoryVo getFrontendComponentCategory(Long id) {
        FrontendComponentCategory category = frontendComponentService.getFrontendComponentCategory(id);
        if (category == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        return category.toFrontendComponentCategoryVo();
    }

    @Override
    public void modifyFrontendComponentCategory(FrontendComponentCategoryModifyDto dto) {
        FrontendComponentCategory category = frontendComponentService.getFrontendComponentCategory(dto.getId());
        if (category == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // The uniqueness check runs only when the code name changes, so saving a category with its
        // own code does not collide with itself.
        if (!category.getCodeName().equals(dto.getCodeName()) && frontendComponentService.checkCategoryCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(BasicDataApiResultCode.FRONTEND_COMPONENT_CATEGORY_CODE_EXISTED);
        }
        category.update(dto);
        frontendComponentService.updateFrontendComponentCategory(category);
    }

    @Override
    public void enableFrontendComponentCategory(Long id) {
        FrontendComponentCategory category = frontendComponentService.getFrontendComponentCategory(id);
        if (category == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // A null flag is treated as not enabled, so it is set to true and saved.
        if (Boolean.TRUE.equals(category.getEnabled())) {
            return;
        }
        category.setEnabled(true);
        frontendComponentService.updateFrontendComponentCategory(category);
    }

    @Override
    public void disableFrontendComponentCategory(Long id) {
        FrontendComponentCategory category = frontendComponentService.getFrontendComponentCategory(id);
        if (category == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // A null flag is not FALSE, so it goes on through the component check and is then stored
        // as false.
        if (Boolean.FALSE.equals(category.getEnabled())) {
            return;
        }
        // Disabling is refused while countEnabledFrontendComponent reports any component for this
        // category.
        if (frontendComponentService.countEnabledFrontendComponent(id) > 0L) {
            throw new BaseI18nException(BasicDataApiResultCode.FRONTEND_COMPONENT_ENABLED_IN_CATEGORY);
        }
        category.setEnabled(false);
        frontendComponentService.updateFrontendComponentCategory(category);
    }

    @Override
    public void deleteFrontendComponentCategory(Long id) {
        // Deletion uses the same count as disabling and does not load the category first, so an
        // unknown id goes straight to the service's delete.
        if (frontendComponentService.countEnabledFrontendComponent(id) > 0L) {
            throw new BaseI18nException(BasicDataApiResultCode.FRONTEND_COMPONENT_IN_CATEGORY);
        }
        frontendComponentService.deleteFrontendComponentCategory(id);
    }

    @Override
    public List<FrontendComponentCategoryVo> listFrontendComponentCategory(boolean enabledOnly) {
        // Each category is mapped one to one to a view; enabledOnly is passed to the service as
        // given.
        return frontendComponentService.listFrontendComponentCategory(enabledOnly).stream()
                .map(FrontendComponentCategory::toFrontendComponentCategoryVo).collect(Collectors.toList());
    }

    @Override
    public Page<FrontendComponentCategoryVo> queryFrontendComponentCategory(FrontendComponentCategoryPageDto dto) {
        FrontendComponentCategoryQueryBean queryBean = FrontendComponentCategoryQueryBean.fromFrontendComponentCategoryPageDto(dto);
        // Example: a filter matching nothing gives count 0 and a page with the request's current
        // page and page size, total 0 and no rows. Otherwise the same count is reported as the
        // total next to the fetched rows.
        long count = frontendComponentService.countFrontendComponentCategory(queryBean);
        if (count <= 0L) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<FrontendComponentCategory> list = frontendComponentService.pageQueryFrontendComponentCategory(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, list.stream().map(FrontendComponentCategory::toFrontendComponentCategoryVo)
                .collect(Collectors.toList()));
    }

    @Override
    public Long createFrontendComponent(FrontendComponentCreateDto dto) {
        // Component code names are checked for uniqueness the same way as category codes, and the
        // id is again read back from the created object.
        if (frontendComponentService.checkComponentCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(BasicDataApiResultCode.FRONTEND_COMPONENT_CODE_EXISTED);
        }
        FrontendComponent frontendComponent = FrontendComponent.fromFrontendComponentCreateDto(dto);
        frontendComponentService.createFrontendComponent(frontendComponent);
        return frontendComponent.getId();
    }

    @Override
    public FrontendComponentVo getFrontendComponent(Long id) {
        FrontendComponent frontendComponent = frontendComponentService.getFrontendComponent(id);
        if (frontendComponent == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // The view needs the category's name, so the category is loaded by the component's
        // category id; that id has to resolve to a category.
        FrontendComponentCategory category = frontendComponentService.getFrontendComponentCategory(frontendComponent.getCategoryId());
        return frontendComponent.toFrontendComponentVo(category.getName());
    }

    @Override
    public void modifyFrontendComponent(FrontendComponentModifyDto dto) {
        FrontendComponent frontendComponent = frontendComponentService.getFrontendComponent(dto.getId());
        if (frontendComponent == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // As with categories, only a changed code name is checked against existing ones.
        if (!frontendComponent.getCodeName().equals(dto.getCodeName()) && frontendComponentService.checkComponentCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(BasicDataApiResultCode.FRONTEND_COMPONENT_CODE_EXISTED);
        }
        frontendComponent.update(dto);
        frontendComponentService.updateFrontendComponent(frontendComponent);
    }

    @Override
    public void enableFrontendComponent(Long id) {
        FrontendComponent frontendComponent = frontendComponentService.getFrontendComponent(id);
        if (frontendComponent == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // Follows the same early-return pattern as categories, so an already enabled component is
        // not saved again.
        if (Boolean.TRUE.equals(frontendComponent.getEnabled())) {
            return;
        }
        frontendComponent.setEnabled(true);
        frontendComponentService.updateFrontendComponent(frontendComponent);
    }

    @Override
    public void disableFrontendComponent(Long id) {
        FrontendComponent frontendComponent = frontendComponentService.getFrontendComponent(id);
        if (frontendComponent == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        if (Boolean.FALSE.equals(frontendComponent.getEnabled())) {
            return;
        }
        // Unlike a category, a component can be disabled without any further check.
        frontendComponent.setEnabled(false);
        frontendComponentService.updateFrontendComponent(frontendComponent);
    }

    @Override
    public void deleteFrontendComponent(Long id) {
        // Passed straight to the service with no existence check here.
        frontendComponentService.deleteFrontendComponent(id);
    }

    @Override
    public List<FrontendComponentListVo> listFrontendComponent(Long categoryId, boolean enabledOnly, Boolean tenantScope, Boolean instanceScope) {
        FrontendComponentQueryBean queryBean = new FrontendComponentQueryBean();
        queryBean.setCategoryId(categoryId);
        // When enabledOnly is false, the enabled criterion stays unset rather than being set to
        // false. The two scope flags are passed on as given, null included.
        if (enabledOnly) {
            queryBean.setEnabled(true);
        }
        queryBean.setTenantScope(tenantScope);
        queryBean.setInstanceScope(instanceScope);
        return frontendComponentService.queryFrontendComponent(queryBean).stream()
                .map(FrontendComponent::toFrontendComponentListVo).collect(Collectors.toList());
    }

    @Override
    public Page<FrontendComponentPageVo> queryFrontendComponent(FrontendComponentPageDto dto) {
        FrontendComponentWithCategoryQueryBean queryBean = FrontendComponentWithCategoryQueryBean.fromFrontendComponentPageDto(dto);
        // Same count-then-page flow as the category query, but rows carry their category name and
        // are mapped to page views.
        long count = frontendComponentService.countFrontendComponent(queryBean);
        if (count <= 0L) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<FrontendComponentWithCategoryName> list = frontendComponentService.pageQueryFrontendComponent(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                list.stream().map(FrontendComponentWithCategoryName::toFrontendComponentPageVo).collect(Collectors.toList()));
    }
}
