/*
 * Builds soft-delete SQL: every statement is an UPDATE that sets the entity's logical-delete
 * column to the DeletedValue.DELETED value instead of removing rows. logicDeleteGenerate chooses
 * the form from the mapper method name. The forms are delete by one id, deleteByIdIn over an id
 * list, or another delete-prefixed name whose predicate comes from the method name parser or from
 * a query-bean parameter. Query-bean frames that still need runtime values are flagged, and merge
 * later completes them through noneSearchQueryBeanMerge. The table name for each form comes from
 * findTableName with the entity's Table annotation.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.generate.parser.MethodNameParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParserResult;
import com.renrelin.mp.bc.dal.generate.parser.ParserResult;

import java.lang.reflect.Method;

import org.apache.ibatis.jdbc.SQL;
import org.apache.ibatis.mapping.SqlCommandType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 自动化生成逻辑删除Sql
 */
@Component
public class LogicDeleteGenerator extends AbstractSqlGenerator {
    /**
     * Exact name for deleting one row by id. It is also the prefix that the other handled delete
     * methods must start with.
     */
    private static final String DELETE = "delete";

    private static final String SET = " set ";

    /**
     * Tested before the delete prefix, because deleteByIdIn also starts with delete and would
     * otherwise be sent to the method name parser.
     */
    private static final String DELETE_BY_ID_IN = "deleteByIdIn";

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

    /**
     * Always throws. Logical-delete SQL is built through logicDeleteGenerate, which takes the
     * entity class and annotations that this signature lacks.
     */
    @Override
    public boolean match(Method method) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SqlCommand generate(Method method, Class<?> mapper) {
        throw new UnsupportedOperationException();
    }

    /**
     * The caller supplies the entity class, Table and LogicDelete. Every command returned here is
     * typed UPDATE, since a logical delete only rewrites the marker column.
     */
    public SqlCommand logicDeleteGenerate(Class<?> entityClass, Table table, LogicDelete logicDelete, Method method, Class<?> mapper) {

        String name = method.getName();
        // Names are tested in order: the two exact names, then the prefix. A name that does not
        // start with delete falls through to null.
        if (name.equals(DELETE)) {
            //delete()
            String sql = generateLogicDeleteSql(entityClass.getSimpleName(), table, logicDelete);
            return createSqlCommand(sql, SqlCommandType.UPDATE);
        } else if (name.equals(DELETE_BY_ID_IN)) {
            String sql = generateLogicDeleteInSql(entityClass.getSimpleName(), table, logicDelete);
            return createSqlCommand(sql, SqlCommandType.UPDATE);
        } else if (name.startsWith(DELETE)) {
            // With a query-bean parameter, the predicate and table annotation come from
            // methodParser rather than from the method name.
            if (this.hasQueryBean(method, mapper)) {
                //带QueryBean
                MethodParserResult methodParserResult = methodParser.parse(method, mapper, false);
                return this.generateFromQueryBean(methodParserResult, table, entityClass.getSimpleName(), logicDelete);
            }
            String sql = generatePrefixLogicDeleteSql(entityClass.getSimpleName(), name, table, logicDelete);
            return createSqlCommand(sql, SqlCommandType.UPDATE);
        }
        return null;
    }

    private String generatePrefixLogicDeleteSql(String entityName, String methodName, Table table, LogicDelete logicDelete) {
        // Strips the prefix so the name parser sees only the criteria part; for example,
        // deleteByName is parsed as ByName.
        String methodRemovePrefix = methodName.substring(DELETE.length());
        ParserResult parserResult = methodNameParser.parse(methodRemovePrefix);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("update ");
        stringBuilder.append(this.findTableName(null, entityName, table));
        stringBuilder.append(SET).append(logicDelete.fieldName()).append("=").append(DeletedValue.DELETED.getDeleteValue());
        //handle criteria
        stringBuilder.append(parserResult.getPredicate().toSqlFrame(parserResult.getPredicate().hasScript()));

        // A predicate with dynamic script parts is evaluated by MyBatis only inside a script
        // element, so the whole statement is wrapped. A plain predicate stays static SQL.
        if (parserResult.getPredicate().hasScript()) {
            return String.format("<script>%s</script>", stringBuilder);
        }
        return stringBuilder.toString();
    }

    private String generateLogicDeleteSql(String entityName, Table table, LogicDelete logicDelete) {
        SQL sql = new SQL();

        // Binds a parameter named id. The MyBatis SQL builder renders UPDATE <table> SET
        // <field>=<deleted value> WHERE (ID = #{id}).
        String where = "ID = #{id}";
        sql.UPDATE(this.findTableName(null, entityName, table));
        sql.SET(logicDelete.fieldName() + "=" + DeletedValue.DELETED.getDeleteValue());
        sql.WHERE(where);

        return sql.toString();
    }

    private String generateLogicDeleteInSql(String entityName, Table table, LogicDelete logicDelete) {
        StringBuilder sql = new StringBuilder();
        // The foreach expects a collection parameter named ids and binds each element as #{id};
        // for example, ids [3, 5] renders as id in (?,?). The script wrapper is required for the
        // foreach element to be processed.
        sql.append("<script>")
            .append(" update ")
            .append(this.findTableName(null, entityName, table))
            .append(SET)
            .append(logicDelete.fieldName()).append("=").append(DeletedValue.DELETED.getDeleteValue())
            .append(" where id in <foreach item='id' index='index' collection='ids' open='(' separator=',' close=')'>#{id}</foreach>")
            .append("</script>");
        return sql.toString();
    }

    private SqlCommand generateFromQueryBean(MethodParserResult methodParserResult, Table table, String entityName, LogicDelete logicDelete) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("update ");
        stringBuilder.append(this.findTableName(methodParserResult.getPredicateAnno(), entityName, table));
        stringBuilder.append(SET).append(logicDelete.fieldName()).append("=").append(DeletedValue.DELETED.getDeleteValue());

        // When no merge is needed, the predicate frame is appended now and the command is final.
        // Otherwise the frame stops right after the marker assignment, and the true flag leaves
        // the rest to merge at call time.
        if (!methodParserResult.sqlNeedMerge()) {
            stringBuilder.append(
                methodParserResult.getPredicate().toSqlFrame(methodParserResult.getPredicate().hasScript())
            );
            if (methodParserResult.getPredicate().hasScript()) {
                return new SqlCommand(String.format("<script>%s</script>", stringBuilder), SqlCommandType.UPDATE);
            }
            return new SqlCommand(stringBuilder.toString(), SqlCommandType.UPDATE);
        }
        return new SqlCommand(stringBuilder.toString(), SqlCommandType.UPDATE, true);
    }

    @Override
    public SqlCommand merge(Method method, Class<?> mapper, Object target, String sqlFrame){
        // Packs the runtime parameters and the stored frame as an UPDATE and lets the shared
        // query-bean merge finish the statement.
        QueryMergeParam queryMergeParam = new QueryMergeParam(target, sqlFrame, SqlCommandType.UPDATE);
        return noneSearchQueryBeanMerge(queryMergeParam);
    }
}
