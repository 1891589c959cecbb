/*
 * Implements the business zone API by delegating to a BusinessZoneClient and returning the data of
 * each result. createBusinessZone turns a null id into a BaseI18nException with SYSTEM_ERROR.
 * listByIds returns an empty list for a null or empty id list without calling the client. The
 * other methods pass arguments and results through unchanged.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneListInfoVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.feign.client.BusinessZoneClient;

import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 业务域rpc
 */
public class BusinessZoneFeignService implements BusinessZoneApi {

    /**
     * The only collaborator; it is set in the constructor and shared by all calls.
     */
    private final BusinessZoneClient businessZoneClient;

    public BusinessZoneFeignService(BusinessZoneClient businessZoneClient) {
        this.businessZoneClient = businessZoneClient;
    }

    @Override
    public long createBusinessZone(BusinessZoneCreateDto dto) {
        // Guards the unboxing to long: a null id from the client becomes SYSTEM_ERROR rather than
        // a NullPointerException.
        Long id = businessZoneClient.createBusinessZone(dto).getData();
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public void modifyBusinessZone(BusinessZoneModifyDto dto) {
        // The id is pulled from the dto and sent separately, so the dto must carry it.
        businessZoneClient.modifyBusinessZone(dto.getId(), dto);
    }

    @Override
    public BusinessZoneInfoVo getBusinessZone(long id) {
        return businessZoneClient.getBusinessZone(id).getData();
    }


    @Override
    public BusinessZoneInfoVo getBusinessZoneByCode(long tenantId, String codeName) {
        return businessZoneClient.getBusinessZoneByCode(tenantId, codeName).getData();
    }

    @Override
    public Page<BusinessZoneListInfoVo> queryBusinessZone(BusinessZonePageDto dto) {
        return businessZoneClient.queryBusinessZone(dto).getData();
    }

    @Override
    public List<BusinessZoneInfoVo> listBusinessZone() {
        return businessZoneClient.listBusinessZone().getData();
    }

    /**
     * This overload takes a tenant id and forwards it to the client's matching overload; the
     * no-argument form above sends none.
     */
    @Override
    public List<BusinessZoneInfoVo> listBusinessZone(Long tenantId) {
        return businessZoneClient.listBusinessZone(tenantId).getData();
    }

    @Override
    public List<BusinessZoneInfoVo> listByIds(List<Long> ids) {
        // Null or empty input returns an immutable empty list and skips the remote call.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return businessZoneClient.listByIds(ids).getData();
    }
}
