/*
 * Creates or updates, enables or disables, and deletes event pushes; each write method clears the
 * whole remote EventPush cache.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.domain.push.entity.EventPush;
import com.renrelin.mp.mc.domain.push.repository.EventPushRepository;

/**
 * 消息推送 应用服务
 *
 */
public class EventPushService {

  private final EventPushRepository repository;

  public EventPushService(EventPushRepository repository) {
    this.repository = repository;
  }

  /** 创建。 */
  @MultiLevelEvict(value = "EventPush", posType = PosType.REMOTE, allEntries = true)
  public Long create(EventPush eventPush) {
    AssertUtil.notNull(eventPush, McErrorCode.BASE, ":事件推送对象不存在");

    // Names are checked for uniqueness only on creation: a null id throws if countByName finds the
    // name, while an update with an id is written without that check.
    if (eventPush.getId() == null) {
      if (repository.countByName(eventPush.getName()) > 0) {
        throw new BaseI18nException(McErrorCode.BASE, ":名称[" + eventPush.getName() + "]重复");
      }
      repository.save(eventPush);
    } else {
      repository.updateById(eventPush, eventPush.getId());
    }
    // For a new push, the id is read back from the object after save.
    return eventPush.getId();
  }

  /** 设置事件推送可用状态。 */
  @MultiLevelEvict(value = "EventPush", posType = PosType.REMOTE, allEntries = true)
  public void setAbleStatus(Long id, final String ableStatus) {
    EventPush eventPush = repository.findOne(id);
    AssertUtil.notNull(eventPush, McErrorCode.OBJECT_NOT_FOUND, id);

    // Only the status is set on a fresh object; the entity found above serves solely to check that
    // the id exists.
    EventPush update = new EventPush();
    update.setStatus(ableStatus);
    repository.updateById(update, id);
  }

  /** 删除。 */
  @MultiLevelEvict(value = "EventPush", posType = PosType.REMOTE, allEntries = true)
  public void delete(Long id) {
    repository.delete(id);
  }
}
