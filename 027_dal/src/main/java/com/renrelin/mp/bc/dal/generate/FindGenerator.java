/*
 * Builds MyBatis select statements for mapper methods named findAll, findOne or starting with
 * find, using the table of the entity class behind the mapper. Text after the find prefix is
 * parsed into an optional column list and a predicate, and such methods that take a PageParam
 * argument are returned flagged for merge. At call time merge finds the PageParam in the MyBatis
 * parameter map and adds a default order by id when needAddDefaultOrderBy asks for it. It then
 * appends the Pageable fragment, keeping both inside any closing script tag.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.generate.parser.Column;
import com.renrelin.mp.bc.dal.generate.parser.MethodNameParser;
import com.renrelin.mp.bc.dal.generate.parser.Pageable;
import com.renrelin.mp.bc.dal.generate.parser.ParserResult;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.jdbc.SQL;
import org.apache.ibatis.mapping.SqlCommandType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class FindGenerator extends AbstractSqlGenerator{

    private static final String PREFIX_FIND = "find";
    private static final String FIND_ALL = "findAll";
    private static final String FIND_ONE = "findOne";
    private static final String SCRIPT_END = "</script>";
    /**
     * Names that match(Method) checks exactly before the prefix; match(String) tests only the
     * prefix.
     */
    private final List<String> specMethods = new ArrayList<>();

    @Autowired
    private MethodNameParser methodParser;

    public FindGenerator() {
        specMethods.add(FIND_ALL);
        specMethods.add(FIND_ONE);
    }

    @Override
    public boolean match(Method method) {
        String name = method.getName();
        for (String specMethod : specMethods) {
            if (name.equals(specMethod)) {
                return true;
            }
        }
        return name.startsWith(PREFIX_FIND);
    }

    @Override
    public boolean match(String methodName) {
        return methodName.startsWith(PREFIX_FIND);
    }

    @Override
    public SqlCommand merge(Method method, Class<?> mapper, Object target, String sqlFrame) {
        // Frames from methods without a PageParam argument are returned unchanged.
        if (hasPageParam(method)) {
            PageParam pageParam = findPageParam(target);
            String pageParamName = findPageParamName(target);
            Pageable pageable = new Pageable(pageParam, dalProperties, pageParamName);
            if(needAddDefaultOrderBy(true, sqlFrame)){
            	// Keeps the ordering inside the script, so <script>select * from t</script>
            	// becomes <script>select * from t order by id </script>; a plain frame just gets
            	// order by id appended.
            	sqlFrame = sqlFrame.endsWith(SCRIPT_END) ? sqlFrame.substring(0, sqlFrame.length() - SCRIPT_END.length()) + " order by id " + SCRIPT_END : sqlFrame + " order by id ";
            }
            if (sqlFrame.endsWith(SCRIPT_END)) {
                // replace substitutes every occurrence of the closing tag, putting the paging
                // fragment in front of it.
                sqlFrame = sqlFrame.replace(SCRIPT_END, pageable.toSqlFrame(pageable.hasScript()) + SCRIPT_END);
            } else {
                sqlFrame += pageable.toSqlFrame(pageable.hasScript());
            }
            return new SqlCommand(sqlFrame, SqlCommandType.SELECT);
        } else {
            return new SqlCommand(sqlFrame, SqlCommandType.SELECT);
        }
    }

    @Override
    public SqlCommand generate(Method method, Class<?> mapper) {
        Class<?> entityClass = EntityUtils.getEntityClass(mapper);
        String name = method.getName();
        if (name.equals(FIND_ALL)) {
            String sql = generateFindAllSql(entityClass);
            return createSqlCommand(sql, SqlCommandType.SELECT);
        } else if (name.equals(FIND_ONE)) {
            String sql = generateFindOneSql(entityClass);
            return createSqlCommand(sql, SqlCommandType.SELECT);
        } else if (name.startsWith(PREFIX_FIND)) {
            String sql = generatePrefixFindSql(name, entityClass);
            // Paged prefix finds are returned with the true flag so merge can add ordering and
            // paging per call; the others go through createSqlCommand.
            if (hasPageParam(method)) {
                return new SqlCommand(sql, SqlCommandType.SELECT, true);
            } else {
                return createSqlCommand(sql, SqlCommandType.SELECT);
            }
        }else {
            return null;
        }
    }

    private String generateFindAllSql(Class<?> entityClass) {
        String entityName = entityClass.getSimpleName();
        SQL sql = new SQL();
        sql.SELECT("*");
        // Selects every column and every row, with no where clause.
        sql.FROM(findTableName(null, entityName, AnnotationUtils.getAnnotation(entityClass, Table.class)));
        return sql.toString();
    }

    private String generateFindOneSql(Class<?> entityClass) {
        String entityName = entityClass.getSimpleName();
        SQL sql = new SQL();
        StringBuilder stringBuilder = new StringBuilder();

        sql.SELECT("*");
        sql.FROM(findTableName(null, entityName, AnnotationUtils.getAnnotation(entityClass, Table.class)));
        // findOne looks up a single row by the id parameter.
        stringBuilder.append(" id = #{id}");

        sql.WHERE(stringBuilder.toString());

        return sql.toString();
    }

    private String generatePrefixFindSql(String methodName, Class<?> entityClass) {
        String entityName = entityClass.getSimpleName();
        // Strips find, so findByStatus is parsed as ByStatus.
        String methodRemovePrefix = methodName.substring(PREFIX_FIND.length());
        ParserResult parserResult = methodParser.parse(methodRemovePrefix);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select ");
        // With no parsed column list the statement selects all columns; otherwise each column name
        // is passed through Strings.underscoreName and the results are joined with commas,
        // preceded by distinct when the parser reports it.
        if (parserResult.getColumns() == null) {
            stringBuilder.append("*");
        } else {
            if (parserResult.getColumns().isDistinct()) {
                stringBuilder.append(" distinct  ");
            }
            List<Column> columList = parserResult.getColumns().getColumns();
            stringBuilder.append(String.join(" , ", columList.stream().map(column->Strings.underscoreName(column.getName())).toArray(String[]::new)));
        }
        stringBuilder.append(" from ");
        stringBuilder.append(findTableName(null, entityName, AnnotationUtils.getAnnotation(entityClass, Table.class)));
        // The predicate frame also receives the entity's LogicDelete annotation, or null when the
        // entity has none.
        stringBuilder.append(parserResult.getPredicate().toSqlFrame(parserResult.getPredicate().hasScript(), AnnotationUtils.getAnnotation(entityClass, LogicDelete.class)));
        if (parserResult.getPredicate().hasScript())
            return String.format("<script>%s</script>", stringBuilder);
        else
            return stringBuilder.toString();
    }

    private boolean hasPageParam(Method method) {
        Parameter[] params = method.getParameters();
        for (Parameter param : params) {
            // Only a parameter declared exactly as PageParam counts; one declared as a subclass or
            // as Object does not.
            if (param.getType().equals(PageParam.class)) {
                return true;
            }
        }
        return false;
    }

    private PageParam findPageParam(Object myBaitsParams) {
        // Treats the MyBatis parameter object as a map and returns the first PageParam value in
        // its iteration order; if none is present the call fails with IllegalArgumentException.
        Map<String, Object> paramMap = (Map<String, Object>)myBaitsParams;
        for (Object value : paramMap.values()) {
            if (value instanceof PageParam) {
                return (PageParam) value;
            }
        }
        throw new IllegalArgumentException("find 分页方法找不到分页参数");
    }

}
