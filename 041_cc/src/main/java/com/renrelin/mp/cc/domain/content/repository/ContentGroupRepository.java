package com.renrelin.mp.cc.domain.content.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.cc.domain.content.entity.ContentGroup;
import com.renrelin.mp.cc.domain.content.repository.query.ContentGroupQueryBean;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 内容组 仓库。The tenant filter is off: contents are also read for a tenant named by the caller,
 * so the tenant comes from the arguments or the query bean.
 */
@IgnoreTenantFilter
public interface ContentGroupRepository extends GenericMapper<ContentGroup, Long> {

    long countByTenantIdAndCode(@Param("tenantId") Long tenantId, @Param("code") String code);

    List<ContentGroup> findByTenantIdAndCode(@Param("tenantId") Long tenantId, @Param("code") String code);

    long countByCategoryIdAndParentId(@Param("categoryId") Long categoryId, @Param("parentId") Long parentId);

    List<ContentGroup> findByCategoryIdAndParentIdOrderBySortNum(@Param("categoryId") Long categoryId, @Param("parentId") Long parentId);

    List<ContentGroup> findByIdIn(@Param("id") Collection<Long> ids);

    /**
     * Returns one page; countByQueryBean with the same bean gives the total.
     */
    List<ContentGroup> searchByQueryBean(ContentGroupQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(ContentGroupQueryBean queryBean);

    List<ContentGroup> search(ContentGroupQueryBean queryBean);
}
