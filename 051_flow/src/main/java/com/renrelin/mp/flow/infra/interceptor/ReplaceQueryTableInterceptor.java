/*
 * Intercepts the four-argument Executor.query and, when the mapper method behind the statement
 * carries @ReplaceQueryTable, rewrites each word that follows a space and equals a source table
 * into the target at the same index. replaceSql copies the SQL through while holding possible
 * names back, and matchSpecialChar settles each held word at the next delimiter.
 */
package com.renrelin.mp.flow.infra.interceptor;

import com.renrelin.mp.flow.infra.annotation.ReplaceQueryTable;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 使用自定义注解@ReplaceQueryTable配置替换的表名
 * 自定义sql executor的query方法中sql，用来将配置好的固定表名替换为目标表名
 */
@Intercepts(
        @Signature(type = Executor.class, method = "query",
                args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})
)
public class ReplaceQueryTableInterceptor extends AbstractReplaceSqlInterceptor {
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        String msId = ms.getId();
        // Statement ids are read as mapper class name, a dot and method name; an id without a dot
        // runs unchanged.
        int lastDotIndex = msId.lastIndexOf('.');
        if (lastDotIndex < 0) {
            return invocation.proceed();
        }
        String mapperClassName = msId.substring(0, lastDotIndex);
        String mapperMethodName = msId.substring(lastDotIndex + 1);
        // An unloadable class name makes Class.forName throw ClassNotFoundException out of the
        // query.
        Class<?> mapperClass = Class.forName(mapperClassName);
        // Public methods, inherited included, are matched by name only, so among overloads any one
        // may supply the annotation.
        Optional<Method> mapperMethodOptional = Arrays.stream(mapperClass.getMethods())
                .filter(m -> mapperMethodName.equals(m.getName())).findAny();
        if (mapperMethodOptional.isEmpty()) {
            return invocation.proceed();
        }
        Method mapperMethod = mapperMethodOptional.get();
        // Spring's lookup also checks overridden interface and superclass methods and
        // meta-annotations.
        ReplaceQueryTable annotation = AnnotationUtils.findAnnotation(mapperMethod, ReplaceQueryTable.class);
        if (annotation == null) {
            return invocation.proceed();
        }
        // Targets are picked by source index, so empty or unequal arrays leave the query
        // untouched.
        if (annotation.sourceTables().length == 0 || annotation.sourceTables().length != annotation.targetTables().length) {
            return invocation.proceed();
        }

        BoundSql boundSql = ms.getSqlSource().getBoundSql(invocation.getArgs()[1]);
        String sql = boundSql.getSql();
        String newSql = replaceSql(sql, annotation.sourceTables(), annotation.targetTables());

        MappedStatement replaceMs = buildNewMappedStatement(ms, boundSql, newSql);
        // Swapping the args entry makes proceed run the rewritten SQL with the original parameter,
        // row bounds and handler.
        invocation.getArgs()[0] = replaceMs;
        return invocation.proceed();
    }

    // Chars are lowercased before comparing, so only lowercase source names match; held text goes
    // back in its original case. Example: source act_hi and target act_hi_bak turn select * from
    // act_hi where id = ? into select * from act_hi_bak where id = ?.
    private String replaceSql(String sql, String[] sourceTables, String[] targetTables) {
        StringBuilder newSql = new StringBuilder();
        char[] charArray = sql.toCharArray();
        char[][] matchTableNamesArray = new char[sourceTables.length][];
        for (int i = 0; i < sourceTables.length; i++) {
            matchTableNamesArray[i] = sourceTables[i].toCharArray();
        }
        MatchingInfo matchingInfo = new MatchingInfo();

        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            if (SPECIAL_CHARS.contains(c)) {
                matchSpecialChar(sql, targetTables, matchingInfo, matchTableNamesArray, newSql, i, c);
            } else {
                // A word after a space is held from startIndex instead of written.
                if (matchingInfo.preBlank) {
                    matchStartChar(matchTableNamesArray, matchingInfo, Character.toLowerCase(c), i);
                } else if (matchingInfo.matchingTableIndexes.length > 0) {
                    matchNextChar(matchTableNamesArray, matchingInfo, Character.toLowerCase(c));
                } else if (matchingInfo.startIndex > -1) {
                    newSql.append(sql, matchingInfo.startIndex, i);
                    matchingInfo.startIndex = -1;
                    newSql.append(c);
                } else {
                    newSql.append(c);
                }
            }
        }

        // The SQL ended inside a pending token. A source name matched in full as the very last
        // word is replaced by its target, otherwise the original text is written.
        if (matchingInfo.startIndex > -1) {
            String pending = sql.substring(matchingInfo.startIndex);
            for (int matchingTableIndex : matchingInfo.matchingTableIndexes) {
                if (matchTableNamesArray[matchingTableIndex].length == matchingInfo.matchingIndex) {
                    pending = targetTables[matchingTableIndex];
                    break;
                }
            }
            newSql.append(pending);
        }

        return newSql.toString();
    }

    // The first candidate whose length equals matchingIndex is written as its target, else the
    // held text is restored; the delimiter is always appended afterwards, so quotes or brackets
    // around a name stay in place.
    private static void matchSpecialChar(String sql, String[] targetTables, MatchingInfo matchingInfo, char[][] matchTableNamesArray, StringBuilder newSql, int i, char c) {
        if (matchingInfo.matchingTableIndexes.length > 0) {
            boolean matched = false;
            for (int matchingTableIndex : matchingInfo.matchingTableIndexes) {
                if (matchTableNamesArray[matchingTableIndex].length == matchingInfo.matchingIndex) {
                    newSql.append(targetTables[matchingTableIndex]);
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                newSql.append(sql, matchingInfo.startIndex, i);
            }

            matchingInfo.startIndex = -1;
            matchingInfo.matchingTableIndexes = new Integer[0];
        } else {
            if (matchingInfo.startIndex > -1) {
                newSql.append(sql, matchingInfo.startIndex, i);
                matchingInfo.startIndex = -1;
            }
        }

        if (c == ' ') {
            matchingInfo.preBlank = true;
        }
        newSql.append(c);
    }

}
