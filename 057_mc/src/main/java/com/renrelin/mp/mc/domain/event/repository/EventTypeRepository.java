package com.renrelin.mp.mc.domain.event.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.repository.query.EventTypeQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 事件类型管理仓库接口
 */
@Repository
@IgnoreTenantFilter
public interface EventTypeRepository extends GenericMapper<EventType, Long> {

    /**
     * 根据字段查询唯一性
     *
     * @param code code
     * @return Entity
     */
    EventType findByCode(@Param("code") String code);

    /**
     * 分页查询
     *
     * @param queryBean queryBean
     * @param pageParam pageParam
     * @return List
     */
    List<EventType> searchPageByQueryBean(EventTypeQueryBean queryBean, PageParam pageParam);

    /**
     * 统计
     *
     * @param queryBean queryBean
     * @return total
     */
    long countByQueryBean(EventTypeQueryBean queryBean);

    /**
     * 根据id集合查询
     * @param id
     * @return List
     */
    List<EventType> findByIdIn(@Param("id") List<Long> id);


}
