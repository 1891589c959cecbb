/*
 * Builds SELECT statements for mapper methods whose names start with "search". generate runs once
 * per method: it parses the method with MethodParser, writes the select list and the from clause
 * (a join script or the table name), and adds the parsed where frame unless the predicate
 * annotation is dynamic. When the parse result needs merging or has a page parameter, generate
 * builds the SqlCommand with a third argument of true. merge then finishes the frame with the call
 * argument: it appends either the SQL visited out of a DynamicQuery or a predicate built from an
 * annotated query object, then paging.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.dal.dynamicquery.QuerySqlGen;
import com.renrelin.mp.bc.dal.generate.parser.MethodParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParserResult;
import com.renrelin.mp.bc.dal.generate.parser.Pageable;
import com.renrelin.mp.bc.dal.generate.parser.Predicate;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Triple;
import org.apache.ibatis.mapping.SqlCommandType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

/**
 * Search  生成器
 *
 */
@Component
public class SearchGenerator extends AbstractSqlGenerator {
    /**
     * startsWith is case-sensitive, so "searchByName" matches and "SearchByName" does not.
     */
    private static final String PREFIX_SEARCH = "search";
    /**
     * commonMerge tests the frame with a plain case-sensitive contains, so only this lower-case
     * text counts as an existing where clause.
     */
    private static final String WHERE = "where";

    @Autowired
    private MethodParser methodParser;

    /**
     * Lets the parser be set without Spring injection.
     */
    public void setMethodParser(MethodParser methodParser) {
        this.methodParser = methodParser;
    }

    @Override
    public boolean match(Method method) {
        String name = method.getName();
        return match(name);
    }

    @Override
    public boolean match(String methodName) {
        return methodName.startsWith(PREFIX_SEARCH);
    }

    @Override
    public SqlCommand merge(Method method, Class<?> mapperClass, Object arg, String sqlFrame) {
        // Both branches append to the frame produced by generate; the dynamic branch does no
        // script wrapping.
        if (isDynamicQuery(method)) {
            return dynamicQueryMerge(arg, sqlFrame);
        } else {
            return commonMerge(arg, sqlFrame);
        }
    }

    private SqlCommand dynamicQueryMerge(Object arg, String sqlFrame) {
        // The middle element is used without a null check, so the call argument must carry a
        // DynamicQuery.
        Triple<PageParam, DynamicQuery, String> triple = findPageAndDynamicObject(arg);
        DynamicQuery dynamicQuery = triple.getMiddle();
        QuerySqlGen querySqlGen = new QuerySqlGen(triple.getRight(), sqlEscape);
        // QuerySqlGen visits the query tree and collects the SQL text that getSql returns next.
        dynamicQuery.accept(querySqlGen);
        String partSql = querySqlGen.getSql();
        // The frame is extended before paging so the default order-by check sees the dynamic
        // conditions too.
        sqlFrame += partSql;
        if (triple.getLeft() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            addPageable(arg, sqlFrame, triple.getLeft(), stringBuilder);
            sqlFrame += stringBuilder;
        }
        return new SqlCommand(sqlFrame, SqlCommandType.SELECT);
    }

    private SqlCommand commonMerge(Object arg, String sqlFrame) {
        // A frame that already holds a where clause gets no second predicate, and no query object
        // is looked up for it.
        boolean mergeWhere = !sqlFrame.contains(WHERE);
        Triple<PageParam, Object, String> triple = findPageAndQueryObject(mergeWhere, arg);
        StringBuilder stringBuilder = new StringBuilder();
        Predicate predicate = null;
        if (mergeWhere && triple.getMiddle() != null) {
            if (triple.getRight() != null) {
                // The map key of the annotated entry is passed along with true; for a non-map
                // argument the name is null and false is passed instead.
                predicate = mergePredicate(triple.getMiddle(), true, triple.getRight(), true);
            } else {
                predicate = mergePredicate(triple.getMiddle(), false, null, true);
            }
            if (predicate != null) {
                stringBuilder.append(predicate.toSqlFrame(predicate.hasScript()));
            }
        }
        if (triple.getLeft() != null) {
            // The builder may already hold the predicate, so the default order-by check sees both
            // the frame and the new conditions.
            addPageable(arg, sqlFrame, triple.getLeft(), stringBuilder);
        }
        String sql = sqlFrame + stringBuilder;
        // Wrapping is needed only when the predicate holds script tags, since MyBatis parses tags
        // only inside <script>.
        if (predicate != null && predicate.hasScript()) {
            sql = String.format("<script>%s</script>", sql);
        }
        return new SqlCommand(sql, SqlCommandType.SELECT);
    }

    /**
     * For a map argument every entry is scanned, and a later matching entry overwrites an earlier
     * one for both the page and the query. For example, {"q": annotatedObj, "page": pageParam}
     * yields (pageParam, annotatedObj, "q"). A non-map argument becomes the query even when
     * mergeWhere is false, and the page is then null.
     */
    private Triple<PageParam, Object, String> findPageAndQueryObject(boolean mergeWhere, Object arg) {
        PageParam pageParam = null;
        Object query = null;
        String queryEntityName = null;
        if (arg instanceof Map) {
            Map<String, Object> paramMap = (Map<String, Object>) arg;
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                if (entry.getValue() instanceof PageParam) {
                    pageParam = (PageParam) entry.getValue();
                }
                // Only values whose class carries the @Predicate annotation count as query
                // objects.
                if (mergeWhere && entry.getValue() != null && entry.getValue().getClass().getAnnotation(com.renrelin.mp.bc.dal.annotation.Predicate.class) != null) {
                    query = entry.getValue();
                    queryEntityName = entry.getKey();
                }
            }
        } else {
            query = arg;
        }
        return Triple.of(pageParam, query, queryEntityName);
    }

    @Override
    public SqlCommand generate(Method method, Class<?> mapperClass) {
        if (isDynamicQuery(method)) {
            // A dynamic-query method gets only the select list here; the from and where parts come
            // from the frame and the DynamicQuery at merge time.
            MethodParserResult result = methodParser.parseForDynamicQuery(method, mapperClass);
            StringBuilder stringBuilder = new StringBuilder();
            addSelect(stringBuilder, result);
            return new SqlCommand(stringBuilder.toString(), SqlCommandType.SELECT, true);
        }
        Class<?> entityClass = EntityUtils.getEntityClass(mapperClass);
        MethodParserResult result = methodParser.parse(method, mapperClass);
        String sql = generateSql(result, entityClass);
        // These statements are completed later by merge, so no script wrapping happens yet.
        if (result.sqlNeedMerge() || result.isHasPageParam()) {
            return new SqlCommand(sql, SqlCommandType.SELECT, true);
        }
        // Fully static SQL is finished here and wrapped only when the predicate contains script
        // tags.
        return new SqlCommand(result.getPredicate().hasScript() ? String.format("<script>%s</script>", sql) : sql, SqlCommandType.SELECT);
    }

    private String generateSql(MethodParserResult result, Class<?> entityClass) {
        StringBuilder stringBuilder = new StringBuilder();
        addSelect(stringBuilder, result);
        Join join = result.getJoin();
        stringBuilder.append(" from ");
        if (join != null) {
            stringBuilder.append(join.script());
        } else {
            String tableName = findTableName(result.getPredicateAnno(),
                    entityClass.getSimpleName(), AnnotationUtils.getAnnotation(entityClass, Table.class));
            stringBuilder.append(tableName);
        }
        // A dynamic predicate annotation leaves the where frame out of the static SQL.
        if (!result.getPredicateAnno().dynamic()) {
            stringBuilder.append(
                    result.getPredicate().toSqlFrame(result.getPredicate().hasScript()));
        }
        return stringBuilder.toString();
    }

    private void addSelect(StringBuilder stringBuilder, MethodParserResult result) {
        // The leading space lets callers prepend other text without gluing words together.
        stringBuilder.append(" select ");
        List<String> colStrings = cols(result);
        stringBuilder.append(String.join(",", colStrings.toArray(new String[0])));
    }

    private void addPageable(Object arg, String sqlFrame, PageParam pageParam, StringBuilder stringBuilder) {
        String pageParamName = findPageParamName(arg);
        Pageable pageable = new Pageable(pageParam, dalProperties, pageParamName);
        // The default order is added only when needAddDefaultOrderBy judges it necessary from the
        // frame and the text built so far; it must come before the paging frame.
        if (needAddDefaultOrderBy(true, sqlFrame, stringBuilder.toString())) {
            stringBuilder.append(" order by id ");
        }
        stringBuilder.append(pageable.toSqlFrame(pageable.hasScript()));
    }


}
