package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.area.vo.AreaVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.Collection;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 区域的FeignClient
 *
 */
@FeignClient(contextId = "AreaClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/area")
public interface AreaClient {

    /**
     * 按code列表查询
     *
     * @param codes Collection<String>
     * @return List<AreaVo>
     */
    @PostMapping("/listByCodes")
    ResponseResult<List<AreaVo>> listByCodes(@RequestBody Collection<String> codes);
}
