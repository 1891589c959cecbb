/*
 * Parses the part of a method name before By into a distinct flag and a list of Columns. A leading
 * "Distinct" (exact case) is stripped, and the rest is split on the whole word "And". For example,
 * "DistinctNameAndAge" gives distinct true and Columns for "Name" and "Age".
 */
package com.renrelin.mp.bc.dal.generate.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class Columns {

    private static final String DISTINCT = "Distinct";

    private static final String AND = "And";

    private List<Column> columns = new ArrayList<>();
    private boolean isDistinct;

    public Columns(String parseStr) {
        if (parseStr.startsWith(DISTINCT)) {
            this.isDistinct = true;
            String columnsStr = parseStr.substring(DISTINCT.length());
            this.parseColumn(columnsStr);
        } else {
            this.isDistinct = false;
            this.parseColumn(parseStr);
        }
    }

    private void parseColumn(String parseStr) {
        String[] split = StringUtils.splitByWholeSeparator(parseStr, AND);
        // Blank pieces are dropped, so "AndName" yields only "Name", and an empty string yields an
        // empty list.
        this.columns = Arrays.stream(split)
                .filter(org.springframework.util.StringUtils::hasText)
                .map(Column::new).collect(Collectors.toList());
    }

    public List<Column> getColumns() {
        return columns;
    }

    public boolean isDistinct() {
        return isDistinct;
    }
}
