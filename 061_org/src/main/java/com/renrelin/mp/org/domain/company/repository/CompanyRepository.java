/*
 * MyBatis mapper for Company rows that adds count and search queries to the generic mapper. The
 * type is marked IgnoreTenantFilter, and the code and credit-code counts take the tenant id as an
 * explicit parameter.
 */
package com.renrelin.mp.org.domain.company.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.company.entity.Company;
import com.renrelin.mp.org.domain.company.repository.query.CompanyQueryBean;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 公司 仓库
 */
@IgnoreTenantFilter
public interface CompanyRepository extends GenericMapper<Company, Long> {

    /**
     * 根据编码统计数量
     */
    long countByTenantIdAndCode(@Param("tenantId")Long tenantId, @Param("code")String code);

    /**
     * 根据社会信用代码统计数量
     */
    long countByTenantIdAndSocialCreditCode(@Param("tenantId")Long tenantId, @Param("socialCreditCode")String socialCreditCode);

    /**
     * Same as countByTenantIdAndCode but leaves out the row with the given id, so a company being
     * modified is not counted against its own code.
     */
    long countByTenantIdAndCodeAndIdNot(@Param("tenantId")Long tenantId, @Param("code")String code, @Param("id")Long id);

    /**
     * Credit-code counterpart of the query above, likewise leaving out the row with the given id.
     */
    long countByTenantIdAndSocialCreditCodeAndIdNot(@Param("tenantId")Long tenantId, @Param("socialCreditCode")String socialCreditCode, @Param("id")Long id);

    /**
     * 根据查询Bean统计数量
     */
    long countByQueryBean(CompanyQueryBean queryBean);

    /**
     * 检索
     */
    List<Company> searchByQueryBean(CompanyQueryBean queryBean, PageParam pageParam);

    /**
     * 检索
     */
    List<Company> search(CompanyQueryBean queryBean);

    /**
     * 根据ID检索
     */
    List<Company> findByIdIn(@Param("id")Collection<Long> ids);

}
