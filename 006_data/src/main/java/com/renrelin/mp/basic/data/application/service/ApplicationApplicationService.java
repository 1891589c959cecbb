package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.app.ApplicationApi;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationQueryDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionQueryDto;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVersionVo;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVo;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.basic.data.domain.app.service.ApplicationService;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 应用接口实现
 */
@Validated
public class ApplicationApplicationService implements ApplicationApi {
    private final ApplicationService applicationService;
    private final EntityMetadataApi entityMetadataApi;
    private final EntityService entityService;

    public ApplicationApplicationService(ApplicationService applicationService, EntityMetadataApi entityMetadataApi,
                                         EntityService entityService) {
        this.applicationService = applicationService;
        this.entityMetadataApi = entityMetadataApi;
        this.entityService = entityService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ApplicationVo create(@Valid ApplicationCreateDto createDto) {
        return applicationService.create(createDto).toVo();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(Long applicationId, @Valid ApplicationModifyDto modifyDto) {
        applicationService.modify(applicationId, modifyDto);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Long applicationId) {
        applicationService.delete(applicationId);
    }

    @Override
    public ApplicationVo getDetailById(Long applicationId) {
        return applicationService.getNotNull(applicationId).toVo();
    }

    @Override
    public ApplicationVo getDetailByCodeAndVersion(String code, String versionNo) {
        return applicationService.getNotNull(code, versionNo).toVo();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyVersion(String code, String versionNo, @Valid ApplicationVersionModifyDto modifyDto) {
        applicationService.modifyVersion(code, versionNo, modifyDto);
    }

    @Override
    public Page<ApplicationVo> pageQuery(ApplicationQueryDto queryDto) {
        return applicationService.page(queryDto);
    }

    @Override
    public List<ApplicationVo> listQuery(ApplicationQueryDto queryDto) {
        return applicationService.list(queryDto);
    }

    @Override
    public Page<ApplicationVersionVo> pageQueryVersion(@Valid ApplicationVersionQueryDto queryDto) {
        return applicationService.pageVersion(queryDto);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ApplicationVo createNewVersion(@Valid ApplicationVersionCreateDto createDto) {
        return applicationService.createNewVersion(createDto).toVo();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void release(String code) {
        applicationService.release(code);
    }

    @Override
    public void handleEntityCreate(BaseEntityCreateDto createDto) {
        entityMetadataApi.createBaseEntity(createDto);
    }

    /**
     * Deletes the entities with these codes in the request's tenant, each with everything the
     * entity metadata delete removes.
     */
    @Override
    public void deleteApplicationEntity(List<String> entityCodeList) {
        entityMetadataApi.batchDeleteEntity(entityService.getByCodes(entityCodeList,
                ServiceContext.getContext().getRequestTenantId()).stream().map(Entity::getId).collect(Collectors.toList()));
    }

    @Override
    public void genCode(Long id, String code, HttpServletResponse response) {
        // No code generator is part of the program (011_generator is a developer tool outside it).
        throw new UnsupportedOperationException("genCode");
    }
}
