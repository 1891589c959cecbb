package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 资源中心属地的FeignClient
 *
 */
@FeignClient(contextId = "CenterDomainClient", value = "${mp.basic-data-feign.server-name:bdc-server}",path = "/api/centerDomain")
public interface CenterDomainClient {
    /**
     * 分页查询
     *
     * @param queryDto 查询条件对象
     * @return Page<CenterDomainVo>
     */
    @PostMapping({"/page"})
    ResponseResult<Page<CenterDomainVo>> page(@RequestBody CenterDomainQueryDto queryDto);


    /**
     * 启用中心属地
     *
     * @param id 主键
     */
    @PutMapping("/enable/{id}")
    ResponseResult<Void> enable(@PathVariable("id") Long id);

    /**
     * 停用中心属地
     * @param id 主键
     */
    @PutMapping("/disable/{id}")
    ResponseResult<Void> disable(@PathVariable("id") Long id);
}
