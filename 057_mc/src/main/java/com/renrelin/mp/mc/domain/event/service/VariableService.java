/*
 * Handles writes for variables. create inserts when the variable has no id and updates otherwise,
 * keeping codes unique and unchangeable. setAbleStatus refuses a status the variable already has,
 * and delete removes by id. Every failure is a BaseI18nException carrying an McErrorCode.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.domain.event.entity.Variable;
import com.renrelin.mp.mc.domain.event.repository.VariableRepository;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class VariableService {

    private final VariableRepository repository;

    public Long create(Variable variable) {
        // A null variable is rejected with McErrorCode.BASE before any repository call.
        if (null == variable) {
            throw new BaseI18nException(McErrorCode.BASE, ":变量对象不能为空");
        }
        // Insert path: an existing row with the same code blocks the insert, and the error carries
        // the stored code. For inserts, the return value is whatever variable.getId() holds after
        // save.
        if (variable.getId() == null) {
            Variable query = repository.findByCode(variable.getCode());
            if (query != null) {
                throw new BaseI18nException(McErrorCode.CODE_REPEATED, query.getCode());
            }
            repository.save(variable);
        } else {
            // Update path: the row must exist and its stored code must equal the incoming one, so
            // codes cannot be edited here. A stored null code would throw NullPointerException.
            Variable query = repository.findOne(variable.getId());
            if (null == query) {
                throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, variable.getId());
            }
            if (!query.getCode().equals(variable.getCode())) {
                throw new BaseI18nException(McErrorCode.BASE, ":编码不允许编辑");
            }
            repository.updateById(variable, variable.getId());
        }
        return variable.getId();
    }

    public void setAbleStatus(Long id, String ableStatus) {
        Variable variable = repository.findOne(id);
        if (null == variable) {
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, id);
        }
        AbleStatusEnum ableStatusEnum = AbleStatusEnum.getEnum(ableStatus);
        // Refuses a status change that would leave the status as it is.
        if (variable.getStatus().equals(ableStatusEnum.getStatus())) {
            throw new BaseI18nException(McErrorCode.BASE, ":当前变量已经是" + ableStatusEnum.getDescribe() + "状态，不能重复操作");
        }
        // Builds a fresh Variable with only status set and passes the id to updateById separately.
        Variable update = new Variable();
        update.setStatus(ableStatus);
        repository.updateById(update, id);
    }

    /**
     * Deletes by id with no reference check first, unlike EventService.delete.
     */
    public void delete(Long id) {
        repository.delete(id);
    }
}
