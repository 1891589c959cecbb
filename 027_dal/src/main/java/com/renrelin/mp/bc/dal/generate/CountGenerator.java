/*
 * Builds MyBatis count statements for mapper methods named count or starting with count, using the
 * table of the entity class resolved from the mapper. generate picks one of four paths: a
 * dynamic-query frame holding only the select clause, a plain count over the whole table, a count
 * whose where clause is parsed from the rest of the method name, or one built from a query-bean
 * parameter. Frames that cannot be finished from the method alone are returned with the true flag.
 * merge completes them per call, either by appending SQL produced from the DynamicQuery argument
 * or through the shared query-bean merge.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.dal.dynamicquery.QuerySqlGen;
import com.renrelin.mp.bc.dal.generate.parser.MethodNameParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParserResult;
import com.renrelin.mp.bc.dal.generate.parser.ParserResult;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Triple;
import org.apache.ibatis.mapping.SqlCommandType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class CountGenerator extends AbstractSqlGenerator {

    private static final String COUNT = "count";
    private static final String COUNT_SQL_PREFIX = "select count(*) from ";
    /**
     * Names matched exactly before the prefix test; the constructor registers only count.
     */
    private final List<String> specMethods = new ArrayList<>();

    @Autowired
    private MethodNameParser methodNameParser;

    @Autowired
    private MethodParser methodParser;

    public void setMethodNameParser(MethodNameParser methodNameParser) {
        this.methodNameParser = methodNameParser;
    }

    public void setMethodParser(MethodParser methodParser) {
        this.methodParser = methodParser;
    }

    public CountGenerator() {
        specMethods.add(COUNT);
    }

    @Override
    public boolean match(Method method) {
        String name = method.getName();
        return match(name);
    }

    @Override
    public boolean match(String methodName) {
        for (String specMethod : specMethods) {
            if (methodName.equals(specMethod)) {
                return true;
            }
        }
        // Prefix test: countByStatus is accepted because it starts with count, and count itself
        // passes both the loop and this test.
        return methodName.startsWith(COUNT);
    }

    @Override
    public SqlCommand generate(Method method, Class<?> mapper) {
        // Dynamic-query methods get only the select clause here; dynamicQueryMerge appends the
        // rest once the DynamicQuery argument is known.
        if (isDynamicQuery(method)) {
            return new SqlCommand("select count(*) ", SqlCommandType.SELECT, true);
        } else {
            return commonGenerate(method, mapper);
        }
    }

    private SqlCommand commonGenerate(Method method, Class<?> mapper) {
        Class<?> entityClass = EntityUtils.getEntityClass(mapper);
        String name = method.getName();
        Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
        // The exact name is tested before the prefix, since count also starts with count and would
        // otherwise reach the name parser with an empty string.
        if (name.equals(COUNT)) {
            String sql = generateCountSql(entityClass.getSimpleName(), table, entityClass);
            return createSqlCommand(sql, SqlCommandType.SELECT);
        } else if (name.startsWith(COUNT)) {
            // When the method takes a query bean, the where clause comes from the bean's parsed
            // predicate rather than from the method name.
            if (hasQueryBean(method, mapper)) {
                MethodParserResult result = methodParser.parse(method, mapper, false);
                return generateFromQueryBean(result, table, entityClass.getSimpleName(), entityClass);
            } else {
                String sql = generatePrefixCountSql(entityClass.getSimpleName(), name, table, entityClass);
                return createSqlCommand(sql, SqlCommandType.SELECT);
            }
        } else {
            return null;
        }
    }

    private String generatePrefixCountSql(String entityName, String name, Table table, Class<?> entityClass) {
        // Strips the prefix, so countByNameAndAge is parsed as ByNameAndAge. The predicate frame
        // follows select count(*) from the table and also receives the entity's LogicDelete
        // annotation, which is null when the entity has none.
        String methodRemovePrefix = name.substring(COUNT.length());
        ParserResult parserResult = methodNameParser.parse(methodRemovePrefix);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(COUNT_SQL_PREFIX);
        stringBuilder.append(findTableName(null, entityName, table));
        stringBuilder.append(parserResult.getPredicate()
                .toSqlFrame(parserResult.getPredicate().hasScript(), AnnotationUtils.getAnnotation(entityClass, LogicDelete.class)));
        // Predicates that need dynamic XML are wrapped in script tags so MyBatis parses the
        // statement as dynamic SQL.
        if (parserResult.getPredicate().hasScript())
            return String.format("<script>%s</script>", stringBuilder);
        else
            return stringBuilder.toString();
    }

    /**
     * Counts every row of the table, with no where clause.
     */
    private String generateCountSql(String simpleName, Table table, Class<?> entityClass) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(COUNT_SQL_PREFIX);
        stringBuilder.append(findTableName(null, simpleName, table));
        return stringBuilder.toString();
    }

    private SqlCommand generateFromQueryBean(MethodParserResult result, Table table, String entityName, Class<?> entityClass) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(COUNT_SQL_PREFIX);
        Join join = result.getJoin();
        // A Join on the parsed method supplies its own script, which stands right after from in
        // place of the table name.
        if (join != null) {
            stringBuilder.append(join.script());
        } else {
            stringBuilder.append(findTableName(result.getPredicateAnno(), entityName, table));
        }
        // If no merge is pending, the bean's predicate is appended now. Otherwise only the select
        // and from parts are returned with the true flag, and merge adds the rest through
        // noneSearchQueryBeanMerge.
        if (!result.sqlNeedMerge()) {
            stringBuilder.append(result.getPredicate()
                    .toSqlFrame(result.getPredicate().hasScript(), AnnotationUtils.getAnnotation(entityClass, LogicDelete.class)));
            return new SqlCommand(result.getPredicate().hasScript() ? String.format("<script>%s</script>", stringBuilder) : stringBuilder.toString(), SqlCommandType.SELECT);
        } else {
            return new SqlCommand(stringBuilder.toString(), SqlCommandType.SELECT, true);
        }
    }

    @Override
    public SqlCommand merge(Method method, Class<?> mapper, Object target, String sqlFrame) {
        // Mirrors generate: dynamic-query methods are merged from their DynamicQuery argument, and
        // all others go through the shared query-bean merge as a SELECT.
        if (isDynamicQuery(method)) {
            return dynamicQueryMerge(target, sqlFrame);
        } else {
            QueryMergeParam queryMergeParam = new QueryMergeParam(target, sqlFrame, SqlCommandType.SELECT);
            return noneSearchQueryBeanMerge(queryMergeParam);
        }

    }

    /**
     * 动态查询的merge操作
     */
    private SqlCommand dynamicQueryMerge(Object target, String sqlFrame) {
        // Pulls the page parameter, the DynamicQuery and a string from the call's parameters; only
        // the last two are read here, and the string goes to QuerySqlGen together with true and
        // sqlEscape.
        Triple<PageParam, DynamicQuery, String> triple = findPageAndDynamicObject(target);
        DynamicQuery dynamicQuery = triple.getMiddle();
        QuerySqlGen querySqlGen = new QuerySqlGen(triple.getRight(), true, sqlEscape);
        // The query visits the generator, which builds up the SQL; that text is then appended to
        // the select count(*) frame returned by generate.
        dynamicQuery.accept(querySqlGen);
        String partSql = querySqlGen.getSql();
        sqlFrame = sqlFrame + partSql;
        return new SqlCommand(sqlFrame, SqlCommandType.SELECT);
    }
}
