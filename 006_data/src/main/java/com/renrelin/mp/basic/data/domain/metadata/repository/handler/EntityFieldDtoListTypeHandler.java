/*
 * Binds AbstractJsonListTypeHandler to EntityFieldDto; the class passed is the element type, not
 * List, and nothing is overridden.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.bc.dal.handler.AbstractJsonListTypeHandler;

/**
 * @description 实体字段解析器
 */
public class EntityFieldDtoListTypeHandler extends AbstractJsonListTypeHandler<EntityFieldDto> {
    public EntityFieldDtoListTypeHandler() {
        super(EntityFieldDto.class);
    }
}
