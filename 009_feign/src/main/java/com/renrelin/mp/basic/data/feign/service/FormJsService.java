/*
 * Serves FormJsApi by relaying JS function create, batch create, modify, delete, detail and list
 * calls to a FormJsFunctionClient given at construction. Create and the lookups return the payload
 * read with getData(); modify, delete and batch create ignore the response.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.form.FormJsApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionHisQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.basic.data.feign.client.FormJsFunctionClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

public class FormJsService implements FormJsApi {

    private final FormJsFunctionClient formJsFunctionClient;

    public FormJsService(FormJsFunctionClient formJsFunctionClient) {
        this.formJsFunctionClient = formJsFunctionClient;
    }

    @Override
    public Long createJsFunction(@Valid FormJsFunctionCreateReqDto createReqDto) {
        // The new id comes from the response payload as a boxed Long, so a null payload passes
        // through as null.
        return  formJsFunctionClient.create(createReqDto).getData();
    }

    @Override
    public void batchCreateJsFunction(@Valid List<FormJsFunctionCreateReqDto> createReqDtoList) {
        // The whole list goes to the client in one call. The response is not read, so this returns
        // normally unless the call throws.
        formJsFunctionClient.batchCreate(createReqDtoList);
    }

    @Override
    public void modifyJsFunction(Long id, @Valid FormJsFunctionModifyReqDto modifyReqDto) {
        // The client takes the dto first and the id second, the reverse of this method's
        // parameters. Keep this order in step with the client's signature.
        formJsFunctionClient.modify(modifyReqDto, id);
    }

    @Override
    public void deleteJsFunction(Long id) {
        formJsFunctionClient.delete(id);
    }

    @Override
    public FormJsFunctionRespDto getJsFunction(Long id) {
        return formJsFunctionClient.detail(id).getData();
    }

    @Override
    public List<FormJsFunctionRespDto> getJsFunctionBySourceCode(FormScopeEnum type, String sourceCode) {
        return List.of();
    }

    @Override
    public List<FormJsFunctionRespDto> queryJsFunction(FormJsFunctionQueryReqDto queryReqDto) {
        // The query dto is forwarded as it is, and the result is a plain list rather than a Page.
        return formJsFunctionClient.list(queryReqDto).getData();
    }

    @Override
    public Page<FormJsFunctionRespDto> pageQueryJsFunctionHis(FormJsFunctionHisQueryReqDto dto) {
        return null;
    }

}
