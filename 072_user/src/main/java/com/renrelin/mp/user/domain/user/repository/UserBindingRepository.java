/*
 * Mapper for UserBinding rows on top of GenericMapper. It offers lookups by user id, type, app id
 * or target id, and by type and app id together with a target id or a user id; all of them return
 * lists. searchUserBinding, searchUserBindingByPage and countUserBinding take the same
 * UserBindingQuery, so a page and its total come from one set of conditions.
 */
package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.user.entity.UserBinding;
import com.renrelin.mp.user.domain.user.repository.query.UserBindingQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 用户绑定关系仓储
 */
@Repository
public interface UserBindingRepository extends GenericMapper<UserBinding, Long> {

    List<UserBinding> findByUserId(@Param("userId") Long userId);

    List<UserBinding> findByType(@Param("type") String type);

    List<UserBinding> findByAppId(@Param("appId") String appId);

    List<UserBinding> findByTargetId(@Param("targetId") String targetId);

    List<UserBinding> findByTypeAndAppIdAndTargetId(@Param("type") String type, @Param("appId") String appId,
                                                    @Param("targetId") String targetId);

    List<UserBinding> findByTypeAndAppIdAndUserId(@Param("type") String type, @Param("appId") String appId,
                                                  @Param("userId") Long userId);

    List<UserBinding> searchUserBinding(UserBindingQuery query);

    /**
     * Paged variant of searchUserBinding. Pass the same query object to countUserBinding to get
     * the total.
     */
    List<UserBinding> searchUserBindingByPage(UserBindingQuery query, PageParam pageParam);

    long countUserBinding(UserBindingQuery query);
}
