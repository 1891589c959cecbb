/*
 * Implements the extend-form metadata API by handing every call to the injected ExtendFormClient.
 * Create and the two lookups unwrap the client's response with getData() and return that payload,
 * while modify forwards its arguments and reads nothing back. The client reference is the only
 * state, so the calls do not depend on each other's order.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.metadata.FormMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;
import com.renrelin.mp.basic.data.feign.client.ExtendFormClient;

import jakarta.validation.Valid;

public class FormMetadataService implements FormMetadataApi {
    private final ExtendFormClient extendFormClient;

    public FormMetadataService(ExtendFormClient extendFormClient) {
        this.extendFormClient = extendFormClient;
    }

    @Override
    public long createExtendForm(@Valid ExtendFormCreateDto dto) {
        // The return type is a primitive long, so a null boxed payload would throw
        // NullPointerException on unboxing instead of being returned.
        return extendFormClient.createExtendForm(dto).getData();
    }

    @Override
    public void modifyExtendForm(long id, @Valid ExtendFormModifyDto dto) {
        extendFormClient.modifyExtendForm(id, dto);
    }

    @Override
    public ExtendFormEditVo getExtendFormEditView(String businessObjectCode, String entityCode) {
        return extendFormClient.getExtendFormEditView(businessObjectCode, entityCode).getData();
    }

    @Override
    public FormVo getExtendFormDetail(String businessObjectCode, String entityCode) {
        return extendFormClient.getExtendFormDetail(businessObjectCode, entityCode).getData();
    }
}
