/*
 * Implements the form model API in front of a write service and a separate query service. Create,
 * modify and delete each run in a transaction that rolls back on any exception. Modify and delete
 * first load the model by id and stop with OBJECT_NOT_FOUND when it is absent, so nothing is
 * written for an unknown id. Reads either map domain models to response DTOs or come straight from
 * the query service.
 */
package com.renrelin.mp.basic.data.application.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.FormModelApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormModelCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormModelModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormModelRespDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormModel;
import com.renrelin.mp.basic.data.domain.form.service.FormModelQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormModelService;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

import jakarta.validation.Valid;

import org.springframework.transaction.annotation.Transactional;

public class FormModelApplicationService implements FormModelApi {

    private final FormModelService formModelService;

    private final FormModelQueryService formModelQueryService;

    public FormModelApplicationService(FormModelService formModelService, FormModelQueryService formModelQueryService) {
        this.formModelService = formModelService;
        this.formModelQueryService = formModelQueryService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(@Valid FormModelCreateReqDto createReqDto) {
        FormModel formModel = FormModel.fromCreateReqDto(createReqDto);
        return formModelService.create(formModel);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(@Valid FormModelModifyReqDto modifyReqDto) {
        // The loaded model serves only as an existence check; the update below is built from the
        // request alone, not merged with the stored values.
        FormModel oldFormModel = formModelQueryService.queryById(modifyReqDto.getId());
        if (oldFormModel == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        // Builds the update from a blank model filled with the DTO's properties, so fields the DTO
        // does not carry keep whatever a new FormModel holds. The id is then set again explicitly.
        FormModel newFormModel = BeanUtils.copyProperties(new FormModel(), modifyReqDto);
        newFormModel.setId(modifyReqDto.getId());
        formModelService.modify(newFormModel);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Long id) {
        FormModel formModel = formModelQueryService.queryById(id);
        if (formModel == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        formModelService.delete(id);
    }

    @Override
    public List<FormModelRespDto> listByType(String type, Long appInstanceId) {
        List<FormModel> formModels = formModelQueryService.listByType(type, appInstanceId);
        // No matching models gives null, not an empty list, so callers must handle a null result.
        if (CollUtil.isEmpty(formModels)) {
            return null;
        }
        return BeanUtil.copyToList(formModels, FormModelRespDto.class);
    }

    @Override
    public FormModelRespDto detail(Long id) {
        return formModelQueryService.detail(id);
    }

}
