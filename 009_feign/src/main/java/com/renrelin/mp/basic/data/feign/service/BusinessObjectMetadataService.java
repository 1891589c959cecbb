/*
 * Implements BusinessObjectMetadataApi by handing each call to an injected BusinessObjectClient.
 * It covers creating, modifying, deleting, paging and fetching business objects, and binding or
 * unbinding entity codes. Methods that return a value take the payload out of the client's result
 * with getData(); void methods ignore whatever the client returns. No state is kept besides the
 * client set in the constructor.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.metadata.BusinessObjectMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.basic.data.feign.client.BusinessObjectClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.Set;

/**
 * 业务对象与承载业务对象的实体实现方法
 *
 */
public class BusinessObjectMetadataService implements BusinessObjectMetadataApi {

    private final BusinessObjectClient businessObjectClient;

    public BusinessObjectMetadataService(BusinessObjectClient businessObjectClient) {
        this.businessObjectClient = businessObjectClient;
    }

    @Override
    public long createBusinessObject(@Valid BusinessObjectCreateDto dto) {
        // The method returns a primitive long, so the created id from getData() must be present;
        // if the payload is a boxed Long that is null, unboxing throws NullPointerException on
        // return.
        return businessObjectClient.create(dto).getData();
    }

    @Override
    public void modifyBusinessObject(long id, @Valid BusinessObjectModifyDto dto) {
        businessObjectClient.modifyBusinessObject(id, dto);
    }

    @Override
    public void bindEntities(long businessObjectId, Set<String> entityCodes) {
        // The entity codes go over as one Set in a single call. A Set holds each code once, so the
        // client never receives the same code twice in one request.
        businessObjectClient.bindEntities(businessObjectId, entityCodes);
    }

    @Override
    public void deleteEntityBinding(long businessObjectId, String entityCode) {
        businessObjectClient.deleteEntityBinding(businessObjectId, entityCode);
    }

    @Override
    public void deleteBusinessObject(long id) {
        businessObjectClient.deleteBusinessObject(id);
    }

    @Override
    public Page<BusinessObjectListVo> pageBusinessObject(BusinessObjectQueryDto dto) {
        return businessObjectClient.page(dto).getData();
    }

    @Override
    public BusinessObjectFullVo getBusinessObject(long businessObjectId) {
        return businessObjectClient.get(businessObjectId).getData();
    }
}
