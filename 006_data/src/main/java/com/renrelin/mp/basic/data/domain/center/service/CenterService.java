/*
 * Manages center records through CenterRepository: listing by status, lookups, paged search,
 * creation, modification, status changes, deletion and building the sync payload. Create checks
 * that both code and name are unique. Modify checks only the name, excluding the center itself.
 * Create, modify and buildCenterSyncDto each build an AES cipher the same way, from the configured
 * center key, and hand it to the Center entity.
 */
package com.renrelin.mp.basic.data.domain.center.service;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import com.renrelin.dp.gov.api.datasource.dto.CenterSyncDto;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.repository.CenterRepository;
import com.renrelin.mp.basic.data.domain.center.repository.query.CenterQueryBean;
import com.renrelin.mp.basic.data.infra.config.BasicDataContextProperties;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class CenterService {

    private final CenterRepository centerRepository;

    private final BasicDataContextProperties basicDataContextProperties;

    public CenterService(CenterRepository centerRepository, BasicDataContextProperties basicDataContextProperties) {
        this.centerRepository = centerRepository;
        this.basicDataContextProperties = basicDataContextProperties;
    }

    /**
     * A null status means ENABLED, so callers that give none only see enabled centers.
     */
    public List<CenterVo> listVo(BasicStatus status) {
        if (null == status) {
            status = BasicStatus.ENABLED;
        }
        return centerRepository.findByStatus(status).stream()
                .map(Center::toVo)
                .collect(Collectors.toList());
    }

    public Center getCenter(long id) {
        return centerRepository.findOne(id);
    }

    public Center getNotNullCenter(long id) {
        Center center = getCenter(id);
        if (null == center) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        return center;
    }

    public Center queryByName(String name) {
        if (StringUtils.isBlank(name)) {
            return null;
        }
        return centerRepository.findByName(name);
    }

    /**
     * Spring's CollectionUtils.isEmpty covers both null and empty, and either returns an empty
     * list without a query.
     */
    public List<Center> getCenterByIds(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return centerRepository.findByIdIn(ids);
    }

    public long countByQueryBean(CenterQueryBean queryBean) {
        return centerRepository.countByQueryBean(queryBean);
    }

    public List<Center> searchPageByQueryBean(CenterQueryBean queryBean, PageParam pageParam) {
        return centerRepository.searchPageByQueryBean(queryBean, pageParam);
    }

    /**
     * Code and name uniqueness are checked before the cipher is built. The key string's UTF-8
     * bytes must form a valid AES key length, which is 16, 24 or 32 bytes. The saved entity is
     * returned as-is to the caller.
     */
    public Center create(CenterCreateDto dto) {
        checkCodeUnique(dto.getCode());
        checkNameUnique(null, dto.getName());
        AES aes = SecureUtil.aes(basicDataContextProperties.getCenterEncryptKey().getBytes(StandardCharsets.UTF_8));
        Center center = Center.fromCreateDto(dto, aes);
        centerRepository.save(center);
        return center;
    }

    /**
     * It loads the center first, so an unknown id fails with OBJECT_NOT_FOUND before the name
     * check. The code is not checked here. The loaded entity is changed through modify with the
     * cipher and written back by its own id.
     */
    public Center modify(CenterModifyDto dto) {
        Center center = getNotNullCenter(dto.getId());
        checkNameUnique(dto.getId(), dto.getName());
        AES aes = SecureUtil.aes(basicDataContextProperties.getCenterEncryptKey().getBytes(StandardCharsets.UTF_8));
        center.modify(dto, aes);
        centerRepository.updateById(center, center.getId());
        return center;
    }

    /**
     * This writes a bare entity holding only the id and the new status, without loading the row
     * first.
     */
    public void enable(long id) {
        Center center = new Center();
        center.setId(id);
        center.enable();
        centerRepository.updateById(center, id);
    }

    public void disable(long id) {
        Center center = new Center();
        center.setId(id);
        center.disable();
        centerRepository.updateById(center, id);
    }

    private void checkNameUnique(Long id, String name) {
        CenterQueryBean queryBean = new CenterQueryBean();
        queryBean.setIdNot(id);
        queryBean.setName(name);
        if (centerRepository.countByQueryBean(queryBean) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.NAME_REPEAT, name);
        }
    }

    private void checkCodeUnique(String code) {
        CenterQueryBean queryBean = new CenterQueryBean();
        queryBean.setCode(code);
        if (centerRepository.countByQueryBean(queryBean) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, code);
        }
    }

    public void delete(long id) {
        centerRepository.delete(id);
    }

    /**
     * The entity carries only the new datasource id. The row to change is named solely by the id
     * argument to updateById.
     */
    public void updateDsDatasourceId(long id, int dsDatasourceId) {
        Center center = new Center();
        center.setDsDatasourceId(dsDatasourceId);
        centerRepository.updateById(center, id);
    }

    /**
     * The cipher is built exactly as in create and modify and passed to the entity, which produces
     * the sync dto.
     */
    public CenterSyncDto buildCenterSyncDto(Center center) {
        AES aes = SecureUtil.aes(basicDataContextProperties.getCenterEncryptKey().getBytes(StandardCharsets.UTF_8));
        return center.toCenterSyncDto(aes);
    }

}
