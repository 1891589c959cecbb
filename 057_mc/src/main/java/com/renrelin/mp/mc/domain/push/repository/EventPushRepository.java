package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.api.pull.dto.EventPushExportDto;
import com.renrelin.mp.mc.domain.push.entity.EventPush;
import com.renrelin.mp.mc.domain.push.repository.query.EventPushQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Both query-bean methods bind their arguments as queryBean and pageParam, so the mapping must use
 * those prefixes. Search and count take the same bean, so a total matches its pages. findByIdIn
 * binds its list as id. queryExportData returns export DTOs, not entities.
 */
@Repository
@IgnoreTenantFilter
public interface EventPushRepository extends GenericMapper<EventPush, Long> {
    /**
     * queryBean查询数据
     *
     * @param queryBean 参数
     * @param pageParam 分页参数
     * @return 结果
     */
    @IgnoreMethod
    List<EventPush> searchByQueryBean(@Param("queryBean") EventPushQueryBean queryBean, @Param("pageParam") PageParam pageParam);

    /**
     * queryBean查询数据
     *
     * @param queryBean 参数
     * @return count
     */
    @IgnoreMethod
    long countByQueryBean(@Param("queryBean") EventPushQueryBean queryBean);

    /**
     * 根据id列表查询
     *
     * @param id id列表
     * @return 结果
     */
    List<EventPush> findByIdIn(@Param("id") List<Long> id);

    /**
     * 根据推送组件名称查询count
     *
     * @param name 推送组件名称
     * @return 结果
     */
    long countByName(@Param("name") String name);

    /**
     * 根据组件id查询
     *
     * @param eventPushIds 组件id
     */
    List<EventPushExportDto> queryExportData(@Param("eventPushIds") List<Long> eventPushIds);
}
