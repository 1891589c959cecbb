/*
 * Fulfils FormPageGroupApi by way of FormPageGroupClient. Of the methods here, listIdAndCodes is
 * the one that reaches the client: it forwards the group type and app instance id and returns the
 * unwrapped payload.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.form.FormPageGroupApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageGroupRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.IdCodeDto;
import com.renrelin.mp.basic.data.feign.client.FormPageGroupClient;

import java.util.List;

public class FormPageGroupFeignService implements FormPageGroupApi {
    /**
     * Set once in the constructor; the class holds no other state.
     */
    private final FormPageGroupClient client;

    public FormPageGroupFeignService(FormPageGroupClient client) {
        this.client = client;
    }

    @Override
    public Long create(FormPageGroupCreateReqDto createReqDto) {
        return null;
    }

    @Override
    public void modify(FormPageGroupModifyReqDto modifyReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void delete(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FormPageGroupRespDto> listAll(FormPageGroupTypeEnum type, Long appInstanceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<IdCodeDto> listIdAndCodes(FormPageGroupTypeEnum type, Long appInstanceId) {
        // No checking or filtering is done here: both arguments, null included, go to the client
        // as received, and the list returned is exactly what getData() holds.
        return client.listIdAndCodes(type, appInstanceId).getData();
    }
}
