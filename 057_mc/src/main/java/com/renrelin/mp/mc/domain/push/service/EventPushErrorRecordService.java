/*
 * Persists an event-push error record and returns the id the repository assigned to it.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.mc.domain.push.entity.EventPushErrorRecord;
import com.renrelin.mp.mc.domain.push.repository.EventPushErrorRecordRepository;

/**
 * 事件推送错误记录 应用服务
 *
 */
public class EventPushErrorRecordService {

  private final EventPushErrorRecordRepository repository;

  public EventPushErrorRecordService(EventPushErrorRecordRepository repository) {
    this.repository = repository;
  }

  /** 创建。 */
  public Long create(EventPushErrorRecord eventPushErrorRecord) {
    repository.save(eventPushErrorRecord);
    // The id is read from the same object after save, so save is expected to fill it in.
    return eventPushErrorRecord.getId();
  }
}
