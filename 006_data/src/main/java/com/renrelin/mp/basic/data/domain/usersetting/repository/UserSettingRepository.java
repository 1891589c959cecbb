/*
 * Mapper for UserSetting rows that adds lookups by user and group and by user, group and key on
 * top of GenericMapper's generic operations; the @Param names bind each argument in the query.
 */
package com.renrelin.mp.basic.data.domain.usersetting.repository;

import com.renrelin.mp.basic.data.domain.usersetting.entity.UserSetting;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 用户个人设置
 */
public interface UserSettingRepository extends GenericMapper<UserSetting, Long> {

    List<UserSetting> findByUserIdAndSettingGroup(@Param("userId") Long userId, @Param("settingGroup") String settingGroup);

    List<UserSetting> findByUserIdAndSettingGroupAndSettingKey(@Param("userId") Long userId, @Param("settingGroup") String settingGroup,
                                                              @Param("settingKey") String settingKey);
}
