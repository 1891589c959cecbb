/*
 * Creates or edits manual push records, switches their enabled state, deletes them and records a
 * push outcome, each step calling the one repository directly.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.domain.push.entity.ManualPush;
import com.renrelin.mp.mc.domain.push.repository.ManualPushRepository;

import org.springframework.transaction.annotation.Transactional;

public class ManualPushService {

    private final ManualPushRepository repository;

    public ManualPushService(final ManualPushRepository manualPushRepository) {
        this.repository = manualPushRepository;
    }

    /**
     * Inserts when the id is null and updates otherwise. An insert needs the code to be unused in
     * the request's tenant. An update needs the stored record to exist and to keep its code.
     */
    public Long create(ManualPush manualPush) {

        if (null == manualPush) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, "manualPush");
        }

        if (manualPush.getId() == null) {
            Long count = repository.countByCodeAndTenantId(manualPush.getCode(), ServiceContext.getContext().getRequestTenantId());
            // If the code "A" already exists once in this tenant, the count is 1 and the assertion
            // fails with CODE_REPEATED.
            AssertUtil.isTrue(count == 0, McErrorCode.CODE_REPEATED, manualPush.getCode());
            repository.save(manualPush);
        } else {
            ManualPush existingPush = repository.findOne(manualPush.getId());
            if (null == existingPush) {
                throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, manualPush.getId());
            }

            // The code cannot change after creation. A stored "A" against an incoming "a" fails
            // here, because equals is case-sensitive.
            if (!existingPush.getCode().equals(manualPush.getCode())) {
                throw new BaseI18nException(McErrorCode.BASE, ":编码不允许编辑");
            }
            repository.updateById(manualPush, manualPush.getId());
        }
        // Returns whatever id the passed object holds after the save or update.
        return manualPush.getId();
    }

    /**
     * The load, the same-state check and the update run in one transaction, and rollbackFor also
     * rolls back on checked exceptions.
     */
    @Transactional(rollbackFor = Exception.class)
    public ManualPush setAbleStatus(Long id, String status) {
        ManualPush manualPush = repository.findOne(id);
        if (null == manualPush) {
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, id);
        }

        AbleStatusEnum statusEnum = AbleStatusEnum.getEnum(status);

        // A request for the state the record already has is rejected instead of written again.
        if (manualPush.getStatus().equals(statusEnum.getStatus())) {
            throw new BaseI18nException(McErrorCode.BASE, ":当前手动推送已经是" + statusEnum.getDescribe() + "状态，不能重复操作");
        }

        ManualPush updatedPush = new ManualPush();
        updatedPush.setStatus(status);
        repository.updateById(updatedPush, id);
        // Returns the entity as read before the update, so its status is still the previous value.
        return manualPush;
    }

    public void delete(Long id) {
        repository.delete(id);
    }

    public void setPushResult(Long id, String pushResult, String description) {
        // Only the result and the failure reason are set on a fresh entity before updateById, and
        // no existence check is made.
        ManualPush updatedPush = new ManualPush();
        updatedPush.setPushResult(pushResult);
        updatedPush.setFailReason(description);
        repository.updateById(updatedPush, id);
    }

}
