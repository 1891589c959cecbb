package com.renrelin.mp.bbc.configuration.infra.facade.uc;

import com.renrelin.mp.bbc.configuration.infra.facade.uc.vo.AppInstanceInfoVo;
import com.renrelin.mp.bbc.configuration.infra.facade.uc.vo.BusinessZoneInfoVo;

/**
 * Returns VO types from this package, not the remote user API's own types.
 */
public interface UcFacadeService {

    /**
     * 根据应用实例ID获取应用实例信息
     * @param instanceId 应用实例ID
     * @return 应用实例信息
     * */
    AppInstanceInfoVo getAppInstance (Long instanceId);

    /**
     * 根据业务空间ID获取业务空间信息
     * @param zoneId 业务空间ID
     * @return 业务空间信息
     * */
    BusinessZoneInfoVo getBusinessZone (Long zoneId);
}
