/*
 * Stores and returns per-user list-form layouts and their filter conditions, keyed by form code
 * and the user id of the current request. Each method first resolves the user id from
 * ServiceContext, and throws USER_NOT_LOGIN when none is present, before delegating to
 * CustomListFormService. Incoming save DTOs are bean-validated, and only saving the form layout
 * runs in a transaction here.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.custom.CustomListFormApi;
import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormConditionCreateDto;
import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormCreateDto;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormConditionVo;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormVo;
import com.renrelin.mp.basic.data.domain.custom.service.CustomListFormService;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import jakarta.validation.Valid;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class CustomListFormApplicationService implements CustomListFormApi {

    private final CustomListFormService customListFormService;

    public CustomListFormApplicationService(CustomListFormService customListFormService) {
        this.customListFormService = customListFormService;
    }

    @Override
    public CustomListFormVo getMyCustomListForm(String formCode) {
        // The user comes only from the request context, so callers cannot read another user's form
        // by passing an id.
        long userId = getCurrentUserId();
        return customListFormService.getCustomListForm(formCode, userId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveMyCustomListForm(@Valid CustomListFormCreateDto dto) {
        long userId = getCurrentUserId();
        // Runs under a transaction that rolls back on any exception, including checked ones.
        customListFormService.saveCustomListForm(userId, dto);
    }

    @Override
    public CustomListFormConditionVo getMyCustomListFormCondition(String formCode) {
        long userId = getCurrentUserId();
        return customListFormService.getCustomListFormCondition(formCode, userId);
    }

    @Override
    public void saveMyCustomListFormCondition(@Valid CustomListFormConditionCreateDto dto) {
        long userId = getCurrentUserId();
        // Unlike the form save above, this save carries no transaction annotation of its own.
        customListFormService.saveCustomListFormCondition(userId, dto);
    }

    private long getCurrentUserId() {
        // The request context must hold a user id; a null id is turned into USER_NOT_LOGIN instead
        // of failing when unboxed to the long return value.
        Long userId = ServiceContext.getContext().getRequestUserId();
        if (null == userId) {
            throw new BaseI18nException(BasicDataApiResultCode.USER_NOT_LOGIN);
        }
        return userId;
    }
}
