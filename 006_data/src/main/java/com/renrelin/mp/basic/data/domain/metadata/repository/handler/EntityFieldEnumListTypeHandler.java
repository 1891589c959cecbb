/*
 * Binds AbstractJsonListTypeHandler to EntityFieldEnumDto; the class passed is the element type,
 * and nothing is overridden.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldEnumDto;
import com.renrelin.mp.bc.dal.handler.AbstractJsonListTypeHandler;

public class EntityFieldEnumListTypeHandler extends AbstractJsonListTypeHandler<EntityFieldEnumDto> {

    public EntityFieldEnumListTypeHandler() {
        super(EntityFieldEnumDto.class);
    }
}
