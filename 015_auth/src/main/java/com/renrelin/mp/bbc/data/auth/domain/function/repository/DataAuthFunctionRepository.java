/*
 * Mapper for data-permission functions that offers a paged search and a matching count, both
 * driven by DataAuthFunctionQueryBean. IgnoreTenantFilter keeps tenant conditions out of its
 * queries.
 */
package com.renrelin.mp.bbc.data.auth.domain.function.repository;

import com.renrelin.mp.bbc.data.auth.domain.function.entity.DataAuthFunction;
import com.renrelin.mp.bbc.data.auth.domain.function.repository.query.DataAuthFunctionQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

/**
 * 数据权限函数 仓库。函数为系统内置，不按租户过滤。
 */
@IgnoreTenantFilter
public interface DataAuthFunctionRepository extends GenericMapper<DataAuthFunction, Long> {

    /**
     * Returns one page; countByQueryBean with the same bean gives the total.
     */
    List<DataAuthFunction> searchByQueryBean(DataAuthFunctionQueryBean queryBean, PageParam pageParam);

    /**
     * Counts all rows the query bean matches, without paging.
     */
    long countByQueryBean(DataAuthFunctionQueryBean queryBean);
}
