/*
 * Binds AbstractJsonTypeHandler to ValueScript by passing that class to its constructor, with no
 * other logic.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.metadata.ValueScript;
import com.renrelin.mp.bc.dal.handler.AbstractJsonTypeHandler;

public class ValueScriptTypeHandler extends AbstractJsonTypeHandler<ValueScript> {
    public ValueScriptTypeHandler() {
        super(ValueScript.class);
    }
}
