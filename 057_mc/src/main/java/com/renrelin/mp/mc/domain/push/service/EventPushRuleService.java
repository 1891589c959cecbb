/*
 * Inserts and deletes event-push rules through the repository, and each write method clears every
 * entry of the remote EventPushRule cache.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.EventPushRule;
import com.renrelin.mp.mc.domain.push.repository.EventPushRuleRepository;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 消息推送限定 应用服务
 *
 */
public class EventPushRuleService {

  private final EventPushRuleRepository repository;

  public EventPushRuleService(EventPushRuleRepository repository) {
    this.repository = repository;
  }

  /** 批量创建。 */
  @MultiLevelEvict(value = "EventPushRule", posType = PosType.REMOTE, allEntries = true)
  public void batchInsert(List<EventPushRule> eventPushObjects) {
    // A null or empty list returns here without calling the repository.
    if (CollectionUtils.isEmpty(eventPushObjects)) {
      return;
    }
    repository.batchInsert(eventPushObjects);
  }

  /** 删除。 */
  @MultiLevelEvict(value = "EventPushRule", posType = PosType.REMOTE, allEntries = true)
  public void deleteByPushId(Long pushId) {
    // Removes every rule of the given push in one repository call.
    repository.deleteByPushId(pushId);
  }
}
