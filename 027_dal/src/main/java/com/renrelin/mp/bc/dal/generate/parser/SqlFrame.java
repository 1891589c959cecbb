/*
 * Contract for pieces that render a SQL fragment and flag whether it contains script tags.
 */
package com.renrelin.mp.bc.dal.generate.parser;

public interface SqlFrame {
    String toSqlFrame(boolean scriptContent);

    boolean hasScript();
}
