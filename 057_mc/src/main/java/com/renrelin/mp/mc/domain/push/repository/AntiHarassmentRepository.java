package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.mc.domain.push.repository.query.AntiHarassmentQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Tenant scoping for these queries rests on parameters such as the query bean's tenantId.
 * findByInstanceIdAndChannelType returns null when no row matches, and MyBatis throws
 * TooManyResultsException if several match. findByPushIdIn binds its list under the name pushId,
 * not pushIds.
 */
@Repository
@IgnoreTenantFilter
public interface AntiHarassmentRepository extends GenericMapper<AntiHarassment, Long> {

    /**
     * queryBean查询全部数据
     *
     * @param queryBean 参数
     * @return 结果
     */
    List<AntiHarassment> searchByQueryBean(AntiHarassmentQueryBean queryBean);

    /**
     * 根据实例id和渠道类型查询
     *
     * @param instanceId  实例id
     * @param channelType 渠道
     * @return 规则
     */
    AntiHarassment findByInstanceIdAndChannelType(@Param("instanceId") Long instanceId, @Param("channelType") String channelType);

    /**
     * 根据推送组件id查询
     *
     * @param pushId 推送组件id
     * @return 规则
     */
    List<AntiHarassment> findByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件id删除
     *
     * @param pushId 推送组件id
     */
    void deleteByPushId(@Param("pushId") Long pushId);

    /**
     * 根据推送组件id列表查询
     *
     * @param pushIds 推送组件id列表
     * @return 规则
     */
    List<AntiHarassment> findByPushIdIn(@Param("pushId") List<Long> pushIds);

}
