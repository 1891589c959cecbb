/*
 * Business zone domain logic over BusinessZoneRepository. It creates zones with a per-tenant code
 * check, modifies them by id, and offers lookups by id, by code, by id list and for a whole
 * tenant, plus paged search and count. Callers map API DTOs to entities or queries first. This
 * class passes them to the repository and adds only the duplicate check, the empty-list guard and
 * the first-match pick.
 */
package com.renrelin.mp.user.domain.businesszone.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.domain.businesszone.entity.BusinessZone;
import com.renrelin.mp.user.domain.businesszone.repository.BusinessZoneRepository;
import com.renrelin.mp.user.domain.businesszone.repository.query.BusinessZoneQuery;

import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class BusinessZoneService {

    private final BusinessZoneRepository businessZoneRepository;

    public BusinessZoneService(BusinessZoneRepository businessZoneRepository) {
        this.businessZoneRepository = businessZoneRepository;
    }

    /**
     * 创建区域
     *
     * @param businessZone 区域Entity
     */
    public void createBusinessZone(BusinessZone businessZone) {
        // Counts zones with this code in the entity's tenant; any match, such as code A1 already
        // present in tenant 7, throws before anything is saved.
        long countNum = businessZoneRepository.countByCodeNameAndTenantId(businessZone.getCodeName(), businessZone.getTenantId());
        if (countNum > 0) {
            throw new BaseI18nException(UserErrorCode.BUSINESS_ZONE_CODE_ALREADY_EXISTED);
        }
        businessZoneRepository.save(businessZone);
    }

    /**
     * 修改
     *
     * @param businessZone 区域Entity
     */
    public void modifyBusinessZone(BusinessZone businessZone) {
        // The id is read from the entity itself, so it must already be set, as it is on an entity
        // loaded through getBusinessZone.
        businessZoneRepository.updateById(businessZone, (Long) businessZone.getId());
    }

    /**
     * 根据id查询
     *
     * @param id 区域id
     * @return 区域Entity
     */
    public BusinessZone getBusinessZone(long id) {
        return businessZoneRepository.findOne(id);
    }

    /**
     * 分页条件查询
     *
     * @param businessZonePageDto 分页条件dto
     * @param tenantId            租户ID
     * @return 商圈领域list
     */
    public List<BusinessZone> pageQueryBusinessZone(BusinessZonePageDto businessZonePageDto, long tenantId) {
        // The page DTO is both the filter source and the PageParam, so paging and the sort in the
        // query come from one request.
        return businessZoneRepository.searchBusinessZone(BusinessZoneQuery.fromBusinessZonePageDto(businessZonePageDto, tenantId), businessZonePageDto);
    }

    /**
     * 条件查询
     *
     * @param businessZoneQuery 条件dto
     * @return 数量
     */
    public long countBusinessZone(BusinessZoneQuery businessZoneQuery) {
        return businessZoneRepository.countBusinessZone(businessZoneQuery);
    }

    /**
     * 查询租户下所有区域
     *
     * @param tenantId 租户ID
     */
    public List<BusinessZone> listAllInTenant(long tenantId) {
        // Leaves codeName, name and orderFragment null, unlike fromBusinessZonePageDto, which
        // always fills the sort.
        BusinessZoneQuery query = new BusinessZoneQuery();
        query.setTenantId(tenantId);
        return businessZoneRepository.searchBusinessZoneNoPage(query);
    }

    /**
     * 根据ID集合,批量查询区域
     *
     * @param businessZoneIds ID集合
     * @return 区域list
     */
    public List<BusinessZone> listByIds(List<Long> businessZoneIds) {
        // Null or empty input returns an empty list without any query, so findByIdIn is never
        // given an empty id set.
        if (CollectionUtils.isEmpty(businessZoneIds)) {
            return Collections.emptyList();
        }

        return businessZoneRepository.findByIdIn(businessZoneIds);
    }

    /**
     * 根据租户ID、编码查询区域
     * @param tenantId 租户ID
     * @param code 编码
     * @return 区域
     */
    public BusinessZone getBusinessZoneByCodeName(long tenantId, String code) {
        List<BusinessZone> businessZones = businessZoneRepository.findByCodeNameAndTenantId(code, tenantId);
        // When several rows share the code, the first one returned wins; no match gives null,
        // which callers must check.
        return businessZones.isEmpty() ? null : businessZones.get(0);
    }
}
