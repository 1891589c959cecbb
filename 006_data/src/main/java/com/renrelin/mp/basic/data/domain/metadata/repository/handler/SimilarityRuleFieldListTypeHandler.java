/*
 * Binds AbstractJsonListTypeHandler to SimilarityRuleField; the class passed is the element type,
 * not List, and nothing is overridden.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.handler;

import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleField;
import com.renrelin.mp.bc.dal.handler.AbstractJsonListTypeHandler;

public class SimilarityRuleFieldListTypeHandler extends AbstractJsonListTypeHandler<SimilarityRuleField> {

    public SimilarityRuleFieldListTypeHandler() {
        super(SimilarityRuleField.class);
    }

}
