/*
 * Handles create, batch create, modify, fetch, list and delete for JS function records through
 * FormJsFunctionRepository. Requests are turned into entities with
 * FormJsFunction.fromCreateReqDto. Modify loads through get, so a missing id fails before anything
 * is written. The list method turns a query request into FormJsFunctionQueryBean and maps each
 * entity found to a response object.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormJsFunction;
import com.renrelin.mp.basic.data.domain.form.repository.FormJsFunctionRepository;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormJsFunctionQueryBean;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FormJsFunctionService {

    private final FormJsFunctionRepository formJsFunctionRepository;


    public FormJsFunctionService(FormJsFunctionRepository formJsFunctionRepository) {
        this.formJsFunctionRepository = formJsFunctionRepository;
    }


    /**
     * The id is read after save, so the repository must fill it in on the entity during save.
     */
    public Long create(FormJsFunctionCreateReqDto formJsFunctionCreateReqDto) {
        FormJsFunction formJsFunction = FormJsFunction.fromCreateReqDto(formJsFunctionCreateReqDto);
        formJsFunctionRepository.save(formJsFunction);
        return formJsFunction.getId();
    }

    /**
     * All the entities are built first and then written in one batchInsert call. No ids are
     * returned here. An empty list still reaches batchInsert.
     */
    public void batchCreate(List<FormJsFunctionCreateReqDto> formJsFunctionCreateReqDtoList) {
        List<FormJsFunction> formJsFunctionList = new ArrayList<>();
        for (FormJsFunctionCreateReqDto formJsFunctionCreateReqDto : formJsFunctionCreateReqDtoList) {
            formJsFunctionList.add(FormJsFunction.fromCreateReqDto(formJsFunctionCreateReqDto));
        }

        formJsFunctionRepository.batchInsert(formJsFunctionList);
    }

    /**
     * get throws OBJECT_NOT_FOUND for an unknown id. The entity applies the request's changes to
     * itself, and the update is keyed by the id passed in.
     */
    public void modify(Long id, FormJsFunctionModifyReqDto formJsFunctionModifyReqDto) {
        FormJsFunction formJsFunction = this.get(id);
        formJsFunction.modify(formJsFunctionModifyReqDto);
        formJsFunctionRepository.updateById(formJsFunction, id);
    }

    /**
     * Throws instead of returning null, so callers never have to handle a missing record.
     */
    public FormJsFunction get(Long id) {
        FormJsFunction formJsFunction = formJsFunctionRepository.findOne(id);
        if (formJsFunction == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND);
        }
        return formJsFunction;
    }

    /**
     * Keeps the repository's order. Each entity is converted with toRespDto.
     */
    public List<FormJsFunctionRespDto> list(FormJsFunctionQueryReqDto queryReqDto) {
        FormJsFunctionQueryBean queryBean = new FormJsFunctionQueryBean(queryReqDto);
        List<FormJsFunction> formJsFunctions = formJsFunctionRepository.searchListByQueryBean(queryBean);
        return formJsFunctions.stream().map(FormJsFunction::toRespDto).collect(Collectors.toList());
    }

    /**
     * No lookup happens first, so an unknown id does not raise OBJECT_NOT_FOUND here.
     */
    public void delete(Long id) {
        formJsFunctionRepository.delete(id);
    }
}
