/*
 * Rewrites MyBatis insert and update statements while they execute, so that extension-field values
 * held in the extMap of EnableExtEntity parameters are written to their real columns. intercept
 * finds the tables of those entities and renders the statement's SQL. It then parses the SQL with
 * JSqlParser and checks that the SQL's table is one of those tables and has extension fields.
 * Inserts get extra columns, plus one placeholder per field in each VALUES row through
 * InsertTypeSelectBodyVisitor; updates get extra SET clauses built from the first SET value. In
 * both cases parameter mappings and additional parameters are added to the same BoundSql, which is
 * wrapped in a new MappedStatement and swapped into the invocation before it proceeds.
 */
package com.renrelin.mp.bbc.ext.intercept;

import com.renrelin.mp.bbc.ext.MethodMeta;
import com.renrelin.mp.bbc.ext.facade.EntityMetaFacadeService;
import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bbc.ext.util.MybatisUtil;
import com.renrelin.mp.bc.common.api.ext.EnableExtEntity;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.generate.ProxySqlSource;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sf.jsqlparser.expression.CaseExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ReflectionUtils;

/*
Insert 和 update 拦截器，用来专为EnableExtEntity类对象数据的扩展字段，进行写入和更新

针对批量更新或者插入，按参数顺序进行提取`extMap`属性值进行处理

Insert 如果存在预先定义的扩展字段，则把这些扩展字段值增加insert参数即可

Update 支持单个参数占位符形式的更新，以及 batchUpdate 生成的 case 表达式形式的更新
 */
@Intercepts({
        // Executor.update is the single entry for insert, update and delete statements; deletes
        // and other command types reach neither branch below and run unchanged.
        @Signature(type = Executor.class, method = "update",
                args = {MappedStatement.class, Object.class})
})
public class ExtFieldSaveOrUpdateInterceptor extends BaseInterceptor implements Interceptor {

    // Supplies the extension fields defined for a table name; a null or empty list means the
    // statement runs as written.
    private final EntityMetaFacadeService entityMetaService;

    // Escapes real column names before they are added to the parsed SQL.
    private final SqlEscape sqlEscape;

    public ExtFieldSaveOrUpdateInterceptor(EntityMetaFacadeService entityMetaService, SqlEscape sqlEscape) {
        this.entityMetaService = entityMetaService;
        this.sqlEscape = sqlEscape;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        //获取替换sql必须的参数
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        // The method metadata is also needed later to tell batchUpdate from other update methods.
        MethodMeta methodMeta = MybatisUtil.findMethod(ms.getId());
        if (ignoreHandleMethod(methodMeta)) {
            return invocation.proceed();
        }
        //收集参数中启用扩展字段的实体对应的表名
        Set<String> tableNames = new HashSet<>();
        // Only EnableExtEntity parameters whose class carries @Table contribute a name, so with no
        // such parameter the statement runs untouched.
        buildTableNamesIfEnableExtEntity(parameter, tableNames);
        if (CollectionUtils.isEmpty(tableNames)) {
            return invocation.proceed();
        }
        //生成sql
        SqlSource source = ms.getSqlSource();
        BoundSql boundSql;
        try {
            // Renders the SQL and its parameter mappings once; this BoundSql is then edited in
            // place and becomes the base of the replacement statement, and if rendering fails the
            // original statement runs.
            boundSql = source.getBoundSql(parameter);
        } catch (Exception e) {
            logger.error("ExtFieldSaveOrUpdateInterceptor getBoundSql error:", e);
            return invocation.proceed();
        }
        try {
            if (SqlCommandType.INSERT == ms.getSqlCommandType()) {
                String sql = boundSql.getSql();
                // Square-bracket quoting is enabled so that bracket-quoted identifiers parse.
                Insert model = (Insert) CCJSqlParserUtil.parse(sql, p->p.withSquareBracketQuotation(true));
                String sqlTableName = model.getTable().getName();
                // The name is compared as it appears in the SQL text, so it must equal the @Table
                // name exactly; otherwise the statement is left unchanged.
                if(!tableNames.contains(sqlTableName)){
                    return invocation.proceed();
                }
                List<ExtField> extFieldList = entityMetaService.getExtFields(sqlTableName);
                if (CollectionUtils.isEmpty(extFieldList)) {
                    return invocation.proceed();
                }
                // Appends the extension columns to the parsed insert and, through the visitor, one
                // placeholder and one mapping per field to every VALUES row.
                InsertTypeSelectBodyVisitor visitor = buildInsertSelectBodyVisitor(extFieldList, model, parameter, boundSql, ms);
                // A mismatch means the row count differs from the number of entities found; the
                // edited model is dropped and the original SQL runs.
                if (!visitor.isMatch()) {
                    return invocation.proceed();
                }
                // replaceSql builds the replacement BoundSql from the modified model; args[0] is
                // swapped only after this succeeds, so an exception before this point leaves the
                // original statement in place.
                BoundSql proxyBoundSql = replaceSql(ms.getConfiguration(), boundSql, model);
                MappedStatement newMs = buildNewMappedStatement(ms, new ProxySqlSource(proxyBoundSql, source), false);
                invocation.getArgs()[0] = newMs;
            } else if (SqlCommandType.UPDATE == ms.getSqlCommandType()) {
                String sql = boundSql.getSql();
                Update model = (Update) CCJSqlParserUtil.parse(sql, p->p.withSquareBracketQuotation(true));
                String sqlTableName = model.getTable().getName();
                if(!tableNames.contains(sqlTableName)){
                    return invocation.proceed();
                }
                //查询出需要处理的扩展字段
                List<ExtField> extFieldList = entityMetaService.getExtFields(sqlTableName);
                if (CollectionUtils.isEmpty(extFieldList)) {
                    return invocation.proceed();
                }
                // handleUpdate performs the statement swap itself.
                handleUpdate(invocation, parameter, model, ms, boundSql, extFieldList, methodMeta);
              }
        } catch (Exception e) {
            // The swap is the last step of each branch, so any parsing or rewriting failure,
            // including an unsupported update shape, is logged and the original statement runs.
            logger.error("ExtFieldSaveOrUpdateInterceptor handle insert or update error:", e);
        }
        return invocation.proceed();
    }

    /**
     * 针对批量更新和单个更新都用此方法进行构造相关参数对象
     */
    private void handleUpdate(Invocation invocation,
                              Object parameter,
                              Update model,
                              MappedStatement ms,
                              BoundSql boundSql,
                              List<ExtField> extFieldList,
                              MethodMeta methodMeta) {
        // LinkedHashSet keeps entities in encounter order, which gives their ext object names and
        // must line up with the row or CASE order of the rendered SQL; entities equal by equals
        // are kept once.
        Set<EnableExtEntity> parameters = new LinkedHashSet<>();
        buildEnableExtEntityParameter(parameter, parameters);
        List<EnableExtEntity> enableExtEntityList = new ArrayList<>(parameters);
        List<UpdateSet> updateSets = model.getUpdateSets();
        UpdateSet uSet = updateSets.get(0);
        List<? extends Expression> uExpressions = uSet.getValues();
        // Only the first value of the first SET clause decides the form; the same expression
        // object is reused as the value of every added extension column, so the new clauses render
        // with the same placeholder shape.
        Expression defaultExpression = uExpressions.get(0);
        if (defaultExpression instanceof JdbcParameter) {
            handleJdbcParameter(ms, boundSql, model, extFieldList, enableExtEntityList, defaultExpression);
        } else if (defaultExpression instanceof CaseExpression && "batchUpdate".equals(methodMeta.getMethod().getName())) {
                //batchUpdate 方法生成的 case 表达式
                handleCaseExpression(ms, boundSql, model, extFieldList, enableExtEntityList, defaultExpression);
        } else {
            // Caught in intercept, which logs it and runs the original statement.
            throw new UnsupportedOperationException("unsupported expression type");
        }

        BoundSql proxyBoundSql = replaceSql(ms.getConfiguration(), boundSql, model);
        MappedStatement newMs = buildNewMappedStatement(ms, new ProxySqlSource(proxyBoundSql, ms.getSqlSource()), true);
        invocation.getArgs()[0] = newMs;
    }

    // For batchUpdate SQL, where each SET value is a CASE whose branches each carry an id
    // placeholder and then a value placeholder, adds one SET clause per extension field that
    // repeats the first CASE expression, and inserts matching id and value mappings after the
    // placeholders of all SET clauses so far.
    private void handleCaseExpression(MappedStatement ms,
                                      BoundSql boundSql,
                                      Update model,
                                      List<ExtField> extFieldList,
                                      List<EnableExtEntity> enableExtEntityList,
                                      Expression defaultExpression) {
        for (ExtField extField : extFieldList) {
            // Placeholders already used by SET clauses, at two per entity per clause: with 2 SET
            // clauses and 3 entities this is 12, so entity i gets its id at 12 + 2i and its value
            // at 13 + 2i, and the clause added below raises the next field's start to 18.
            int startIndex = model.getUpdateSets().size() * enableExtEntityList.size() * 2;
            for (int i = 0; i < enableExtEntityList.size(); i++) {
                EnableExtEntity enableExtEntity = enableExtEntityList.get(i);
                String extObjName = MybatisUtil.getExtObjectName(i);

                Object idValue = getIdValue(enableExtEntity);
                //id 参数
                String idParamKey = MybatisUtil.buildParameterProperty(extObjName, "id");
                // Inserted at a computed index rather than appended, so the WHERE-clause mappings
                // that follow the SET placeholders keep their place.
                boundSql.getParameterMappings().add(startIndex + i * 2, new ParameterMapping
                        .Builder(ms.getConfiguration(), idParamKey, idValue.getClass())
                        .build());

                //扩展字段参数
                boundSql.getParameterMappings().add(startIndex + i * 2 + 1, new ParameterMapping
                        .Builder(ms.getConfiguration(), MybatisUtil.buildParameterProperty(extObjName, extField.getCode()), extField.getJavaType())
                        .typeHandler(findTypeHandler(ms.getConfiguration(), extField.getJavaType()))
                        .build());

                // Set again for every extension field with the same converted map, so that the
                // property built from extObjName and the field code can resolve.
                boundSql.setAdditionalParameter(extObjName, MybatisUtil.convertExtMapValByJavaType(enableExtEntity.getExtMap(), extFieldList));
                boundSql.setAdditionalParameter(idParamKey, idValue);
            }

            UpdateSet extUpdateSet = new UpdateSet();
            extUpdateSet.add(new Column(buildColumnName(extField)), defaultExpression);
            model.getUpdateSets().add(extUpdateSet);
        }
    }

    // Entities that extend Entity give their id through getId; others need a field named id, which
    // FieldUtils finds through superclasses and reads with access forced. A missing field or a
    // null id throws IllegalArgumentException, which intercept logs before running the original
    // statement.
    private Object getIdValue(EnableExtEntity enableExtEntity) {
        Object idValue;
        if (enableExtEntity instanceof Entity) {
            Entity<?> entity = (Entity<?>) enableExtEntity;
            idValue = entity.getId();
        } else {
            Field idField = FieldUtils.getField(enableExtEntity.getClass(), "id", true);
            if (null == idField) {
                throw new IllegalArgumentException("missing id field,illegal EnableExtEntity type:" + enableExtEntity.getClass());
            }
            idValue = ReflectionUtils.getField(idField, enableExtEntity);
        }
        if (null == idValue) {
            throw new IllegalArgumentException("id value is not allow empty");
        }
        return idValue;
    }

    // For updates written as column = ?, adds one SET clause per extension field for each entity,
    // each reusing the placeholder expression.
    private void handleJdbcParameter(MappedStatement ms, BoundSql boundSql, Update model, List<ExtField> extFieldList, List<EnableExtEntity> enableExtEntityList, Expression defaultExpression) {
        for (int i = 0; i < enableExtEntityList.size(); i++) {
            EnableExtEntity enableExtEntity = enableExtEntityList.get(i);
            String extObjName = MybatisUtil.getExtObjectName(i);
            for (ExtField extField : extFieldList) {
                String code = extField.getCode();
                // Inserting at the current SET-clause count places the mapping after the existing
                // SET placeholders and before the WHERE ones, assuming one placeholder per SET
                // clause, and the count grows with each added clause: for SET a=?, b=? WHERE id=?
                // with fields x and y, the mappings become a, b, x, id and then a, b, x, y, id.
                boundSql.getParameterMappings().add(model.getUpdateSets().size(), new ParameterMapping
                        .Builder(ms.getConfiguration(), MybatisUtil.buildParameterProperty(extObjName, code), extField.getJavaType())
                        .build());

                UpdateSet extUpdateSet = new UpdateSet();
                extUpdateSet.add(new Column(buildColumnName(extField)), defaultExpression);
                model.getUpdateSets().add(extUpdateSet);
            }
            // Exposes the converted extMap under the entity's ext object name so that the mappings
            // above resolve against it.
            boundSql.setAdditionalParameter(extObjName, MybatisUtil.convertExtMapValByJavaType(enableExtEntity.getExtMap(), extFieldList));
        }
    }

    // Columns are appended in extFieldList order, the same order in which the visitor appends
    // placeholders and mappings to each row.
    private InsertTypeSelectBodyVisitor buildInsertSelectBodyVisitor(List<ExtField> extFieldList, Insert model, Object parameter, BoundSql boundSql, MappedStatement ms) {
        for (ExtField extField : extFieldList) {
            model.getColumns().add(new Column(buildColumnName(extField)));
        }
        Set<EnableExtEntity> parameters = new LinkedHashSet<>();
        //收集待处理参数
        buildEnableExtEntityParameter(parameter, parameters);
        //构造新查询选择对象
        InsertTypeSelectBodyVisitor visitor = new InsertTypeSelectBodyVisitor(extFieldList, new ArrayList<>(parameters), boundSql, ms.getConfiguration());
        // Entities are matched to VALUES rows by position: row i goes with the i-th collected
        // entity.
        model.getSelect().getSelectBody().accept(visitor);
        return visitor;
    }

    private String buildColumnName(ExtField extField) {
        return sqlEscape.escapeColName(extField.getRealColName());
    }

    // Only the first element of a collection is inspected, so a collection is judged by its head;
    // all ParamMap values are walked, and a table name found twice is stored once.
    private void buildTableNamesIfEnableExtEntity(Object parameter, Set<String> tableNames) {
        if (parameter instanceof Collection) {
            Collection<?> collection = (Collection<?>) parameter;
            //如果不为空
            if (CollectionUtils.isNotEmpty(collection)) {
                buildTableNamesIfEnableExtEntity(collection.iterator().next(), tableNames);
            }
        } else if (parameter instanceof MapperMethod.ParamMap) {
            MapperMethod.ParamMap<?> paramMap = (MapperMethod.ParamMap<?>) parameter;
            paramMap.forEach((key, value) -> buildTableNamesIfEnableExtEntity(value, tableNames));
        } else if (parameter instanceof EnableExtEntity) {
            // Spring's findAnnotation also searches superclasses and interfaces; an entity without
            // @Table is logged and skipped, which can leave the set empty so that the statement
            // runs unchanged.
            Table table = AnnotationUtils.findAnnotation(parameter.getClass(), Table.class);
            if(null == table){
                logger.warn("missing @table annotation on class " + parameter.getClass().getName());
            }else {
                tableNames.add(table.name());
            }
        }
    }

    // Unlike the table-name walk, every collection element is collected; an object that a ParamMap
    // exposes under several keys is kept once because the set drops duplicates.
    private void buildEnableExtEntityParameter(Object parameterObject, Set<EnableExtEntity> parameters) {
        if (parameterObject instanceof Collection) {
            Collection<?> collection = (Collection<?>) parameterObject;
            //如果不为空
            if (CollectionUtils.isNotEmpty(collection)) {
                collection.forEach(item -> buildEnableExtEntityParameter(item, parameters));
            }
        } else if (parameterObject instanceof MapperMethod.ParamMap) {
            MapperMethod.ParamMap<?> paramMap = (MapperMethod.ParamMap<?>) parameterObject;
            paramMap.forEach((key, value) -> buildEnableExtEntityParameter(value, parameters));
        } else if (parameterObject instanceof EnableExtEntity) {
            parameters.add((EnableExtEntity) parameterObject);
        }
    }
}
