package com.renrelin.mp.mc.domain.event.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.event.entity.Event;
import com.renrelin.mp.mc.domain.event.repository.query.EventQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
 * @Description 事件管理仓库接口
 */
@Repository
@IgnoreTenantFilter
public interface EventRepository extends GenericMapper<Event, Long> {

    /**
     * 根据事件编码查询
     *
     * @param code code
     * @return Entity
     */
    Event findByCode(@Param("code") String code);

    /**
     * 分页查询
     *
     * @param queryBean queryBean
     * @param pageParam pageParam
     * @return List
     */
    List<Event> searchPageByQueryBean(EventQueryBean queryBean, PageParam pageParam);

    /**
     * 统计
     *
     * @param queryBean queryBean
     * @return total
     */
    long countByQueryBean(EventQueryBean queryBean);

    /**
     * 根据id集合查询
     * @param id
     * @return List
     */
    List<Event> findByIdIn(@Param("id") List<Long> id);

    /**
     * 根据事件ID查询推送数量
     * @param eventId
     * @return count
     */
    @Select("select count(ep.id) from mc_event_push ep\n" +
            "inner join mc_event_push_rule r on ep.id = r.push_id \n" +
            "where r.event_id = #{eventId} and ep.deleted != 1 and r.deleted !=1")
    long countEventPushByEventId(@Param("eventId") Long eventId);
}
