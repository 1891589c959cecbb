/*
 * Mapper for PushObject rows with Long keys, adding deletion and lookup by owning push component
 * id; findByPushIdIn loads the push objects of many components at once, mirroring the template and
 * rule mappers beside it.
 */
package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.push.entity.PushObject;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface PushObjectRepository extends GenericMapper<PushObject, Long> {

    /**
     * 根据推送组件id删除
     *
     * @param pushId 推送组件id
     */
    void deleteByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件ID获取推送对象
     */
    List<PushObject> findByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件ID获取推送对象
     */
    List<PushObject> findByPushIdIn(@Param("pushId") List<Long> pushId);
}
