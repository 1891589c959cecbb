/*
 * Serves EntityEventApi by relaying create, modify, delete, get and page calls to an
 * EntityEventClient and returning the payload read with getData() from each response. The client
 * is passed in once through the constructor and is the only state. Each relaying method uses it on
 * its own, so no call order is required.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.metadata.EntityEventApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventSimpleDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventVo;
import com.renrelin.mp.basic.data.feign.client.EntityEventClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

public class EntityEventFeignService implements EntityEventApi {

    private final EntityEventClient client;

    /**
     * No null check is made, so a null client only shows up as a NullPointerException on the first
     * relayed call.
     */
    public EntityEventFeignService(EntityEventClient client) {
        this.client = client;
    }

    @Override
    public Long create(@Valid EntityEventCreateDto dto) {
        // The new id is read from the response payload. The return type is the boxed Long, so a
        // null payload is returned as null rather than failing.
        return client.create(dto).getData();
    }

    @Override
    public void modify(long id, @Valid EntityEventModifyDto dto) {
        // The response is not read, so this returns normally unless the client call itself throws.
        client.modify(id, dto);
    }

    @Override
    public void delete(long id) {
        client.delete(id);
    }

    @Override
    public EntityEventVo get(long id) {
        return client.get(id).getData();
    }

    @Override
    public Page<EntityEventVo> page(EntityEventQueryDto dto) {
        return client.page(dto).getData();
    }

    @Override
    public Page<EntityEventSimpleDto> simplePage(EntityEventQueryDto dto) {
        return null;
    }

    @Override
    public Long simpleCreate(EntityEventSimpleDto dto) {
        return null;
    }

    @Override
    public void simpleModify(Long id, EntityEventSimpleDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enable(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disable(Long id) {
        throw new UnsupportedOperationException();
    }

}
