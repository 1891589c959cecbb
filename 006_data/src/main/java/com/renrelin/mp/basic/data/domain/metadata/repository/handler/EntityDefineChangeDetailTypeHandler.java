/*
 * Binds the AbstractJsonTypeHandler base to EntityDefineChangeDetail by passing that class to its
 * constructor, and adds no behavior of its own.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityDefineChangeDetail;
import com.renrelin.mp.bc.dal.handler.AbstractJsonTypeHandler;

public class EntityDefineChangeDetailTypeHandler extends AbstractJsonTypeHandler<EntityDefineChangeDetail> {
    public EntityDefineChangeDetailTypeHandler() {
        super(EntityDefineChangeDetail.class);
    }
}
