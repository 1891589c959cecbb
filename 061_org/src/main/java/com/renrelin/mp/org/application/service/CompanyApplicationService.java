/*
 * Thin application facade over the company domain service. create and page first replace the
 * incoming tenant id with the one resolved by the inherited getTenantId, then delegate. modify and
 * delete pass straight through. get turns a missing company into a localized not-found exception
 * before converting the entity to a view object. The class is @Validated and the create and modify
 * DTOs are @Valid, which marks them for method-level bean validation.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.company.CompanyApi;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;
import com.renrelin.mp.org.domain.company.entity.Company;
import com.renrelin.mp.org.domain.company.service.CompanyService;
import com.renrelin.mp.org.infra.support.BaseApplicationService;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 公司应用服务的实现类
 * </p>
 */
@Validated
public class CompanyApplicationService extends BaseApplicationService implements CompanyApi {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final CompanyService companyService;

    public CompanyApplicationService(CompanyService companyService) {
        this.companyService = companyService;
    }

    public Long create(Long tenantId, @Valid CompanyCreateDto dto) {
        // The parameter is reassigned with the tenant resolved by the base class, so the domain
        // service receives that value and not the raw argument.
        tenantId = this.getTenantId(tenantId);
        return companyService.create(tenantId, dto);
    }

    public void modify(Long id, @Valid CompanyModifyDto dto) {
        companyService.modify(id, dto);
    }

    public Page<CompanyVo> page(Long tenantId, CompanyQueryDto dto) {
        tenantId = this.getTenantId(tenantId);
        return companyService.page(tenantId, dto);
    }

    public void delete(Long id) {
        companyService.delete(id);
    }

    public CompanyVo get(Long id) {
        Company company = companyService.get(id);
        // A null from the domain lookup becomes OBJECT_NOT_FOUND carrying the id as its message
        // argument, so this method never returns null.
        if (null == company) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        return company.toVo();
    }
}
