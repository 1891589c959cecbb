/*
 * Renders a paging clause whose row count and offset are #{...} placeholders on the named page
 * parameter. For example, pageParamName "page" gives #{page.offset} and #{page.pageSize}. The
 * dialect reported by DALProperties picks the form: "limit offset,rows" for MySQL or H2, "offset
 * ... rows fetch next ... rows only" for Oracle, SQL Server or DM, and "limit rows offset offset"
 * for PostgreSQL.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.config.DALProperties;

public class Pageable implements SqlFrame {

    private static final String ROW_PARAM = "pageSize";

    private static final String OFFSET_PARAM = "offset";

    private final String rowParam;
    private final String offsetParam;

    private final DALProperties dalProperties;

    public Pageable(PageParam pageParam, DALProperties dalProperties, String pageParamName) {
        this.dalProperties = dalProperties;
        this.rowParam = "#{" + pageParamName + "." + ROW_PARAM + "}";
        this.offsetParam = "#{" + pageParamName + "." + OFFSET_PARAM + "}";
    }

    @Override
    public String toSqlFrame(boolean scriptContent) {
        StringBuilder stringBuilder = new StringBuilder();
        if (dalProperties.currentDialectIsMysqlOrH2()) {
            stringBuilder.append(" limit ");
            stringBuilder.append(offsetParam);
            stringBuilder.append(",");
            stringBuilder.append(rowParam);
        } else if (dalProperties.currentDialectIsOracleOrSqlServer() || dalProperties.currentDialectIsDM()) {
            stringBuilder.append(" offset " );
            stringBuilder.append(offsetParam);
            stringBuilder.append(" rows fetch next ");
            stringBuilder.append(rowParam);
            stringBuilder.append(" rows only ");
        } else if (dalProperties.currentDialectIsPostgresql()) {
            stringBuilder.append(" limit ");
            stringBuilder.append(rowParam);
            stringBuilder.append(" offset ");
            stringBuilder.append(offsetParam);
        }
        // Any dialect outside the three branches gets an empty string, so no paging clause is
        // added.
        return stringBuilder.toString();
    }

    @Override
    public boolean hasScript() {
        return false;
    }
}
