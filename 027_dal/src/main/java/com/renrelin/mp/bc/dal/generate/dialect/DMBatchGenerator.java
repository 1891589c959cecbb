/*
 * The DM dialect reuses the Oracle INSERT ALL and begin…end batch statements without any changes.
 */
package com.renrelin.mp.bc.dal.generate.dialect;

import com.renrelin.mp.bc.dal.util.SqlEscape;

import org.springframework.stereotype.Component;

@Component
public class DMBatchGenerator extends OracleBatchGenerator {
    public DMBatchGenerator(SqlEscape sqlEscape) {
        super(sqlEscape);
    }
}
