/*
 * Shared base for the table-renaming MyBatis interceptors. Subclasses scan SQL a character at a
 * time, treating SPECIAL_CHARS as word breaks and narrowing candidate names with matchStartChar,
 * then with matchNextChar for each further character, all progress held in one MatchingInfo.
 * buildNewMappedStatement then packs the rewritten SQL into a statement that can run in place of
 * the original.
 */
package com.renrelin.mp.flow.infra.interceptor;

import com.renrelin.mp.bc.dal.generate.ProxyBoundSql;
import com.renrelin.mp.bc.dal.generate.ProxySqlSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;

/**
 * 表名替换插件的抽象类，抽取出重复使用的代码
 */
public abstract class AbstractReplaceSqlInterceptor implements Interceptor {

    /**
     * Word breaks for the scan; any other character, tab included, counts as part of a word.
     */
    protected static final Set<Character> SPECIAL_CHARS = Set.of('`','"','[',']','(',')','\r','\n',' ');

    /**
     * 新建MappedStatement
     *
     * @param oldMappedStatement 旧的MappedStatement
     * @param oldBoundSql        旧的BoundSql
     * @param newSql             新的sql文
     * @return MappedStatement
     */
    protected MappedStatement buildNewMappedStatement(MappedStatement oldMappedStatement, BoundSql oldBoundSql, String newSql) {
        BoundSql newBoundSql = new ProxyBoundSql(oldMappedStatement.getConfiguration(), newSql, oldBoundSql);
        SqlSource newSqlSource = new ProxySqlSource(newBoundSql, oldMappedStatement.getSqlSource());
        // Keeps the original id, command type and listed settings; key properties, key columns and
        // result sets are arrays here but strings in the builder, so each is comma-joined, a null
        // array giving an empty string.
        return new MappedStatement.Builder(oldMappedStatement.getConfiguration(), oldMappedStatement.getId(),
                newSqlSource, oldMappedStatement.getSqlCommandType())
                .parameterMap(oldMappedStatement.getParameterMap())
                .resource(oldMappedStatement.getResource())
                .fetchSize(oldMappedStatement.getFetchSize())
                .timeout(oldMappedStatement.getTimeout())
                .statementType(oldMappedStatement.getStatementType())
                .keyGenerator(oldMappedStatement.getKeyGenerator())
                .keyProperty(String.join(",", ObjectUtils.defaultIfNull(oldMappedStatement.getKeyProperties(), new String[0])))
                .keyColumn(String.join(",", ObjectUtils.defaultIfNull(oldMappedStatement.getKeyColumns(), new String[0])))
                .databaseId(oldMappedStatement.getDatabaseId())
                .lang(oldMappedStatement.getLang())
                .resultOrdered(oldMappedStatement.isResultOrdered())
                .resultSets(String.join(",", ObjectUtils.defaultIfNull(oldMappedStatement.getResultSets(), new String[0])))
                .resultMaps(oldMappedStatement.getResultMaps())
                .resultSetType(oldMappedStatement.getResultSetType())
                .flushCacheRequired(oldMappedStatement.isFlushCacheRequired())
                .useCache(oldMappedStatement.isUseCache())
                .cache(oldMappedStatement.getCache())
                .build();
    }

    /**
     * Opens a word at startIndex: each name whose first char equals the lowercased char becomes a
     * candidate, and matchingIndex 1 is the next position to compare. Names are compared as
     * stored, so only lowercase ones can match. Example: names [author, act_ru] and 'a' give
     * candidates [0, 1].
     */
    protected void matchStartChar(char[][] matchTableNamesArray, MatchingInfo matchingInfo, char lowerCaseChar, int startIndex) {
        List<Integer> matchTableIndexList = new ArrayList<>();
        for (int j = 0; j < matchTableNamesArray.length; j++) {
            if (matchTableNamesArray[j][0] == lowerCaseChar) {
                matchTableIndexList.add(j);
            }
        }
        matchingInfo.matchingTableIndexes = matchTableIndexList.toArray(new Integer[0]);
        matchingInfo.matchingIndex = 1;
        matchingInfo.startIndex = startIndex;
        matchingInfo.preBlank = false;
    }

    /**
     * Keeps candidates long enough to have this char at matchingIndex, then advances it, so after
     * n chars matchingIndex is n and a full match means length equals matchingIndex. Example:
     * act_ru survives the first six chars of act_rule but drops at 'l', having no seventh char.
     */
    protected void matchNextChar(char[][] matchTableNamesArray, MatchingInfo matchingInfo, char lowerCaseChar) {
        List<Integer> matchTableIndexList = new ArrayList<>();
        for (Integer matchingTableIndex : matchingInfo.matchingTableIndexes) {
            char[] waitMatchTableName = matchTableNamesArray[matchingTableIndex];
            if (waitMatchTableName.length > matchingInfo.matchingIndex
                    && waitMatchTableName[matchingInfo.matchingIndex] == lowerCaseChar) {
                matchTableIndexList.add(matchingTableIndex);
            }
        }
        matchingInfo.matchingTableIndexes = matchTableIndexList.toArray(new Integer[0]);
        matchingInfo.matchingIndex++;
    }

    /**
     * Scan state for one SQL string, mutated in place by the helpers.
     */
    protected static class MatchingInfo {
        /**
         * 上一个字是否是空格
         */
        boolean preBlank = false;
        /**
         * 开始匹配的位置，用来切割字符串拷贝
         */
        int startIndex = -1;
        /**
         * 当前匹配到第几个字符了
         */
        int matchingIndex = -1;
        /**
         * 匹配到的配置表名index
         */
        Integer[] matchingTableIndexes = new Integer[0];
    }

}
