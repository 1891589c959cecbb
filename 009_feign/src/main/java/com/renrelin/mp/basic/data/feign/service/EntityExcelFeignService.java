/*
 * Answers the EntityExcelApi lookup by id through an EntityExcelClient, which is supplied once at
 * construction and kept as the only state. queryById sends the id to the client and returns the
 * payload read with getData(); the rest of the response object is not read.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelApi;
import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelCreateReqDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelModifyReqDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelQueryReqDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelDetailRespDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelListRespDto;
import com.renrelin.mp.basic.data.feign.client.EntityExcelClient;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;

import java.util.List;

public class EntityExcelFeignService implements EntityExcelApi {

    /**
     * The field is final and set only by the constructor, so every call through this service uses
     * the same client instance.
     */
    private final EntityExcelClient entityExcelClient;

    /**
     * The argument is stored without a null check, so a null client surfaces later as a
     * NullPointerException in queryById.
     */
    public EntityExcelFeignService(EntityExcelClient entityExcelClient) {
        this.entityExcelClient = entityExcelClient;
    }

    @Override
    public Long create(EntityExcelCreateReqDto entityExcelCreateReqDto) {
        return null;
    }

    @Override
    public void delete(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void batchDelete(List<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public EntityExcelDetailRespDto queryById(Long id) {
        // A null id is forwarded unchanged. The detail payload, null or not, is returned as it is,
        // with no conversion.
        return entityExcelClient.queryById(id).getData();
    }

    @Override
    public Page<EntityExcelListRespDto> queryByPage(EntityExcelQueryReqDto query) {
        return null;
    }

    @Override
    public void status(List<Long> ids, BasicStatus status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(EntityExcelModifyReqDto entityExcelModifyReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateByNoValid(EntityExcelModifyReqDto entityExcelModifyReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String generateUrl(Long id) {
        return null;
    }

    @Override
    public String download(Long id) {
        return null;
    }

    @Override
    public List<EntityExcelDetailRespDto> getByEntityCode(String entityCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<EntityExcelListRespDto> getListByEntityCodeAndType(String entityCode, EntityExcelTemplateTypeEnum type) {
        throw new UnsupportedOperationException();
    }
}
