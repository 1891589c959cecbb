package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.push.entity.EventPushRule;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Rules hang off a push component by pushId. deleteByPushId clears every rule of a push. The
 * three-key delete removes only the rules for one event type and event within it. findByPushIdIn
 * binds its list under pushId.
 */
@Repository
@IgnoreTenantFilter
public interface EventPushRuleRepository extends GenericMapper<EventPushRule, Long> {

    /**
     * 根据推送组件id删除
     *
     * @param pushId 推送组件id
     */
    void deleteByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件id查询
     *
     * @param pushId 推送组件id
     * @return rule list
     */
    List<EventPushRule> findByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件ID获取事件类型
     */
    List<EventPushRule> findByPushIdIn(@Param("pushId") List<Long> pushId);

    /**
     * 根据EventId获取入参
     */
    List<EventPushRule> findByEventId(@Param("eventId") Long eventId);

    /**
     * 删除事件关联的规则
     *
     * @param pushId      推送组件ID
     * @param eventTypeId 事件类型ID
     * @param eventId     领域事件ID
     */
    void deleteByPushIdAndEventTypeIdAndEventId(@Param("pushId") Long pushId, @Param("eventTypeId") Long eventTypeId, @Param("eventId") Long eventId);
}
