package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.form.FormJsApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
import com.renrelin.mp.basic.data.domain.form.service.FormJsFunctionService;

import java.util.List;

import jakarta.validation.Valid;

public class FormJsApplicationService implements FormJsApi {

    private final FormJsFunctionService formJsFunctionService;

    public FormJsApplicationService(FormJsFunctionService formJsFunctionService) {
        this.formJsFunctionService = formJsFunctionService;
    }

    @Override
    public Long createJsFunction(@Valid FormJsFunctionCreateReqDto createReqDto) {
        return formJsFunctionService.create(createReqDto);
    }

    @Override
    public void batchCreateJsFunction(@Valid List<FormJsFunctionCreateReqDto> createReqDtoList) {
        formJsFunctionService.batchCreate(createReqDtoList);
    }

    @Override
    public void modifyJsFunction(Long id, @Valid FormJsFunctionModifyReqDto modifyReqDto) {
        formJsFunctionService.modify(id, modifyReqDto);
    }

    @Override
    public void deleteJsFunction(Long id) {
        formJsFunctionService.delete(id);
    }

    @Override
    public FormJsFunctionRespDto getJsFunction(Long id) {
        return formJsFunctionService.get(id).toRespDto();
    }

    @Override
    public List<FormJsFunctionRespDto> queryJsFunction(FormJsFunctionQueryReqDto queryReqDto) {
        return formJsFunctionService.list(queryReqDto);
    }

    /**
     * Not served by this server: the method is part of the shared contract, but this version of
     * the basic-data centre has no implementation of it.
     */
    @Override
    public java.util.List<com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto> getJsFunctionBySourceCode(com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum arg0, String arg1) {
        throw new UnsupportedOperationException("getJsFunctionBySourceCode");
    }

    /**
     * Not served by this server: the method is part of the shared contract, but this version of
     * the basic-data centre has no implementation of it.
     */
    @Override
    public com.renrelin.mp.bc.common.api.Page<com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto> pageQueryJsFunctionHis(com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionHisQueryReqDto arg0) {
        throw new UnsupportedOperationException("pageQueryJsFunctionHis");
    }
}
