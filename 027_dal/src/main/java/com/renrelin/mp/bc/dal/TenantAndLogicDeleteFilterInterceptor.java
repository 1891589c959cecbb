/*
 * A MyBatis plugin that rewrites SQL before execution, adding a tenant_id condition and, for
 * selects, a logic-delete condition. intercept resolves the mapper interface and its entity type
 * from the statement id, and the annotations and entity type decide which filters apply. genNewSql
 * parses the SQL with JSqlParser and sends it to the select, update or delete rewriter, which use
 * the nested visitors to find the target table in FROM items, joins and subqueries. Rewritten SQL
 * is cached per statement id and SQL text, with a tenant placeholder that each call replaces by
 * the current request's tenant id.
 */
package com.renrelin.mp.bc.dal;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.IgnoreLogicDeleteFilter;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.MustTenantFilter;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.config.DALProperties;
import com.renrelin.mp.bc.dal.generate.ProxyBoundSql;
import com.renrelin.mp.bc.dal.generate.ProxySqlSource;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.FromItemVisitorAdapter;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectVisitorAdapter;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.update.Update;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Only the four-argument Executor.query overload and Executor.update are wrapped, so both reads
 * and writes pass through intercept.
 */
@Intercepts({
        @Signature(
                type = Executor.class,
                method = "query",
                args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}
        ),
        @Signature(
                type = Executor.class,
                method = "update",
                args = {MappedStatement.class, Object.class}
        )
})
public class TenantAndLogicDeleteFilterInterceptor implements Interceptor {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final DALProperties dalProperties;
    // 租户占位值，生成的sql中先用它占位，执行前再替换为真实租户值
    private final String tenantValueMark;
    // Keyed by "statementId:sql"; the value is the rewritten SQL still holding the placeholder, or
    // "" when nothing is rewritten, so the parse is not repeated for either outcome. At most 10000
    // entries are kept.
    private final Cache<String, String> sqlCache = Caffeine.newBuilder()
            .maximumSize(10000L)
            .build();

    // The placeholder wraps fixed text in the same random UUID on both sides, so it is unique per
    // interceptor instance and a literal in ordinary SQL is unlikely to match it by chance.
    public TenantAndLogicDeleteFilterInterceptor(DALProperties dalProperties) {
        this.dalProperties = dalProperties;
        String uuid = UUID.randomUUID().toString();
        this.tenantValueMark = uuid + "-tenant-id-" + uuid;
    }

    // Any case where the mapper, entity or method cannot be resolved, or no rewrite is produced,
    // falls through to invocation.proceed() with the original statement.
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        String msId = ms.getId();
        int lastDotIndex = msId.lastIndexOf('.');
        if (lastDotIndex < 0) {
            logger.warn("Unknown mapper method id format [{}]", msId);
            return invocation.proceed();
        }
        String mapperClassName = msId.substring(0, lastDotIndex);
        String mapperMethodName = msId.substring(lastDotIndex + 1);
        // The statement id is "mapperClass.method", so the prefix is loaded as a class; a failure
        // here propagates out of intercept.
        Class<?> mapperClass = Class.forName(mapperClassName);
        Class<?> entityClass = null;
        // The entity type is only known for GenericMapper subtypes, read from its first type
        // argument. Other mappers keep entityClass null, which turns off the logic-delete filter
        // and makes the table visitors match every table.
        if (GenericMapper.class.isAssignableFrom(mapperClass)) {
            ResolvableType resolvableType = ResolvableType.forClass(mapperClass).as(GenericMapper.class);
            ResolvableType entityType = resolvableType.getGeneric(0);
            if (entityType.equals(ResolvableType.NONE)) {
                logger.warn("Can't get entity type for mapper [{}]", mapperClassName);
                return invocation.proceed();
            }
            entityClass = entityType.resolve();
        }
        // Methods are matched by name only, so when overloads share the name, any one of them may
        // be picked for the annotation checks.
        Optional<Method> mapperMethodOptional = Arrays.stream(mapperClass.getMethods())
                .filter(m -> mapperMethodName.equals(m.getName()))
                .findAny();
        if (mapperMethodOptional.isEmpty()) {
            logger.warn("Can't find mapper method for id [{}]", msId);
            return invocation.proceed();
        }
        Method mapperMethod = mapperMethodOptional.get();
        Class<?> finalEntityClass = entityClass;
        boolean needTenantFilter = checkNeedTenantFilter(mapperMethod, mapperClass, entityClass);
        boolean needLogicDelete = checkNeedLogicDeleteFilter(mapperMethod, mapperClass, entityClass);

        // The bound SQL is built from the call's parameter object, so dynamic SQL can differ
        // between calls, which is why the SQL text is part of the cache key.
        BoundSql boundSql = ms.getSqlSource().getBoundSql(invocation.getArgs()[1]);
        String sql = boundSql.getSql();
        // The generator runs only on a cache miss for this key; the lambda captures the flags
        // computed above for this call.
        String newSql = this.sqlCache.get(
                String.format("%s:%s", msId, sql),
                k -> genNewSql(needTenantFilter, needLogicDelete, sql, finalEntityClass)
        );
        // The placeholder is emitted as a quoted string literal, so it is replaced together with
        // its quotes. For tenant 42, t.tenant_id = '<mark>' becomes t.tenant_id = 42; with no
        // tenant id in the context it becomes t.tenant_id = null.
        if (StringUtils.isNotBlank(newSql)) {
            // 注意，这里要把租户的占位值替换为真实租户值
            Long tenantId = ServiceContext.getContext().getRequestTenantId();
            BoundSql newBoundSql = new ProxyBoundSql(
                    ms.getConfiguration(),
                    newSql.replace(
                            "'" + tenantValueMark + "'", tenantId == null ? "null" : tenantId.toString()
                    ),
                    boundSql
            );
            SqlSource newSqlSource = new ProxySqlSource(newBoundSql, ms.getSqlSource());
            // The statement argument is swapped in place so that proceed() runs the rewritten
            // statement instead of the original one.
            invocation.getArgs()[0] = buildNewMappedStatement(ms, newSqlSource);
        }
        return invocation.proceed();
    }

    // An IgnoreLogicDeleteFilter annotation on the mapper or the method turns the filter off;
    // otherwise it applies whenever an entity type was resolved.
    private boolean checkNeedLogicDeleteFilter(Method mapperMethod, Class<?> mapperClass, Class<?> entityClass) {
        if (AnnotationUtils.findAnnotation(mapperClass, IgnoreLogicDeleteFilter.class) != null) {
            return false;
        }
        if (AnnotationUtils.findAnnotation(mapperMethod, IgnoreLogicDeleteFilter.class) != null) {
            return false;
        }
        return null != entityClass;
    }

    // The order matters: the global switch, then Ignore annotations, which win over everything,
    // then a tenant-aware entity type, and only then a MustTenantFilter annotation on the mapper
    // or the method.
    private boolean checkNeedTenantFilter(Method mapperMethod, Class<?> mapperClass, Class<?> entityClass) {
        if (!dalProperties.isNeedTenantFilter()) {
            return false;
        }
        if (AnnotationUtils.findAnnotation(mapperClass, IgnoreTenantFilter.class) != null) {
            return false;
        }
        if (AnnotationUtils.findAnnotation(mapperMethod, IgnoreTenantFilter.class) != null) {
            return false;
        }
        if (null != entityClass && BusinessEntityWithTenant.class.isAssignableFrom(entityClass)) {
            return true;
        }
        return AnnotationUtils.findAnnotation(mapperClass, MustTenantFilter.class) != null ||
                AnnotationUtils.findAnnotation(mapperMethod, MustTenantFilter.class) != null;
    }

    // Copies the original statement's settings onto a builder with the new SqlSource. The builder
    // takes comma-separated strings, so key properties, key columns and result sets are joined,
    // and a null array becomes an empty string.
    private MappedStatement buildNewMappedStatement(MappedStatement oldMappedStatement, SqlSource sqlSource) {
        return new MappedStatement.Builder(
                oldMappedStatement.getConfiguration(), oldMappedStatement.getId(),
                sqlSource, oldMappedStatement.getSqlCommandType()
        ).parameterMap(oldMappedStatement.getParameterMap())
                .resource(oldMappedStatement.getResource())
                .fetchSize(oldMappedStatement.getFetchSize())
                .timeout(oldMappedStatement.getTimeout())
                .statementType(oldMappedStatement.getStatementType())
                .keyGenerator(oldMappedStatement.getKeyGenerator())
                .keyProperty(String.join(",", (String[]) ObjectUtils.defaultIfNull(oldMappedStatement.getKeyProperties(), new String[0])))
                .keyColumn(String.join(",", (String[]) ObjectUtils.defaultIfNull(oldMappedStatement.getKeyColumns(), new String[0])))
                .databaseId(oldMappedStatement.getDatabaseId())
                .lang(oldMappedStatement.getLang())
                .resultOrdered(oldMappedStatement.isResultOrdered())
                .resultSets(String.join(",", (String[]) ObjectUtils.defaultIfNull(oldMappedStatement.getResultSets(), new String[0])))
                .resultMaps(oldMappedStatement.getResultMaps())
                .resultSetType(oldMappedStatement.getResultSetType())
                .flushCacheRequired(oldMappedStatement.isFlushCacheRequired())
                .useCache(oldMappedStatement.isUseCache())
                .cache(oldMappedStatement.getCache())
                .build();
    }

    // Returns the statement's regenerated SQL text, which carries every change the visitors made
    // to the parsed tree.
    private String logAndReturnString(Statement statement, String sourceSql) {
        logger.debug("source sql: {}", sourceSql);
        logger.debug("new sql: {}", statement);
        return statement.toString();
    }

    private void logCantModifySql(String sql) {
        logger.warn("Can't modify sql [{}]", sql);
    }

    // Returns the rewritten SQL or "" for no change. Statements starting with "insert " (any case,
    // followed by a space) are skipped before parsing, and parse errors are logged and also give
    // "".
    private String genNewSql(boolean needTenantFilter, boolean needLogicDelete,
                             String sql, Class<?> entityClass) {
        if (sql.length() > 7 && sql.substring(0, 7).equalsIgnoreCase("insert ")) {
            return "";
        }
        String tableName = calTableName(entityClass);
        Statement statement;
        try {
            // Square-bracket quoting is enabled so that identifiers such as [name] parse.
            statement = CCJSqlParserUtil.parse(sql, parser -> parser.withSquareBracketQuotation(true));
        } catch (JSQLParserException e) {
            logger.error(e.getMessage(), e);
            return "";
        }
        // Selects are rewritten for either filter; updates and deletes only get the tenant filter.
        if (statement instanceof Select select) {
            return genNewSelectSql(
                    needTenantFilter, needLogicDelete, select, tableName, sql
            );
        } else if (needTenantFilter) {
            if (statement instanceof Update update) {
                return genNewUpdateSql(update, tableName, sql);
            } else if (statement instanceof Delete delete) {
                return genNewDeleteSql(delete, tableName, sql);
            }
        }
        // A tenant-filtered statement that is not a select, update, delete or insert is logged as
        // unmodifiable before giving "".
        if (needTenantFilter && !(statement instanceof Insert)) {
            logCantModifySql(sql);
            return "";
        }
        return "";
    }

    // Uses the @Table name when present and otherwise Strings.underscoreName of the entity's
    // simple class name. A null entity gives null, which the visitors treat as "match any table".
    private static String calTableName(Class<?> entityClass) {
        String tableName;
        if (entityClass == null) {
            tableName = null;
        } else {
            Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
            if (table == null) {
                tableName = Strings.underscoreName(entityClass.getSimpleName());
            } else {
                tableName = table.name();
            }
        }
        return tableName;
    }

    // The tenant visitor runs before the logic-delete visitor on the same tree, so the second sees
    // the first's changes. The result is non-empty if either visitor changed something.
    private String genNewSelectSql(boolean needTenantFilter, boolean needLogicDelete,
                                   Select select, String tableName, String sourceSql) {
        TenantSelectVisitor selectVisitor = new TenantSelectVisitor(tableName, tenantValueMark);
        if (needTenantFilter) {
            select.accept(selectVisitor);
        }

        LogicDeleteSelectVisitor logicDeleteSelectVisitor = new LogicDeleteSelectVisitor();
        if (needLogicDelete) {
            select.accept(logicDeleteSelectVisitor);
        }

        if (selectVisitor.isModified() || logicDeleteSelectVisitor.isModified()) {
            return logAndReturnString(select, sourceSql);
        } else {
            logCantModifySql(sourceSql);
            return "";
        }
    }

    // When the updated table is the entity table, or no table name is known, the tenant condition
    // goes straight onto its WHERE. Otherwise the entity table is searched in the FROM item, then
    // in WHERE subqueries, then in joins, and the first place that yields a change ends the
    // search.
    private String genNewUpdateSql(Update update, String tableName, String sourceSql) {
        net.sf.jsqlparser.schema.Table table = update.getTable();
        if (tableName != null && !table.getName().equalsIgnoreCase(tableName)) {
            FromItem fromItem = update.getFromItem();
            if (fromItem != null) {
                TenantFromVisitor fromVisitor = new TenantFromVisitor(tableName, tenantValueMark);
                fromItem.accept(fromVisitor);
                // A change inside a FROM subquery already filtered that subquery, so the outer
                // WHERE is left alone.
                if (fromVisitor.isModified()) {
                    return logAndReturnString(update, sourceSql);
                }
                // The FROM item is the entity table itself, so the condition is added to the
                // update's WHERE, qualified by that table.
                if (fromVisitor.getMainTable() != null) {
                    update.setWhere(buildNewWhere(fromVisitor, update.getWhere(), tenantValueMark));
                    return logAndReturnString(update, sourceSql);
                }
            }
            if (update.getWhere() != null) {
                TenantWhereVisitor whereVisitor = new TenantWhereVisitor(tableName, tenantValueMark);
                update.getWhere().accept(whereVisitor);
                if (whereVisitor.isModified()) {
                    return logAndReturnString(update, sourceSql);
                }
            }
            // Joined entity tables each add a condition to the update's WHERE.
            if (this.acceptUpdateJoins(update, tableName)) {
                return logAndReturnString(update, sourceSql);
            }
            logCantModifySql(sourceSql);
            return "";
        } else {
            // Example: UPDATE user SET a = 1 WHERE id = 5 becomes ... WHERE id = 5 AND
            // user.tenant_id = '<mark>'.
            update.setWhere(buildNewWhere(table, update.getWhere(), tenantValueMark));
            return logAndReturnString(update, sourceSql);
        }
    }

    private boolean acceptUpdateJoins(Update update, String tableName) {
        return acceptJoins(update.getJoins(), update::getWhere, update::setWhere, tableName);
    }

    // Same search as for updates without a FROM item step: a different main table is handled
    // through WHERE subqueries and then joins, and a matching table gets the condition directly.
    private String genNewDeleteSql(Delete delete, String tableName, String sourceSql) {
        net.sf.jsqlparser.schema.Table table = delete.getTable();
        if (tableName != null && !table.getName().equalsIgnoreCase(tableName)) {
            if (delete.getWhere() != null) {
                TenantWhereVisitor whereVisitor = new TenantWhereVisitor(tableName, tenantValueMark);
                delete.getWhere().accept(whereVisitor);
                if (whereVisitor.isModified()) {
                    return logAndReturnString(delete, sourceSql);
                }
            }
            if (this.acceptDeleteJoins(delete, tableName)) {
                return logAndReturnString(delete, sourceSql);
            }
            logCantModifySql(sourceSql);
            return "";
        } else {
            delete.setWhere(buildNewWhere(table, delete.getWhere(), tenantValueMark));
            return logAndReturnString(delete, sourceSql);
        }
    }

    private boolean acceptDeleteJoins(Delete delete, String tableName) {
        return acceptJoins(delete.getJoins(), delete::getWhere, delete::setWhere, tableName);
    }

    // Each join is checked on its own. A join subquery that gets filtered inside counts as a
    // change, and a join on the entity table adds a condition to the shared WHERE through the
    // setter, so several matching joins add several conditions.
    private boolean acceptJoins(List<Join> joins, Supplier<Expression> whereGetter,
                                Consumer<Expression> whereSetter, String tableName) {
        boolean joinModified = false;
        if (joins != null) {
            for (Join join : joins) {
                TenantFromVisitor joinFromVisitor = new TenantFromVisitor(tableName, tenantValueMark);
                join.getRightItem().accept(joinFromVisitor);
                if (joinFromVisitor.isModified()) {
                    joinModified = true;
                } else if (joinFromVisitor.getMainTable() != null) {
                    whereSetter.accept(
                            buildNewWhere(joinFromVisitor, whereGetter.get(), tenantValueMark)
                    );
                    joinModified = true;
                }
            }
        }
        return joinModified;
    }

    private static Expression buildNewWhere(TenantFromVisitor fromVisitor, Expression where, String tenantValueMark) {
        return TenantAndLogicDeleteFilterInterceptor.buildNewWhere(fromVisitor.getMainTable(), where, tenantValueMark);
    }

    // Builds "where AND table.tenant_id = '<mark>'", or only the equality when there is no WHERE.
    private static Expression buildNewWhere(net.sf.jsqlparser.schema.Table table, Expression where, String tenantValueMark) {
        Column tenantColumn = new Column().withColumnName("tenant_id");
        // The column is always qualified, by the alias when the table has one and by the table
        // name otherwise.
        tenantColumn.withTable(table);
        if (where == null) {
            return new EqualsTo()
                    .withLeftExpression(tenantColumn)
                    .withRightExpression(new StringValue(tenantValueMark));
        }
        // These shapes bind at least as tightly as AND, so they are kept as they are without extra
        // parentheses.
        if (where instanceof Parenthesis
                || where instanceof AndExpression
                || where instanceof ComparisonOperator
                || where instanceof InExpression) {
            return new AndExpression()
                    .withLeftExpression(where)
                    .withRightExpression(
                            new EqualsTo()
                                    .withLeftExpression(tenantColumn)
                                    .withRightExpression(new StringValue(tenantValueMark))
                    );
        }

        // Other shapes, notably OR, are wrapped first because AND binds tighter. a = 1 OR b = 2
        // becomes (a = 1 OR b = 2) AND t.tenant_id = '<mark>', and without the wrapping the tenant
        // check would apply only to b = 2.
        return new AndExpression()
                .withLeftExpression(
                        new Parenthesis().withExpression(where)
                )
                .withRightExpression(
                        new EqualsTo()
                                .withLeftExpression(tenantColumn)
                                .withRightExpression(new StringValue(tenantValueMark))
                );
    }

    // Adds tenant conditions to a select tree. A fresh instance is created for each select, branch
    // or subquery, so modified reports only on its own scope.
    private static class TenantSelectVisitor extends SelectVisitorAdapter {
        private final String tableName;
        private final String tenantValueMark;
        private boolean modified = false;

        TenantSelectVisitor(String tableName, String tenantValueMark) {
            this.tableName = tableName;
            this.tenantValueMark = tenantValueMark;
        }

        /**
         * The FROM item is checked first. A change there ends the work for this level, so joins
         * and WHERE subqueries are then not examined.
         */
        @Override
        public void visit(PlainSelect plainSelect) {
            FromItem fromItem = plainSelect.getFromItem();
            acceptFromItem(plainSelect, fromItem);
            if (modified) {
                return;
            }
            // Every join whose right item is the entity table adds its own condition to this
            // select's WHERE.
            List<Join> joins = plainSelect.getJoins();
            if (joins != null) {
                for (Join join : joins) {
                    FromItem joinFromItem = join.getRightItem();
                    acceptFromItem(plainSelect, joinFromItem);
                }
            }
            if (modified) {
                return;
            }
            // WHERE subqueries are only searched when neither the FROM item nor the joins produced
            // a change.
            Expression where = plainSelect.getWhere();
            if (where == null) {
                return;
            }
            TenantWhereVisitor whereVisitor = new TenantWhereVisitor(tableName, tenantValueMark);
            where.accept(whereVisitor);
            if (whereVisitor.isModified()) {
                this.modified = true;
            }
        }

        @Override
        public void visit(SetOperationList setOpList) {
            // Each branch is examined on its own, so one branch being filtered does not stop
            // the next one from being examined.
            for (Select branch : setOpList.getSelects()) {
                TenantSelectVisitor branchVisitor = new TenantSelectVisitor(tableName, tenantValueMark);
                branch.accept(branchVisitor);
                if (branchVisitor.isModified()) {
                    this.modified = true;
                }
            }
        }

        /**
         * A subquery in FROM is filtered inside itself. A plain entity table instead gets the
         * condition added to this select's WHERE, qualified by its alias or name.
         */
        private void acceptFromItem(PlainSelect plainSelect, FromItem fromItem) {
            if (fromItem == null) {
                return;
            }
            TenantFromVisitor fromVisitor = new TenantFromVisitor(tableName, tenantValueMark);
            fromItem.accept(fromVisitor);
            if (fromVisitor.isModified()) {
                this.modified = true;
            } else if (fromVisitor.getMainTable() != null) {
                Expression where = plainSelect.getWhere();
                plainSelect.setWhere(buildNewWhere(fromVisitor, where, tenantValueMark));
                this.modified = true;
            }
        }

        public boolean isModified() {
            return modified;
        }
    }

    // Classifies one FROM or join item: a subquery is rewritten recursively and reported through
    // modified, while a matching plain table is only recorded as mainTable and the caller adds the
    // WHERE condition.
    private static class TenantFromVisitor extends FromItemVisitorAdapter {
        private final String tableName;
        private final String tenantValueMark;
        private boolean modified = false;
        private net.sf.jsqlparser.schema.Table mainTable;

        TenantFromVisitor(String tableName, String tenantValueMark) {
            this.tableName = tableName;
            this.tenantValueMark = tenantValueMark;
        }

        /**
         * Table names compare case-insensitively; with no known entity table, every plain table
         * matches.
         */
        @Override
        public void visit(net.sf.jsqlparser.schema.Table table) {
            if (tableName == null || tableName.equalsIgnoreCase(table.getName())) {
                this.mainTable = table;
            }
        }

        /**
         * The nested select gets its own select visitor, and its change is passed up through
         * modified.
         */
        @Override
        public void visit(ParenthesedSelect parenthesedSelect) {
            Select select = parenthesedSelect.getSelect();
            TenantSelectVisitor selectVisitor = new TenantSelectVisitor(tableName, tenantValueMark);
            select.accept(selectVisitor);
            if (selectVisitor.isModified()) {
                this.modified = true;
            }
        }

        public boolean isModified() {
            return modified;
        }

        public net.sf.jsqlparser.schema.Table getMainTable() {
            return mainTable;
        }
    }

    // Only overrides subquery handling, relying on the adapter's traversal to reach subqueries
    // nested inside the condition; plain comparisons themselves are never changed.
    private static class TenantWhereVisitor extends ExpressionVisitorAdapter {
        private final String tableName;
        private final String tenantValueMark;
        private boolean modified = false;

        TenantWhereVisitor(String tableName, String tenantValueMark) {
            this.tableName = tableName;
            this.tenantValueMark = tenantValueMark;
        }

        /**
         * A subquery in the condition, for example in IN (SELECT ...), is filtered inside itself,
         * and the outer statement's WHERE gets no tenant condition.
         */
        @Override
        public void visit(ParenthesedSelect parenthesedSelect) {
            Select select = parenthesedSelect.getSelect();
            TenantSelectVisitor selectVisitor = new TenantSelectVisitor(tableName, tenantValueMark);
            select.accept(selectVisitor);
            if (selectVisitor.isModified()) {
                this.modified = true;
            }
        }

        public boolean isModified() {
            return modified;
        }
    }

}
