package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.mc.api.enums.AntiHarassmentCategoryEnum;

import java.util.List;

public interface UserAntiHarassmentRepository {

    /**
     * 获取人员推送次数集合
     *
     * @param antiHarassmentCategoryEnumList 时间段类型
     * @param userId                         会员ID
     * @param pushRelId                      推送组件ID
     */
    List<Integer> getAntiHarassmentTimes(List<AntiHarassmentCategoryEnum> antiHarassmentCategoryEnumList, Long userId, Long pushRelId);

    /**
     * 更新推送次数的过期时间
     *
     * @param userId 会员ID
     * @param times  过期时间
     */
    void updateAntiHarassmentTimes(Long userId, Long times);
}
