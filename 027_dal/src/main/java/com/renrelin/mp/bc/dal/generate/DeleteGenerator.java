/*
 * Builds MyBatis delete statements for mapper methods whose names start with delete. When the
 * entity class carries a LogicDelete annotation, generate and merge hand the whole call to
 * LogicDeleteGenerator; otherwise physicsDelete emits a real DELETE. The physical path covers
 * delete by id, deleteByIdIn over an ids collection, conditions parsed from the name after the
 * delete prefix, and query-bean parameters. Query-bean frames may be left for merge to complete at
 * call time.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.generate.parser.MethodNameParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParserResult;
import com.renrelin.mp.bc.dal.generate.parser.ParserResult;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.jdbc.SQL;
import org.apache.ibatis.mapping.SqlCommandType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class DeleteGenerator extends AbstractSqlGenerator {
	
	private static final String DELETE = "delete";
	private static final String DELETE_BY_ID_IN = "deleteByIdIn";
    /**
     * Names matched exactly before the prefix test: delete and deleteByIdIn.
     */
    private final List<String> specMethods = new ArrayList<>();

    @Autowired
    private MethodNameParser methodNameParser;

    @Autowired
    private MethodParser methodParser;
    
    @Autowired
    private LogicDeleteGenerator logicDeleteGenerator;

    public void setMethodNameParser(MethodNameParser methodNameParser) {
        this.methodNameParser = methodNameParser;
    }

    public void setMethodParser(MethodParser methodParser) {
        this.methodParser = methodParser;
    }
    
    public void setLogicDeleteGenerator(LogicDeleteGenerator logicDeleteGenerator) {
		this.logicDeleteGenerator = logicDeleteGenerator;
	}
    
    public DeleteGenerator() {
		specMethods.add(DELETE);
		specMethods.add(DELETE_BY_ID_IN);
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
        // Any name starting with delete also matches, so both listed names would pass this test on
        // their own.
        return methodName.startsWith(DELETE);
    }

    @Override
    public SqlCommand generate(Method method, Class<?> mapper) {
    	Class<?> entityClass = EntityUtils.getEntityClass(mapper);
    	Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
    	LogicDelete logicDelete = AnnotationUtils.getAnnotation(entityClass, LogicDelete.class);
    	// The annotation is checked for each method, so every delete method on an annotated entity
    	// goes to the logical path instead of a physical DELETE.
    	if(logicDelete != null){
    		return logicDeleteGenerator.logicDeleteGenerate(entityClass, table, logicDelete, method, mapper);
    	}else{
    		return physicsDelete(entityClass, table, method, mapper);
    	}
    }
    
	private SqlCommand physicsDelete(Class<?> entityClass, Table table, Method method, Class<?> mapper) {
		String name = method.getName();
		if (name.equals(DELETE)) {
			String sql = generateDeleteSql(entityClass.getSimpleName(), table);
			return createSqlCommand(sql, SqlCommandType.DELETE);
		} else if (name.equals(DELETE_BY_ID_IN)) {
			String sql = generateDeleteInSql(entityClass.getSimpleName(), table);
			return createSqlCommand(sql, SqlCommandType.DELETE);
		} else if (name.startsWith(DELETE)) {
			// With a query-bean parameter, the condition comes from the bean's parsed predicate
			// rather than from the method name.
			if (hasQueryBean(method, mapper)) {
				MethodParserResult result = methodParser.parse(method, mapper, false);
				return generateFromQueryBean(result, table, entityClass.getSimpleName());
			} else {
				String sql = generatePrefixDeleteSql(entityClass.getSimpleName(), name, table);
				return new SqlCommand(sql, SqlCommandType.DELETE);
			}
		} else {
			return null;
		}	
	}

    private String generatePrefixDeleteSql(String entityName, String methodName, Table table) {
        // deleteByName is parsed as ByName. The predicate frame gets no LogicDelete argument here,
        // unlike the count and find builders, because this path runs only for entities without the
        // annotation.
        String methodRemovePrefix = methodName.substring(DELETE.length());
        ParserResult parserResult = methodNameParser.parse(methodRemovePrefix);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("delete from ");
        stringBuilder.append(findTableName(null, entityName, table));
        stringBuilder.append(parserResult.getPredicate().toSqlFrame(parserResult.getPredicate().hasScript()));
        if (parserResult.getPredicate().hasScript())
            return String.format("<script>%s</script>", stringBuilder);
        else
            return stringBuilder.toString();
    }

    private String generateDeleteSql(String entityName, Table table) {
    	// Removes a single row by the id parameter; the MyBatis SQL builder renders DELETE FROM
    	// the table with this condition as its WHERE clause.
    	String where = "ID = #{id}";

        SQL sql = new SQL();
        sql.DELETE_FROM(findTableName(null, entityName, table));
        sql.WHERE(where);

        return sql.toString();
    }

    private String generateDeleteInSql(String entityName, Table table) {
		StringBuilder deleteInSqlSb = new StringBuilder();
		// Script tags let MyBatis expand the foreach element. The call must supply a collection
		// named ids; for ids [3, 7] the clause becomes where id in (?, ?), with both values bound.
		deleteInSqlSb.append("<script> delete from " + findTableName(null, entityName, table));
		deleteInSqlSb.append(" where id in ");
		deleteInSqlSb.append("<foreach item='id' index='index' collection='ids' open='(' separator=',' close=')'>");
		deleteInSqlSb.append("#{id}");
		deleteInSqlSb.append("</foreach></script>");
		return deleteInSqlSb.toString();
		
	}

    private SqlCommand generateFromQueryBean(MethodParserResult result, Table table, String entityName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("delete from ");
        stringBuilder.append(findTableName(result.getPredicateAnno(), entityName, table));
        // If no merge is pending, the bean's predicate is appended now. Otherwise the delete from
        // table frame is returned with the true flag for merge to finish.
        if (!result.sqlNeedMerge()) {
            stringBuilder.append(result.getPredicate().toSqlFrame(result.getPredicate().hasScript()));
            return new SqlCommand(result.getPredicate().hasScript() ? String.format("<script>%s</script>", stringBuilder) : stringBuilder.toString(), SqlCommandType.DELETE);
        } else {
            return new SqlCommand(stringBuilder.toString(), SqlCommandType.DELETE, true);
        }
    }
    
    @Override
    public SqlCommand merge(Method method, Class<?> mapper, Object target, String sqlFrame) {
    	// Repeats the LogicDelete lookup from generate, so a frame that LogicDeleteGenerator
    	// produced is also merged by it.
    	Class<?> entityClass = EntityUtils.getEntityClass(mapper);
    	LogicDelete logicDelete = AnnotationUtils.getAnnotation(entityClass, LogicDelete.class);
    	if(logicDelete != null){
    		return logicDeleteGenerator.merge(method, mapper, target, sqlFrame);
    	}else{
    		QueryMergeParam queryMergeParam = new QueryMergeParam(target, sqlFrame, SqlCommandType.DELETE);
    		return noneSearchQueryBeanMerge(queryMergeParam);
    	}
	}

}
