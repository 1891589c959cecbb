/*
 * Intercepts Executor.update and, when the SQL names a configured source table, runs one copy of
 * the statement per target table with that name swapped in, then the original. findReplaceTable
 * finds the first configured word in a single scan that gives up at a stop word or at an opening
 * parenthesis seen before any match.
 */
package com.renrelin.mp.flow.infra.interceptor;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.tuple.Triple;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;

/**
 * 自定义sql executor的update方法中sql，用来将配置好的固定表的sql进行多表插入，且替换插入表名
 */
@Intercepts(
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})
)
public class MultiSaveInterceptor extends AbstractReplaceSqlInterceptor {
    // Stored after the table names in the match array, so a completed candidate at index
    // tableNamesMap.size() or above is a keyword and ends the search with no match.
    private static final Set<String> STOP_WORDS = Set.of("set", "select", "values", "where");
    private final char[][] matchTableNamesArray;
    private final Map<String, String[]> tableNamesMap;

    public MultiSaveInterceptor(Map<String, String[]> tableNamesMap) {
        this.tableNamesMap = tableNamesMap;
        this.matchTableNamesArray = new char[tableNamesMap.size() + STOP_WORDS.size()][];
        AtomicInteger count = new AtomicInteger(0);
        for (String tableName : tableNamesMap.keySet()) {
            this.matchTableNamesArray[count.getAndIncrement()] = tableName.toCharArray();
        }
        for (String stopWord : STOP_WORDS) {
            this.matchTableNamesArray[count.getAndIncrement()] = stopWord.toCharArray();
        }
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        BoundSql boundSql = ms.getSqlSource().getBoundSql(invocation.getArgs()[1]);
        String sql = boundSql.getSql();
        Triple<Integer, Integer, String> replaceTable = findReplaceTable(sql);
        // A negative start means no configured table; the statement runs unchanged.
        if (replaceTable.getLeft() < 0) {
            return invocation.proceed();
        }
        String[] replaceTables = tableNamesMap.get(replaceTable.getRight());
        Executor executor = (Executor) invocation.getTarget();
        // Chars from the returned start up to the end index are replaced per target, and each copy
        // runs on the executor this plugin wraps with its count discarded; the caller gets only
        // the original's count. Example: insert into act_log (a) values (?) with act_log mapped to
        // [act_log_a, act_log_b] gives start 12, end 19, so the _a and _b forms run before the
        // original.
        for (String table : replaceTables) {
            String newSql = sql.substring(0, replaceTable.getLeft()) + table + sql.substring(replaceTable.getMiddle());
            MappedStatement replaceMs = buildNewMappedStatement(ms, boundSql, newSql);
            executor.update(replaceMs, parameter);
        }
        return invocation.proceed();
    }

    /**
     * 表名匹配程序，传入sql，会快速查询sql中的表名是否被配置，以及 表名在sql中的截取开始、结束位置，返回表名(配置文件中的表名，非sql中的)
     *
     * @param sql sql
     * @return Triple<Integer, Integer, String> 表名在sql中的截取开始、结束位置，返回表名(配置文件中的表名，非sql中的) 例如[95,100,author]
     */
    public Triple<Integer, Integer, String> findReplaceTable(String sql) {
        // Only a space sets preBlank, so the SQL's first word is never tried, and a name still
        // being matched when the SQL ends is not reported.
        char[] charArray = sql.toCharArray();
        MatchingInfo matchingInfo = new MatchingInfo();

        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            if (SPECIAL_CHARS.contains(c)) {
                Triple<Integer, Integer, String> result = handleSpecialChar(matchingInfo, i, c);
                if (result != null) {
                    return result;
                }
            } else {
                char lowerCaseChar = Character.toLowerCase(c);
                if (matchingInfo.preBlank) {
                    matchStartChar(matchTableNamesArray, matchingInfo, lowerCaseChar, i);
                } else if (matchingInfo.matchingTableIndexes.length > 0) {
                    matchNextChar(matchTableNamesArray, matchingInfo, lowerCaseChar);
                }
            }
        }

        return Triple.of(-1, -1, "");
    }

    // A candidate whose length equals matchingIndex has matched the whole word: a table returns
    // its start, this delimiter as end and its name. The parenthesis test comes after, so act_log(
    // still matches.
    private Triple<Integer, Integer, String> handleSpecialChar(MatchingInfo matchingInfo, int i, char c) {
        if (matchingInfo.matchingTableIndexes.length > 0) {
            for (int matchingTableIndex : matchingInfo.matchingTableIndexes) {
                if (matchTableNamesArray[matchingTableIndex].length == matchingInfo.matchingIndex) {
                    if (matchingTableIndex >= tableNamesMap.size()) {
                        // 命中的是关键字
                        return Triple.of(-1, -1, "");
                    }
                    // 命中的是表名,跳出
                    return Triple.of(matchingInfo.startIndex, i, new String(matchTableNamesArray[matchingTableIndex]));
                }
            }
            matchingInfo.matchingTableIndexes = new Integer[0];
        }

        if (c == ' ') {
            matchingInfo.preBlank = true;
        } else if (c == '(') {
            // 遇到括号时不做多表插入，跳出
            return Triple.of(-1, -1, "");
        }

        return null;
    }

}
