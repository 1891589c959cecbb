/*
 * Mapper for function type metadata. Two counts by code and tenant back duplicate-code checks, and
 * the IdNot variant leaves out one row so an edited record is not compared with itself. A query
 * bean drives both a total count and a page of simple results.
 */
package com.renrelin.mp.org.domain.org.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.org.entity.FunctionTypeMeta;
import com.renrelin.mp.org.domain.org.repository.query.FunctionTypeMetaQueryBean;
import com.renrelin.mp.org.domain.org.repository.result.FunctionTypeMetaSimple;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface FunctionTypeMetaRepository extends GenericMapper<FunctionTypeMeta, Long> {

    long countByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);

    long countByCodeAndTenantIdAndIdNot(@Param("code") String code, @Param("tenantId") Long tenantId, @Param("id") Long id);

    /**
     * Takes the same bean type as searchSimplePage, so a caller can reuse one bean for the total
     * and for the page.
     */
    long countByQueryBean(FunctionTypeMetaQueryBean queryBean);

    List<FunctionTypeMetaSimple> searchSimplePage(FunctionTypeMetaQueryBean queryBean, PageParam pageParam);

    List<FunctionTypeMeta> findByFunctionTypeIn(@Param("functionType") List<String> functionTypes);
}
