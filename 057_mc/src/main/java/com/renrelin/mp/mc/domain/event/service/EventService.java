/*
 * Handles writes for events. create both inserts and updates, choosing by whether the event
 * carries an id; setAbleStatus and delete act on an existing row by id. Failures are raised
 * through AssertUtil or BaseI18nException with McErrorCode values.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.domain.event.entity.Event;
import com.renrelin.mp.mc.domain.event.repository.EventRepository;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class EventService {

    private final EventRepository repository;

    /**
     * With no id, the code must not exist yet, and then the event is saved. With an id, the row
     * must exist and its stored code must equal the incoming code, so this method can never change
     * a code. For inserts, the return value is whatever event.getId() holds after save.
     */
    public Long create(Event event) {
        AssertUtil.notNull(event,McErrorCode.BASE,":事件对象不存在");
        if (event.getId() == null) {
            Event query = repository.findByCode(event.getCode());
            AssertUtil.isTrue(query == null,McErrorCode.CODE_REPEATED,event.getCode());
            repository.save(event);
        } else {
            Event query = repository.findOne(event.getId());
            AssertUtil.notNull(query,McErrorCode.OBJECT_NOT_FOUND,event.getId());
            // query.getCode() is dereferenced here, so a stored row with a null code throws
            // NullPointerException.
            AssertUtil.isTrue(query.getCode().equals(event.getCode()), McErrorCode.BASE,":编码不允许编辑");
            repository.updateById(event, event.getId());
        }
        return event.getId();
    }

    public void setAbleStatus(Long id, String ableStatus) {
        Event event = repository.findOne(id);
        if (null == event) {
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, id);
        }
        AbleStatusEnum ableStatusEnum = AbleStatusEnum.getEnum(ableStatus);
        // Refuses to set the status the event already has. A stored null status would throw
        // NullPointerException at this comparison.
        if (event.getStatus().equals(ableStatusEnum.getStatus())) {
            throw new BaseI18nException(McErrorCode.BASE, ":当前事件已经是" + ableStatusEnum.getDescribe() + "状态，不能重复操作");
        }
        // Builds a fresh Event with only status set, instead of reusing the loaded one, and passes
        // the id to updateById separately.
        Event update = new Event();
        update.setStatus(ableStatus);
        repository.updateById(update, id);
    }

    public void delete(Long id){
        // Deletion is refused while any event push still references this event. The check and the
        // delete are separate repository calls.
        long count = repository.countEventPushByEventId(id);
        if (count > 0){
            throw new BaseI18nException(McErrorCode.BASE,":当前消息事件已关联事件推送，请先删除事件推送，再进行消息事件的删除操作！");
        }
        repository.delete(id);
    }
}
