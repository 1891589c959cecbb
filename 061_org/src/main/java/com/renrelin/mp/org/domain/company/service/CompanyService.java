/*
 * Manages a tenant's companies through CompanyRepository. Create and modify first build or load a
 * Company, then run validate to reject a duplicate code or social credit code in the same tenant,
 * and only then write it. Paged queries turn the query DTO into a CompanyQueryBean, count first,
 * and fetch rows only when the count is not zero, mapping each row to a CompanyVo.
 */
package com.renrelin.mp.org.domain.company.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;
import com.renrelin.mp.org.domain.company.entity.Company;
import com.renrelin.mp.org.domain.company.repository.CompanyRepository;
import com.renrelin.mp.org.domain.company.repository.query.CompanyQueryBean;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.validation.annotation.Validated;

/**
 * 单位操作类
 *
 */
@Validated
public class CompanyService {

    private final CompanyRepository companyRepository;

    public CompanyService(CompanyRepository companyRepository) {
        this.companyRepository = companyRepository;
    }

    /**
     * The branch depends on whether the entity has an id. With no id, any row in the tenant with
     * the same code or social credit code is a clash. With an id, that id is left out, so an
     * edited company does not clash with its own stored row. The code is checked first, so input
     * that repeats both values reports COMPANY_CODE_REPEAT.
     */
    private void validate(Company company) {
        if (null == company.getId()) {
            // 创建操作
            if (companyRepository.countByTenantIdAndCode(company.getTenantId(), company.getCode()) > 0) {
                throw new BaseI18nException(OrgErrorCode.COMPANY_CODE_REPEAT);
            }
            if (companyRepository.countByTenantIdAndSocialCreditCode(company.getTenantId(), company.getSocialCreditCode()) > 0) {
                throw new BaseI18nException(OrgErrorCode.COMPANY_SCC_REPEAT);
            }

        } else {
            // 编辑操作
            if (companyRepository.countByTenantIdAndCodeAndIdNot(company.getTenantId(), company.getCode(), company.getId()) > 0) {
                throw new BaseI18nException(OrgErrorCode.COMPANY_CODE_REPEAT);
            }
            if (companyRepository.countByTenantIdAndSocialCreditCodeAndIdNot(company.getTenantId(), company.getSocialCreditCode(), company.getId()) > 0) {
                throw new BaseI18nException(OrgErrorCode.COMPANY_SCC_REPEAT);
            }
        }
    }

    /**
     * Only the filter fields go into the bean. The DTO itself is passed to the search separately.
     */
    private CompanyQueryBean buildQueryBean(Long tenantId, CompanyQueryDto dto) {
        CompanyQueryBean companyQueryBean = new CompanyQueryBean();
        companyQueryBean.setTenantId(tenantId);
        companyQueryBean.setName(dto.getName());
        companyQueryBean.setCode(dto.getCode());
        companyQueryBean.setSocialCreditCode(dto.getSocialCreditCode());
        companyQueryBean.setLegalPerson(dto.getLegalPerson());
        companyQueryBean.setPhone(dto.getPhone());
        companyQueryBean.setAddress(dto.getAddress());
        return companyQueryBean;
    }

    /**
     * 创建单位
     *
     * @param tenantId 租户id
     * @param dto
     * @return
     */
    public Long create(Long tenantId, CompanyCreateDto dto) {
        Company company = new Company(tenantId, dto);
        // Validation runs before save, so a duplicate is rejected before anything is written.
        validate(company);
        companyRepository.save(company);
        return company.getId();
    }

    /**
     * 修改单位
     *
     * @param id
     * @param dto
     */
    public void modify(Long id, CompanyModifyDto dto) {
        Company company = companyRepository.findOne(id);
        // A missing id ends the call with OBJECT_NOT_FOUND, carrying the id, before any change is
        // made.
        if (null == company) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        // The DTO is applied before validate, so the duplicate checks see the new values rather
        // than the stored ones.
        company.modify(dto);
        validate(company);
        companyRepository.updateById(company, id);
    }

    /**
     * 单位分页查询
     *
     * @param tenantId 租户id
     * @param dto
     * @return
     */
    public Page<CompanyVo> page(Long tenantId, CompanyQueryDto dto) {
        CompanyQueryBean queryBean = buildQueryBean(tenantId, dto);
        long count = companyRepository.countByQueryBean(queryBean);
        // With no match the search is skipped and an empty page comes back with current set to 0.
        // For example, asking for page 3 with size 10 and no matches gives current 0, size 10,
        // total 0.
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<Company> companyList = companyRepository.searchByQueryBean(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, companyList.stream().map(Company::toVo).collect(Collectors.toList()));
    }

    /**
     * 删除单位
     *
     * @param id
     */
    public void delete(Long id) {
        companyRepository.delete(id);
    }

    /**
     * 根据id获取公司信息
     */
    public Company get(Long id) {
        // A null id returns null without calling the repository.
        return null == id ? null : companyRepository.findOne(id);
    }

    /**
     * 获取某个租户下所有的公司信息
     */
    public List<Company> getByTenantId(long tenantId) {
        // Only the tenant filter is set, so all of the tenant's companies are returned, unpaged.
        CompanyQueryBean companyQueryBean = new CompanyQueryBean();
        companyQueryBean.setTenantId(tenantId);
        return companyRepository.search(companyQueryBean);
    }
}
