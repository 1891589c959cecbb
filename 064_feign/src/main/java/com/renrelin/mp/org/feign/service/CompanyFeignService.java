/*
 * Implements CompanyApi by forwarding each call to the CompanyClient Feign proxy, so code written
 * against the interface reaches the remote service. create, page and get return the data field of
 * the ResponseResult. modify and delete discard the response, so only an exception thrown by the
 * client call reaches the caller.
 */
package com.renrelin.mp.org.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.company.CompanyApi;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;
import com.renrelin.mp.org.feign.client.CompanyClient;

import jakarta.validation.Valid;

public class CompanyFeignService implements CompanyApi {
    /**
     * The proxy is supplied through the constructor and is the only state this adapter keeps.
     */
    private final CompanyClient companyClient;

    public CompanyFeignService(CompanyClient companyClient) {
        this.companyClient = companyClient;
    }

    @Override
    public Long create(Long tenantId, @Valid CompanyCreateDto dto) {
        return companyClient.create(tenantId, dto).getData();
    }

    @Override
    public void modify(Long id, @Valid CompanyModifyDto dto) {
        companyClient.modify(id, dto);
    }

    @Override
    public Page<CompanyVo> page(Long tenantId, CompanyQueryDto dto) {
        return companyClient.page(tenantId, dto).getData();
    }

    @Override
    public CompanyVo get(Long id) {
        return companyClient.get(id).getData();
    }

    @Override
    public void delete(Long id) {
        companyClient.delete(id);
    }
}
