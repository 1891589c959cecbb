/*
 * Implements the application API by delegating to the domain services and converting returned
 * entities to view objects. Most write methods run in a transaction that rolls back on any
 * exception, and @Valid parameters are checked because the class carries @Validated. It also
 * bridges to entity metadata for creating and deleting entities. It builds a downloadable code zip
 * for one application version from its released entity tables.
 */
package com.renrelin.mp.basic.data.application.service;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ZipUtil;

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
import com.renrelin.mp.basic.data.api.metadata.dto.EntityReleaseQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.basic.data.domain.app.entity.Application;
import com.renrelin.mp.basic.data.domain.app.service.ApplicationService;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.service.DbSupportService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityService;
import com.renrelin.mp.bbc.code.generator.MpCodeGenerator;
import com.renrelin.mp.bbc.code.generator.config.MpCodeGenConfig;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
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
    private final CenterService centerService;
    private final DbSupportService dbSupportService;

    public ApplicationApplicationService(ApplicationService applicationService, EntityMetadataApi entityMetadataApi,
                                         EntityService entityService, CenterService centerService,
                                         DbSupportService dbSupportService) {
        this.applicationService = applicationService;
        this.entityMetadataApi = entityMetadataApi;
        this.entityService = entityService;
        this.centerService = centerService;
        this.dbSupportService = dbSupportService;
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back as well, not only runtime ones.
     */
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
        // Looks up by application code plus version number rather than by row id.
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
        // @Valid takes effect here because the class is annotated @Validated.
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
        // Release is addressed by application code alone, with no version number.
        applicationService.release(code);
    }

    @Override
    public void handleEntityCreate(BaseEntityCreateDto createDto) {
        // No transaction is opened here; the call goes straight to the metadata API.
        entityMetadataApi.createBaseEntity(createDto);
    }

    /**
     * Deletes the entities with these codes in the request's tenant, each with everything the
     * entity metadata delete removes.
     */
    @Override
    public void deleteApplicationEntity(List<String> entityCodeList) {
        // Codes are first resolved to entity records, and only the ids of the records returned are
        // passed on for batch deletion.
        entityMetadataApi.batchDeleteEntity(entityService.getByCodes(entityCodeList,
                ServiceContext.getContext().getRequestTenantId()).stream().map(Entity::getId).collect(Collectors.toList()));
    }

    /**
     * Generates the backend of the application with 011's MpCodeGenerator from the tables of its
     * released entities, each centre's tables read over that centre's datasource, and writes the
     * generated project tree to the response as a zip. The code parameter is not used: the id
     * names the application version.
     */
    @Override
    public void genCode(Long id, String code, HttpServletResponse response) {
        // The id selects one application row, which carries both the code and the version number
        // used below.
        Application application = applicationService.getNotNull(id);
        EntityReleaseQueryDto queryDto = new EntityReleaseQueryDto();
        queryDto.setApplicationCode(application.getCode());
        queryDto.setApplicationVersion(application.getVersionNo());
        // Only releases matching this application code and version, with currentFlag set, are
        // read.
        queryDto.setCurrentFlag(true);
        // Releases without a real table name are dropped, then table names are grouped by centre
        // id: t_a and t_b in centre 1 with t_c in centre 2 give {1=[t_a, t_b], 2=[t_c]}.
        // groupingBy rejects null keys, so each kept release needs a centre id.
        Map<Long, List<String>> centerTables = entityMetadataApi.listEntityRelease(queryDto).stream()
                .filter(release -> StringUtils.isNotBlank(release.getRealTableName()))
                .collect(Collectors.groupingBy(EntityReleaseVo::getCenterId,
                        Collectors.mapping(EntityReleaseVo::getRealTableName, Collectors.toList())));
        // Declared before try so that finally can remove the temporary tree after success or
        // failure.
        File dir = null;
        try {
            dir = Files.createTempDirectory("genCode").toFile();
            String baseProjectPath = dir.getPath();
            // One generator run per centre into the same base path with fileOverride on, so all
            // output lands in one project tree and a file written by several runs keeps the last
            // run's content. With no tables the loop does nothing and an empty archive is sent.
            centerTables.forEach((centerId, tables) -> {
                Center center = centerService.getNotNullCenter(centerId);
                // Package, project name and version come from the application; author comes from
                // the current request's user.
                MpCodeGenerator.execute(MpCodeGenConfig.builder()
                        .jdbcUrl(dbSupportService.buildJdbcUrl(center)).userName(center.getDsUsername())
                        .password(dbSupportService.decryptPassword(center))
                        .basePackage(application.getBackendPackageName()).projectName(application.getCode())
                        .projectVersion(application.getVersionNo()).author(ServiceContext.getContext().getRequestUserName())
                        .baseProjectPath(baseProjectPath).fileOverride(true).includeTables(tables.toArray(new String[0]))
                        .build());
            });
            // Headers are set before any bytes are written, since they must precede the body.
            response.setContentType("application/zip");
            // Exposing Content-Disposition lets cross-origin browser scripts read the download
            // file name under CORS.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            // filename* with utf-8'' carries a percent-encoded name; code demo and version 1.0
            // give demo-1.0.zip.
            response.setHeader("Content-Disposition", "attachment;filename*=utf-8''"
                    + URLEncoder.encode(application.getCode() + "-" + application.getVersionNo(), StandardCharsets.UTF_8) + ".zip");
            // Streams the temporary tree as a zip; withSrcDir false leaves the directory's own
            // name out of the entry paths, and the null filter includes every file.
            ZipUtil.zip(response.getOutputStream(), StandardCharsets.UTF_8, false, null, dir);
        } catch (IOException e) {
            // Only IO failures are wrapped as unchecked; runtime errors from the generator
            // propagate unchanged, and cleanup still runs.
            throw new UncheckedIOException(e);
        } finally {
            // Removes the temporary tree whether or not generation and zipping succeeded.
            FileUtil.del(dir);
        }
    }
}
