/*
 * Creates, modifies and deletes page groups. On both create and modify it derives the group's
 * level from its parent. A group with no parent, or with parent 0, gets level ONE. Otherwise the
 * level is the parent's level plus 1, and a parent id that does not exist fails with
 * OBJECT_NOT_FOUND. Create also rejects a code that already exists within the same app instance.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupModifyReqDto;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupLevelEnum;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageGroup;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageGroupRepository;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import org.springframework.beans.BeanUtils;

public class FormPageGroupService {
    private final FormPageGroupRepository formPageGroupRepository;

    public FormPageGroupService(FormPageGroupRepository formPageGroupRepository) {
        this.formPageGroupRepository = formPageGroupRepository;
    }

    /**
     * Level comes from the parent. For example, a parent at level 2 gives level 3 to the new
     * group. Any level the caller set is overwritten.
     */
    public Long create(FormPageGroup formPageGroup) {
        Long parentId = formPageGroup.getParentId();
        if (null != parentId && parentId != 0) {
            FormPageGroup parent = formPageGroupRepository.findOne(parentId);
            if (parent == null) {
                throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
            }
            formPageGroup.setLevel(parent.getLevel() + 1);
        } else {
            formPageGroup.setLevel(FormPageGroupLevelEnum.ONE.getLevel());
        }
        // Codes must be unique within an app instance. Any existing match fails with CODE_REPEAT,
        // which carries the code, and nothing is saved.
        long count = formPageGroupRepository.countByCodeAndAppInstanceId(formPageGroup.getCode(), formPageGroup.getAppInstanceId());
        AssertUtil.isTrue(count == 0, BasicDataApiResultCode.CODE_REPEAT, formPageGroup.getCode());
        formPageGroupRepository.save(formPageGroup);
        return formPageGroup.getId();
    }

    /**
     * Loads the stored group, lays the request over it, recomputes the level from the resulting
     * parent, and updates the group by its id.
     */
    public FormPageGroup modify(FormPageGroupModifyReqDto modifyReqDto) {
        FormPageGroup oriFormPageGroup = formPageGroupRepository.findOne(modifyReqDto.getId());
        if (null == oriFormPageGroup) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        // Spring's BeanUtils.copyProperties copies every property whose name matches, null values
        // included. So a request with no parentId puts the group back at the top level, level ONE.
        BeanUtils.copyProperties(modifyReqDto, oriFormPageGroup);
        if (null != oriFormPageGroup.getParentId() && oriFormPageGroup.getParentId() != 0) {
            FormPageGroup parent = formPageGroupRepository.findOne(oriFormPageGroup.getParentId());
            if (parent == null) {
                throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
            }
            oriFormPageGroup.setLevel(parent.getLevel() + 1);
        } else {
            oriFormPageGroup.setLevel(FormPageGroupLevelEnum.ONE.getLevel());
        }
        // Returns the changed entity, which already has its recomputed level.
        formPageGroupRepository.updateById(oriFormPageGroup, oriFormPageGroup.getId());
        return oriFormPageGroup;
    }

    /**
     * Deletes only this group. Nothing here checks for child groups or for pages in the group.
     */
    public void delete(Long id) {
        formPageGroupRepository.delete(id);
    }
}
