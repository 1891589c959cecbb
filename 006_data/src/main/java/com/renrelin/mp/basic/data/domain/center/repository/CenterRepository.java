/*
 * Declares the mapper that CenterService uses for center rows. It adds lookups by several ids, by
 * name and by status, plus filtered counting and paged search, to the inherited generic single-row
 * methods.
 */
package com.renrelin.mp.basic.data.domain.center.repository;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.repository.query.CenterQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface CenterRepository extends GenericMapper<Center, Long> {

    List<Center> findByIdIn(@Param("id") Collection<Long> ids);

    Center findByName(@Param("name") String name);

    long countByQueryBean(CenterQueryBean queryBean);

    List<Center> searchPageByQueryBean(CenterQueryBean queryBean, PageParam pageParam);

    /**
     * CenterService.listVo passes ENABLED here when its caller gives no status.
     */
    List<Center> findByStatus(@Param("status") BasicStatus basicStatus);

}
