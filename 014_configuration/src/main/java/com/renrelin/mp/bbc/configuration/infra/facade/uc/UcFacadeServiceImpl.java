/*
 * Adapts the user-center APIs to this module: each lookup calls its remote API, then copies the
 * returned object into this module's own value object. Either API may be null; its lookup then
 * throws UnsupportedOperationException while the other lookup still works.
 */
package com.renrelin.mp.bbc.configuration.infra.facade.uc;

import com.renrelin.mp.bbc.configuration.infra.facade.uc.vo.AppInstanceInfoVo;
import com.renrelin.mp.bbc.configuration.infra.facade.uc.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;

import org.springframework.beans.BeanUtils;

public class UcFacadeServiceImpl implements UcFacadeService {

    private final AppInstanceApi appInstanceApi;

    private final BusinessZoneApi businessZoneApi;

    public UcFacadeServiceImpl (AppInstanceApi appInstanceApi, BusinessZoneApi businessZoneApi) {
        this.appInstanceApi = appInstanceApi;
        this.businessZoneApi = businessZoneApi;
    }

    @Override
    public AppInstanceInfoVo getAppInstance(Long instanceId) {
        // Fails fast when the constructor received null for this API, before any remote call is
        // made.
        if (null == appInstanceApi) {
            throw new UnsupportedOperationException("AppInstanceApi instance is null!");
        }
        com.renrelin.mp.user.api.appinstance.vo.AppInstanceInfoVo sourceVo = appInstanceApi.getAppInstance(instanceId);
        AppInstanceInfoVo targetVo = new AppInstanceInfoVo();
        // copyProperties copies only same-named properties with assignable types and fails if the
        // API returned null; the id is then set explicitly so the target carries it either way.
        BeanUtils.copyProperties(sourceVo, targetVo);
        targetVo.setId(sourceVo.getId());
        return targetVo;
    }

    @Override
    public BusinessZoneInfoVo getBusinessZone(Long zoneId) {
        if (null == businessZoneApi) {
            throw new UnsupportedOperationException("BusinessZoneApi instance is null!");
        }
        com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo sourceVo = businessZoneApi.getBusinessZone(zoneId);
        BusinessZoneInfoVo targetVo = new BusinessZoneInfoVo();
        BeanUtils.copyProperties(sourceVo, targetVo);
        targetVo.setId(sourceVo.getId());
        return targetVo;
    }
}
