/*
 * Declares the HTTP calls to /api/company on the service named by mp.org-feign.server-name, which
 * defaults to uc-server. Spring Cloud OpenFeign turns each annotated method into a single request
 * and decodes the reply into a ResponseResult wrapper. The contextId gives this client its own
 * Feign context, because every client in this package shares the same service name.
 */
package com.renrelin.mp.org.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 公司信息OpenFeign接口
 *
 */
@FeignClient(contextId = "CompanyClient", value = "${mp.org-feign.server-name:uc-server}", path = "/api/company")
public interface CompanyClient {

    /**
     * 微服务URI：获取公司信息
     *
     * @param id 公司id
     * @return 公司信息
     */
    @GetMapping("/{id}")
    ResponseResult<CompanyVo> get(@PathVariable(value = "id") Long id);

    /**
     * 微服务URI：创建公司
     *
     * @param tenantId         租户ID
     * @param companyCreateDto 创建数据
     * @return 公司id
     */
    @PostMapping
    ResponseResult<Long> create(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                @RequestBody CompanyCreateDto companyCreateDto);

    /**
     * 微服务URI：修改公司
     *
     * @param id               公司id
     * @param companyModifyDto 修改数据
     */
    @PutMapping("/{id}")
    ResponseResult<Void> modify(@PathVariable(value = "id") Long id,
                                @RequestBody CompanyModifyDto companyModifyDto);

    /**
     * 微服务URI：删除公司
     *
     * @param id 公司id
     */
    @DeleteMapping("/{id}")
    ResponseResult<Void> delete(@PathVariable(value = "id") Long id);

    /**
     * Sends the paging criteria as the JSON body of a POST to the page path, not as query
     * parameters. tenantId is optional, so a null value is allowed, and the reply is a Page of
     * CompanyVo.
     */
    @PostMapping("page")
    ResponseResult<Page<CompanyVo>> page(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                         @RequestBody CompanyQueryDto companyQueryDto);
}
