/*
 * Declares the MyBatis mapper for dictionary rows, with counts and searches driven by
 * DictQueryBean, lookups by tenant, ids and parent ids, and an update of one row's order number.
 */
package com.renrelin.mp.basic.data.domain.dict.repository;

import com.renrelin.mp.basic.data.domain.dict.entity.Dictionary;
import com.renrelin.mp.basic.data.domain.dict.repository.query.DictQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface DictionaryRepository extends GenericMapper<Dictionary, Long> {
    long countByQueryBean(DictQueryBean dictQueryBean);
    /**
     * Skips the automatic tenant filter, so the tenant comes only from the tenantId argument.
     */
    @IgnoreTenantFilter
    long countByCategoryIdAndTenantId(@Param("categoryId") Long categoryId, @Param("tenantId") Long tenantId);
    /**
     * Skips the automatic tenant filter, so the tenant is taken only from the query bean's tenantId.
     */
    @IgnoreTenantFilter
    List<Dictionary> search(DictQueryBean dictQueryBean);

    List<Dictionary> searchByQueryBean(DictQueryBean dictQueryBean,PageParam pageParam);
    /**
     * 不会过滤租户id的查询
     */
    @IgnoreTenantFilter
    List<Dictionary> findByTenantId(@Param("tenantId") Long tenantId);

    /**
     * The collection is bound under the parameter name "id", not "ids".
     */
    List<Dictionary> findByIdIn(@Param("id") Collection<Long> ids);
    void updateOrderNumById(@Param("orderNum") int orderNum, @Param("id") Long id);

    /**
     * 根据父ID查询所有子节点ID
     */
    Set<Long> findIdByParentIdIn(@Param("parentId") Collection<Long> parentId);
}
