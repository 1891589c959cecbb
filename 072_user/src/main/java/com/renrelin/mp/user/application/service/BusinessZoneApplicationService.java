/*
 * Maps business zone DTOs to BusinessZone entities, hands storage and lookup to
 * BusinessZoneService and converts the results to view objects. Create, paged query and the
 * no-argument list take the tenant from the logged-in user through the inherited getLoginTenantId.
 * The code lookup and the list overload take an explicit tenant id. A lookup by id throws when the
 * zone is missing, while the code lookup returns null.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneListInfoVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.domain.businesszone.entity.BusinessZone;
import com.renrelin.mp.user.domain.businesszone.repository.query.BusinessZoneQuery;
import com.renrelin.mp.user.domain.businesszone.service.BusinessZoneService;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * @Description 业务域应用层实现
 * @menu 用户组织架构
 */
@Validated
public class BusinessZoneApplicationService extends AbstractLoginInfoSupportService implements BusinessZoneApi {

    private final BusinessZoneService businessZoneService;

    public BusinessZoneApplicationService(BusinessZoneService businessZoneService) {
        this.businessZoneService = businessZoneService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createBusinessZone(@Valid BusinessZoneCreateDto businessZoneCreateDto) {
        // The new zone is given the logged-in user's tenant id.
        BusinessZone businessZone = BusinessZone.fromBusinessZoneCreateDto(businessZoneCreateDto, getLoginTenantId());
        businessZoneService.createBusinessZone(businessZone);
        return businessZone.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyBusinessZone(@Valid BusinessZoneModifyDto businessZoneModifyDto) {
        // The zone is loaded first, so update applies the DTO to the stored state and a missing id
        // fails with BUSINESS_ZONE_ID_NOT_EXISTED before any write.
        BusinessZone businessZone = businessZoneService.getBusinessZone(businessZoneModifyDto.getId());
        if (businessZone == null) {
            throw new BaseI18nException(UserErrorCode.BUSINESS_ZONE_ID_NOT_EXISTED);
        }
        businessZone.update(businessZoneModifyDto);
        businessZoneService.modifyBusinessZone(businessZone);
    }

    @Override
    public BusinessZoneInfoVo getBusinessZone(long id) {
        BusinessZone businessZone = businessZoneService.getBusinessZone(id);
        if (businessZone == null) {
            throw new BaseI18nException(UserErrorCode.BUSINESS_ZONE_ID_NOT_EXISTED);
        }
        return businessZone.toBusinessZoneInfoVo();
    }

    @Override
    public BusinessZoneInfoVo getBusinessZoneByCode(long tenantId, String codeName) {
        // Unlike getBusinessZone, a missing zone gives null here, so callers must check for it.
        BusinessZone businessZone = businessZoneService.getBusinessZoneByCodeName(tenantId, codeName);
        if (businessZone == null) {
            return null;
        }
        return businessZone.toBusinessZoneInfoVo();
    }

    @Override
    public Page<BusinessZoneListInfoVo> queryBusinessZone(@Valid BusinessZonePageDto businessZonePageDto) {
        // Read once and used by both the count and the page query, so both filter on the same
        // tenant.
        long tenantId = getLoginTenantId();
        BusinessZoneQuery query = BusinessZoneQuery.fromBusinessZonePageDto(businessZonePageDto, tenantId);
        long count = businessZoneService.countBusinessZone(query);
        if (count < 1L) {
            // No matches skip the page query, and an empty page is returned with current 0.
            return new Page<>(0, businessZonePageDto.getPageSize(), 0, Collections.emptyList());
        }
        List<BusinessZone> businessZones = businessZoneService.pageQueryBusinessZone(businessZonePageDto, tenantId);
        return new Page<>(businessZonePageDto.getCurrent(), businessZonePageDto.getPageSize(),
                count, businessZones.stream().map(BusinessZone::toBusinessZoneListInfoVo).collect(Collectors.toList()));
    }

    @Override
    public List<BusinessZoneInfoVo> listBusinessZone() {
        return businessZoneService.listAllInTenant(getLoginTenantId()).stream()
                .map(BusinessZone::toBusinessZoneInfoVo).collect(Collectors.toList());
    }

    @Override
    public List<BusinessZoneInfoVo> listBusinessZone(Long tenantId) {
        // Same as listBusinessZone() but for the given tenant instead of the logged-in one.
        return businessZoneService.listAllInTenant(tenantId).stream()
                .map(BusinessZone::toBusinessZoneInfoVo).collect(Collectors.toList());
    }

    @Override
    public List<BusinessZoneInfoVo> listByIds(List<Long> ids) {
        // This method adds no tenant filter of its own; it converts whatever zones the service
        // returns for these ids.
        List<BusinessZone> businessZoneList = businessZoneService.listByIds(ids);
        return businessZoneList.stream()
                .map(businessZone -> businessZone.toBusinessZoneInfoVo()).collect(Collectors.toList());
    }
}
