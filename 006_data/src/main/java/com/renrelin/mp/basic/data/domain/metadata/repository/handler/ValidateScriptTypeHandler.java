/*
 * Binds the AbstractJsonTypeHandler base to ValidateScript by passing that class to its
 * constructor, with no other logic.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.metadata.ValidateScript;
import com.renrelin.mp.bc.dal.handler.AbstractJsonTypeHandler;

public class ValidateScriptTypeHandler extends AbstractJsonTypeHandler<ValidateScript> {
    public ValidateScriptTypeHandler() {
        super(ValidateScript.class);
    }
}
