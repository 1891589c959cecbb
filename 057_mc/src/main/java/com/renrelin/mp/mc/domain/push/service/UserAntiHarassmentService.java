/*
 * Passes per-user anti-harassment time reads and updates straight to a Redis-backed repository and
 * adds no logic of its own.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.mc.api.enums.AntiHarassmentCategoryEnum;
import com.renrelin.mp.mc.infra.repository.redis.RedisUserAntiHarassmentRepository;

import java.util.List;

public class UserAntiHarassmentService {

    /**
     * The only collaborator; all the state lives in Redis and none is held here.
     */
    private final RedisUserAntiHarassmentRepository redisUserAntiHarassmentRepository;

    public UserAntiHarassmentService(RedisUserAntiHarassmentRepository redisUserAntiHarassmentRepository) {
        this.redisUserAntiHarassmentRepository = redisUserAntiHarassmentRepository;
    }

    /**
     * 获取用户免打扰的所有值
     *
     * @param antiHarassmentCategoryEnums 免打扰类型枚举
     * @param antiHarassmentId 免打扰id
     * @param userId 用户 ID
     */
    public List<Integer> getAntiHarassmentTimes(List<AntiHarassmentCategoryEnum> antiHarassmentCategoryEnums, Long antiHarassmentId, Long userId) {

        return redisUserAntiHarassmentRepository.getAntiHarassmentTimes(antiHarassmentCategoryEnums, antiHarassmentId, userId);
    }

    /**
     * Records an update of the anti-harassment times for this user under the given anti-harassment
     * id. The repository decides what value is stored.
     */
    public void updateAntiHarassmentTimes(Long antiHarassmentId, Long userId) {
        redisUserAntiHarassmentRepository.updateAntiHarassmentTimes(antiHarassmentId, userId);
    }
}
