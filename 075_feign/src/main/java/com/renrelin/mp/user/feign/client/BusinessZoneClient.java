/*
 * Declares the remote HTTP API for business zones on the user service, which Spring Cloud
 * OpenFeign turns into a proxy bean. Each interface method call becomes one request under
 * /api/businessZone, and the reply is decoded into a ResponseResult wrapper. Lookups go by numeric
 * id, by tenant id plus code, by a list of ids, or through a paged query DTO, while create and
 * modify take DTO bodies. The interface holds no state, so calls need no fixed order; the id
 * returned by createBusinessZone is the kind of id that modifyBusinessZone and getBusinessZone
 * take.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyBaseDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneListInfoVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name comes from the mp.user-feign.server-name property and falls back to uc-server
 * when it is unset. Every client in this package shares that name, so contextId gives each its own
 * bean and configuration. The two listBusinessZone overloads map to different URLs: POST list with
 * no argument returns all zones, and POST list/{tenantId} returns the zones of one tenant.
 */
@FeignClient(
        contextId = "BusinessZoneClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/businessZone"
)
public interface BusinessZoneClient {

    /**
     * 创建事业领域。
     *
     * @param businessZoneCreateDto 创建参数
     * @return 事业领域id
     */
    @PostMapping
    ResponseResult<Long> createBusinessZone(@RequestBody BusinessZoneCreateDto businessZoneCreateDto);

    /**
     * 修改指定事业领域。
     *
     * @param businessZoneModifyDto 修改参数
     * @return 无
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyBusinessZone(@PathVariable("id") long id,
                                            @RequestBody BusinessZoneModifyBaseDto businessZoneModifyDto);

    /**
     * 根据id获取事业领域详情。
     *
     * @param id 事业领域id
     * @return 事业领域详情
     */
    @GetMapping("{id}")
    ResponseResult<BusinessZoneInfoVo> getBusinessZone(@PathVariable("id") long id);

    /**
     * 根据编码获取事业领域详情。
     *
     * @param codeName 事业领域编码
     * @return 事业领域详情
     */
    @GetMapping("getByCode")
    ResponseResult<BusinessZoneInfoVo> getBusinessZoneByCode(@RequestParam("tenantId") long tenantId, @RequestParam("codeName") String codeName);

    /**
     * 分页查询事业领域列表。
     *
     * @param businessZonePageDto 查询参数
     * @return 事业领域列表
     */
    @PostMapping("query")
    ResponseResult<Page<BusinessZoneListInfoVo>> queryBusinessZone(@RequestBody BusinessZonePageDto businessZonePageDto);

    /**
     * 查询所有的事业领域。
     *
     * @return 事业领域列表
     */
    @PostMapping("list")
    ResponseResult<List<BusinessZoneInfoVo>> listBusinessZone();

    /**
     * 根据租户id查询事业领域。
     *
     * @return 事业领域列表
     */
    @PostMapping("list/{tenantId}")
    ResponseResult<List<BusinessZoneInfoVo>> listBusinessZone(@PathVariable("tenantId") Long tenantId);

    /**
     * 根据事业领域id批量查询事业领域信息。
     *
     * @param ids 事业领域id列表
     * @return 事业领域详情列表
     */
    @PostMapping("listByIds")
    ResponseResult<List<BusinessZoneInfoVo>> listByIds(@RequestBody List<Long> ids);

}
