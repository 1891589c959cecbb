package com.renrelin.mp.api.api;

import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiCreateReqDto;
import com.renrelin.mp.api.api.dto.req.ApiModifyReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collection;
import java.util.List;

import jakarta.validation.Valid;

public interface Api {
    /**
     * 创建一个api
     *
     * @param req req
     * @return apiId
     */
    Long create(@Valid ApiCreateReqDto req);

    /**
     * 更新一个api
     *
     * @param req req
     */
    void modify(@Valid ApiModifyReqDto req);

    /**
     * 根据id获取一个api
     *
     * @param id id
     * @return apiRspDto
     */
    ApiRspDto get(Long id);

    /**
     * 批量获取api信息
     *
     * @param ids ids
     * @return 顺序不保证于ids的顺序
     */
    List<ApiRspDto> batchGet(Collection<Long> ids);

    /**
     * 分页查询api
     *
     * @param query query
     * @return api分页列表
     */
    Page<ApiRspDto> page(ApiQueryReqDto query);

    /**
     * 查询api列表
     *
     * @param query query
     * @return api列表
     */
    List<ApiRspDto> list(ApiQueryReqDto query);

    /**
     * 状态流转变更
     *
     * @param changeStatus changeStatus
     */
    void changeStatus(ApiChangeStatusReqDto changeStatus);

    /**
     * 删除api
     *
     * @param apiId apiId
     */
    void deleteApi(long apiId);

    /**
     * 低码实体绑定Api
     *
     * @param req req
     */
    void bundleCreateForEntity(ApiBundleCreateForEntityReqDto req);

    /**
     * 根据应用名、目标名和上下文路径获取一个api
     */
    ApiRspDto get(String appName, String targetName, String ctxPath);
}
