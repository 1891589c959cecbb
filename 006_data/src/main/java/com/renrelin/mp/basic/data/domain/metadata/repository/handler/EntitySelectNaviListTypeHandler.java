/*
 * Binds AbstractJsonListTypeHandler to EntitySelectNavi; the class passed is the element type, and
 * nothing is overridden.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.metadata.EntitySelectNavi;
import com.renrelin.mp.bc.dal.handler.AbstractJsonListTypeHandler;

public class EntitySelectNaviListTypeHandler extends AbstractJsonListTypeHandler<EntitySelectNavi> {

    public EntitySelectNaviListTypeHandler() {
        super(EntitySelectNavi.class);
    }
}
