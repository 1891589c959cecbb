package com.renrelin.mp.bbc.integration.api.mapping;

import com.renrelin.mp.bbc.integration.api.mapping.dto.req.ApiMappingCreateReqDto;
import com.renrelin.mp.bbc.integration.api.mapping.dto.req.ApiMappingModifyReqDto;
import com.renrelin.mp.bbc.integration.api.mapping.dto.req.ApiMappingQueryReqDto;
import com.renrelin.mp.bbc.integration.api.mapping.dto.resp.ApiMappingDetailRespDto;
import com.renrelin.mp.bbc.integration.api.mapping.dto.resp.ApiMappingListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

import java.util.List;

/**
 * <p>Description: api映射api接口</p >
 */
public interface ApiMappingApi extends CommonCreateApi<ApiMappingCreateReqDto>, CommonUpdateApi<ApiMappingModifyReqDto>, CommonDeleteApi, CommonQueryApi<ApiMappingDetailRespDto, ApiMappingQueryReqDto, ApiMappingListRespDto> {
    /**
     * 根据apiId查询mapping基础配置
     */
    ApiMappingDetailRespDto queryByApiId(Long apiId);

    /**
     * 根据ids查询
     */
    List<ApiMappingDetailRespDto> listByIds(List<Long> ids);
}
