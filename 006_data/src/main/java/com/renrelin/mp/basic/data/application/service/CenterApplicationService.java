/*
 * Manages data centres and their domains, and mirrors each centre's database connection into a
 * remote datasource record through DsDatasourceApi. Create and modify save the centre and then its
 * domains, and only after that call syncDsDatasource. The sync step skips centres without full
 * connection settings, and it either updates the remote record or creates one and stores its id on
 * the centre. Failures of remote calls are logged and swallowed, so they never roll back local
 * changes. Disabling a centre also disables each of its domains, and deleting a centre removes its
 * domains and then its remote record.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.dp.gov.api.datasource.DsDatasourceApi;
import com.renrelin.dp.gov.api.datasource.dto.CenterSyncDto;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDetailVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterSimpleVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVoWithPassword;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.entity.CenterDomain;
import com.renrelin.mp.basic.data.domain.center.repository.query.CenterQueryBean;
import com.renrelin.mp.basic.data.domain.center.service.CenterDomainService;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * @Description: 资料中心接口实现层
 **/
@Validated
public class CenterApplicationService implements CenterApi {

    /**
     * Used only to log remote datasource failures that are deliberately not rethrown.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final CenterService centerService;
    private final CenterDomainService centerDomainService;
    private final DsDatasourceApi dsDatasourceApi;

    public CenterApplicationService(CenterService centerService, CenterDomainService centerDomainService, DsDatasourceApi dsDatasourceApi) {
        this.centerService = centerService;
        this.centerDomainService = centerDomainService;
        this.dsDatasourceApi = dsDatasourceApi;
    }

    @Override
    public List<CenterVo> listCenter(BasicStatus status) {
        return centerService.listVo(status);
    }

    @Override
    public Page<CenterDomainVo> pageCenterDomain(@Valid CenterDomainQueryDto dto) {
        return centerDomainService.page(dto);
    }

    @Override
    public Page<CenterSimpleVo> pageCenter(CenterQueryDto dto) {
        CenterQueryBean queryBean = CenterQueryBean.buildQueryBean(dto);
        // count
        final long count = centerService.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<Center> centers = centerService.searchPageByQueryBean(queryBean, dto);
        // Domains for all centres on the page come from one call and are grouped by centerId. A
        // centre without domains passes null from the map to toSimpleVo.
        Map<Long, List<CenterDomain>> domainGroupByCenter = centerDomainService.getByCenters(centers)
                .stream().collect(Collectors.groupingBy(CenterDomain::getCenterId));

        List<CenterSimpleVo> vos = centers.stream()
                .map(c -> c.toSimpleVo(domainGroupByCenter.get(c.getId())))
                .collect(Collectors.toList());
        return PageUtils.buildPageResult(vos, dto, count);
    }

    @Override
    public CenterVo queryById(Long id) {
        Center center = centerService.getCenter(id);
        if (null == center) {
            return null;
        }
        return center.toVo();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public long create(@Valid CenterCreateDto dto) {
        // The centre is saved first so that its id exists for the domains and the sync. The sync
        // may write a remote datasource id back to the centre.
        final Center center = centerService.create(dto);

        // 创建中心域
        centerDomainService.batchCreate(center, dto.getDomainList());

        syncDsDatasource(center);
        return center.getId();
    }

    private void syncDsDatasource(Center center) {
        // With no DsDatasourceApi available, syncing is skipped entirely.
        if (dsDatasourceApi == null) return;
        // All five settings must be present. For example, a centre with port 0, a null port or a
        // blank host is left unsynced.
        boolean hasDbInfo = null != center.getDsType() && StringUtils.isNotBlank(center.getDsHost())
                && null != center.getDsPort() && center.getDsPort() > 0 && StringUtils.isNotBlank(center.getDsDatabase());

        if (!hasDbInfo) {
            return;
        }
        // A positive stored id marks a centre that was synced before, so the remote record is
        // modified instead of created.
        boolean hasDsDatasourceId = null != center.getDsDatasourceId() && center.getDsDatasourceId() > 0;
        final CenterSyncDto syncDto = centerService.buildCenterSyncDto(center);
        try {
            if (hasDsDatasourceId) { // 中心已同步
                dsDatasourceApi.modifyCenterDsDatasource(center.getDsDatasourceId(), syncDto);
            } else { // 未同步
                final int dsDatasourceId = dsDatasourceApi.createCenterDsDatasource(syncDto);
                // The newly created remote id is stored, so the next modify takes the modify
                // branch rather than creating a duplicate record.
                centerService.updateDsDatasourceId(center.getId(), dsDatasourceId);
            }
        } catch (Exception e) {
            // The exception is swallowed, so the centre and its domains still commit when the
            // remote service fails.
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modify(@Valid CenterModifyDto dto) {
        // Same order as create: centre, then domains, then remote sync.
        final Center center = centerService.modify(dto);
        // 创建中心域
        centerDomainService.createOrModify(center, dto.getDomainList());
        syncDsDatasource(center);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void enable(long centerId) {
        centerService.enable(centerId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void disable(long centerId) {
        centerService.disable(centerId);
        List<CenterDomain> domainList = centerDomainService.getByCenterId(centerId);
        for (CenterDomain centerDomain : domainList) {
            // This is called directly on this instance rather than through the Spring proxy, so
            // each domain is disabled inside the disable transaction and not in its own.
            disableCenterDomain(centerDomain.getId());
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(long centerId) {
        // The centre is read before deletion so that its remote datasource id is still known. An
        // unknown id returns silently.
        final Center center = centerService.getCenter(centerId);
        if (null == center) {
            return;
        }

        // 删除中心
        centerService.delete(centerId);
        // 删除中心域
        List<CenterDomain> domainList = centerDomainService.getByCenterId(centerId);
        for (CenterDomain centerDomain : domainList) {
            centerDomainService.delete(centerDomain.getId());
        }

        // 删除ds中心与数据源
        if (dsDatasourceApi != null && null != center.getDsDatasourceId() && center.getDsDatasourceId() > 0) {
            try {
                dsDatasourceApi.deleteDsDatasource(center.getDsDatasourceId());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public CenterDetailVo detail(long centerId) {
        Center center = centerService.getNotNullCenter(centerId);

        List<CenterDomain> domainList = centerDomainService.getByCenterId(centerId);
        return center.toDetailVo(domainList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void enableCenterDomain(long centerDomainId) {
        centerDomainService.enable(centerDomainId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void disableCenterDomain(long centerDomainId) {
        centerDomainService.disable(centerDomainId);
    }

    @Override
    public List<DataSourceType> listAllDataSourceType() {
        // Every enum constant in declaration order, wrapped in a fixed-size list.
        return Arrays.asList(DataSourceType.values());
    }

    /**
     * The centre with its connection settings and the decrypted password; null for an unknown code.
     */
    @Override
    public CenterVoWithPassword getByCodeWithPassword(String code) {
        CenterQueryBean queryBean = new CenterQueryBean();
        queryBean.setCode(code);
        // Lookup by code goes through the paged search with a default PageParam, and only the
        // first match is used.
        List<Center> centers = centerService.searchPageByQueryBean(queryBean, new PageParam());
        if (centers.isEmpty()) {
            return null;
        }
        CenterVoWithPassword vo = BeanUtils.copyProperties(new CenterVoWithPassword(), centers.get(0).toVo());
        // The connection URL parameters, username and password are taken from the sync DTO that is
        // built from the same centre, not from the centre's view object.
        CenterSyncDto syncDto = centerService.buildCenterSyncDto(centers.get(0));
        vo.setDsType(centers.get(0).getDsType());
        vo.setDsUrlParams(syncDto.getDsUrlParams());
        vo.setDsUsername(syncDto.getDsUsername());
        vo.setDsPassword(syncDto.getDsPassword());
        return vo;
    }
}
