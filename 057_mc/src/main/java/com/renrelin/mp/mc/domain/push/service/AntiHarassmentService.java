/*
 * Saves and deletes anti-harassment settings through the repository, and each write method clears
 * every entry of the remote AntiHarassment cache.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.mc.domain.push.repository.AntiHarassmentRepository;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 防骚扰功能配置 应用服务
 *
 */
public class AntiHarassmentService {

  private final AntiHarassmentRepository repository;

  public AntiHarassmentService(AntiHarassmentRepository repository) {
    this.repository = repository;
  }

  /** 批量创建。 */
  @MultiLevelEvict(value = "AntiHarassment", posType = PosType.REMOTE, allEntries = true)
  public void batchCreate(List<AntiHarassment> antiHarassments) {
    // A null or empty list returns here without any repository call.
    if (CollectionUtils.isEmpty(antiHarassments)) {
      return;
    }
    antiHarassments.forEach(antiHarassment -> {
      // A null id means a new record, so it is saved; any other id updates that row in place,
      // which makes the call an upsert for each item.
      if (antiHarassment.getId() == null) {
        repository.save(antiHarassment);
      } else {
        repository.updateById(antiHarassment, antiHarassment.getId());
      }
    });
  }

  /** 删除。 */
  @MultiLevelEvict(value = "AntiHarassment", posType = PosType.REMOTE, allEntries = true)
  public void deleteByPushId(Long pushId) {
    repository.deleteByPushId(pushId);
  }
}
