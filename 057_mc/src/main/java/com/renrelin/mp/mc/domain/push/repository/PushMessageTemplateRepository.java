/*
 * Mapper for PushMessageTemplate rows with Long keys, adding deletion and lookup by the push
 * component id a template belongs to; findByPushIdIn fetches the templates of several components
 * in one call instead of one query per id.
 */
package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface PushMessageTemplateRepository extends GenericMapper<PushMessageTemplate, Long> {

    /**
     * 根据推送组件id删除
     *
     * @param pushId 推送组件id
     */
    void deleteByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件ID获取消息模板
     */
    List<PushMessageTemplate> findByPushId(@Param("pushId") Long pushId);


    /**
     * 根据推送组件ID获取消息模板
     */
    List<PushMessageTemplate> findByPushIdIn(@Param("pushId") List<Long> pushId);
}
