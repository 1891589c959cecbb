/*
 * Handles writes for event types with the same pattern as EventService. create inserts when there
 * is no id and updates otherwise, keeping codes unique and unchangeable. setAbleStatus refuses a
 * status the row already has, and delete removes by id. Every failure is a BaseI18nException
 * carrying an McErrorCode.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.repository.EventTypeRepository;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class EventTypeService {

    private final EventTypeRepository repository;

    public Long create(EventType eventType) {
        if (null == eventType) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, "eventType");
        }
        // Insert path: any existing row with this code blocks the insert, and the error carries
        // the stored code.
        if (eventType.getId() == null) {
            EventType query = repository.findByCode(eventType.getCode());
            if (query != null) {
                throw new BaseI18nException(McErrorCode.CODE_REPEATED, query.getCode());
            }
            repository.save(eventType);
        } else {
            // Update path: the row must exist and its stored code must equal the incoming one, so
            // codes cannot be edited. A stored null code would throw NullPointerException at the
            // equals call.
            EventType query = repository.findOne(eventType.getId());
            if (null == query) {
                throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, eventType.getId());
            }
            if (!query.getCode().equals(eventType.getCode())) {
                throw new BaseI18nException(McErrorCode.BASE, ":编码不允许编辑");
            }
            repository.updateById(eventType, eventType.getId());
        }
        return eventType.getId();
    }

    public void setAbleStatus(Long id, String ableStatus) {
        EventType eventType = repository.findOne(id);
        if (null == eventType) {
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, id);
        }
        AbleStatusEnum ableStatusEnum = AbleStatusEnum.getEnum(ableStatus);
        // Comparing the stored status with the enum's status stops a repeat enable or disable.
        // Only status is set on the fresh EventType passed to updateById.
        if (eventType.getStatus().equals(ableStatusEnum.getStatus())) {
            throw new BaseI18nException(McErrorCode.BASE, ":当前事件类型已经是" + ableStatusEnum.getDescribe() + "状态，不能重复操作");
        }
        EventType update = new EventType();
        update.setStatus(ableStatus);
        repository.updateById(update, id);
    }

    /**
     * Removes the row for the given id directly. Unlike EventService.delete, it checks no
     * reference count first.
     */
    public void delete(Long channelId) {
        repository.delete(channelId);
    }
}
