/*
 * Service contract for entity events in two parallel forms. The full form uses the create and
 * modify DTOs and returns EntityEventVo. The simple form uses one EntityEventSimpleDto for create,
 * modify and paged results. Both paged queries take the same EntityEventQueryDto, and enable and
 * disable act on an event by id.
 */
package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventSimpleDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

public interface EntityEventApi {

    /**
     * Returns the new id as a boxed Long, while modify, delete and get take a primitive long id.
     */
    Long create(@Valid EntityEventCreateDto entityEventCreateDto);

    void modify(long id, @Valid EntityEventModifyDto entityEventModifyDto);

    void delete(long id);

    /**
     * 获取events
     * @param id id
     * @return vo
     */
    EntityEventVo get(long id);

    /**
     * 复杂条件翻页
     * @param queryDto 复杂条件
     * @return vo page
     */
    Page<EntityEventVo> page(EntityEventQueryDto queryDto);

    Page<EntityEventSimpleDto> simplePage(EntityEventQueryDto queryDto);

    Long simpleCreate(@Valid EntityEventSimpleDto simpleDto);

    /**
     * The same DTO type serves both simpleCreate and simpleModify. Here the id travels separately
     * as a boxed Long.
     */
    void simpleModify(Long id, @Valid EntityEventSimpleDto simpleDto);

    void enable(Long id);

    void disable(Long id);

}
