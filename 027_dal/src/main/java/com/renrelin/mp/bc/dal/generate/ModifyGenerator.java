/*
 * Produces SQL for write methods in two stages. generate runs per mapper method and returns either
 * an empty placeholder (save, updateById, updateByIdWithNullValue, batchInsert, batchUpdate) or an
 * update frame; the true flag on a command marks it for completion later. merge receives the
 * actual MyBatis parameter object and the frame and builds the final INSERT or UPDATE, choosing
 * columns from the runtime entity's fields. For update-prefixed methods without explicit columns,
 * the frame is split at " set " and the entity's field assignments are spliced in. Column names
 * come from Alias or the underscored field name, escaped by sqlEscape.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.generate.dialect.BatchGenerator;
import com.renrelin.mp.bc.dal.generate.dialect.BatchGeneratorFactory;
import com.renrelin.mp.bc.dal.generate.parser.Columns;
import com.renrelin.mp.bc.dal.generate.parser.MethodNameParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParser;
import com.renrelin.mp.bc.dal.generate.parser.MethodParserResult;
import com.renrelin.mp.bc.dal.generate.parser.ParserResult;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.ibatis.jdbc.SQL;
import org.apache.ibatis.mapping.SqlCommandType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

/**
 * 写操作sql生成和合并参数
 * <p>
 */
@Component
public class ModifyGenerator extends AbstractSqlGenerator {

    public final static String SAVE = "save";

    public final static String UPDATE_BY_ID = "updateById";

    public final static String UPDATE_BY_ID_WITH_NULL_VALUE = "updateByIdWithNullValue";

    private final static String PREFIX_UPDATE = "update";

    public final static String UPDATE_BY = "updateBy";

    private final static String SET = " set ";

    public static final String BATCH_INSERT = "batchInsert";
    public static final String BATCH_UPDATE = "batchUpdate";

    /**
     * Map key under which batchInsert and batchUpdate must receive their entity collection.
     */
    private final static String BATCH_INSERT_PARAMS = "entities";

    /**
     * Exact names handled besides the update prefix, filled in the constructor. Only save and
     * batchInsert depend on this list in match, since the update names also start with update.
     */
    private final List<String> specMethods = new ArrayList<>();

    @Autowired
    private MethodNameParser methodNameParser;
    @Autowired
    private MethodParser methodParser;

    @Autowired
    private BatchGeneratorFactory batchGeneratorFactory;

    public void setMethodNameParser(MethodNameParser methodParser) {
        methodNameParser = methodParser;
    }

    public void setMethodParser(MethodParser methodParser) {
        this.methodParser = methodParser;
    }

    public void setBatchGeneratorFactory(BatchGeneratorFactory batchGeneratorFactory) {
        this.batchGeneratorFactory = batchGeneratorFactory;
    }

    public ModifyGenerator() {
        specMethods.add(SAVE);
        specMethods.add(UPDATE_BY_ID);
        specMethods.add(UPDATE_BY_ID_WITH_NULL_VALUE);
        specMethods.add(BATCH_INSERT);
        specMethods.add(BATCH_UPDATE);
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

        // Any other name counts only if it starts with update; for example, updateStatusById
        // matches and saveAll does not.
        return methodName.startsWith(PREFIX_UPDATE);
    }


    @Override
    public SqlCommand generate(Method method, Class<?> mapper) {
        String name = method.getName();
        // Exact names are checked before the update prefix, because updateById and
        // updateByIdWithNullValue also start with update. Each of the five returns empty flagged
        // SQL, since their columns depend on the runtime entity.
        if (name.equals(SAVE)) {
            return new SqlCommand("", SqlCommandType.INSERT, true);
        } else if (name.equals(UPDATE_BY_ID)) {
            return new SqlCommand("", SqlCommandType.UPDATE, true);
        } else if (name.equals(UPDATE_BY_ID_WITH_NULL_VALUE)) {
            return new SqlCommand("", SqlCommandType.UPDATE, true);
        } else if (name.equals(BATCH_INSERT)) {
            return new SqlCommand("", SqlCommandType.INSERT, true);
        } else if (name.equals(BATCH_UPDATE)) {
            return new SqlCommand("", SqlCommandType.UPDATE, true);
        } else if (name.startsWith(PREFIX_UPDATE)) {
            // The entity class is resolved from the mapper, and its Table annotation feeds
            // findTableName for both update paths below.
            Class<?> entityClass = EntityUtils.getEntityClass(mapper);
            Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
            if (hasQueryBean(method, mapper)) {
                MethodParserResult methodParserResult = methodParser.parse(method, mapper, false);
                return generateFromQueryBean(methodParserResult, table, entityClass.getSimpleName());
            }
            return generatePrefixUpdate(table, entityClass.getSimpleName(), name);
        }
        // 不到这儿
        return null;
    }

    private SqlCommand generatePrefixUpdate(Table table, String entityName, String name) {
        String methodRemovePrefix = name.substring(PREFIX_UPDATE.length());
        ParserResult parserResult = this.methodNameParser.parse(methodRemovePrefix);
        // Stays true when the method name lists no columns, leaving the frame as " update <table>
        // set <predicate>" for merge to fill.
        boolean isNeedInterceptGenerate = true;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" update ");
        stringBuilder.append(this.findTableName(null, entityName, table));
        stringBuilder.append(SET);
        if (parserResult.getColumns() != null) {
            isNeedInterceptGenerate = false; // 指定了要更新的列时不需要拦截重新生成SQL
            stringBuilder.append(updateField(parserResult.getColumns()));
        }
        stringBuilder.append(parserResult.getPredicate().toSqlFrame(parserResult.getPredicate().hasScript()));

        String sql = stringBuilder.toString();
        // The script wrapper is applied to the finished string, so the frame then starts with
        // <script> and still contains " set " for the later split.
        if (parserResult.getPredicate().hasScript()) {
            sql = String.format("<script>%s</script>", stringBuilder);
        }
        return new SqlCommand(sql, SqlCommandType.UPDATE, isNeedInterceptGenerate);
    }

    private String updateField(Columns columns) {
        return String.join(" , ",
            columns.getColumns().stream().map(column -> {
                // Each column becomes an escaped underscored name bound to the decapitalized
                // property. For example, a column named UserName binds to #{userName}, joined with
                // " , " between columns.
                return this.sqlEscape.escapeColName(Strings.underscoreName(column.getName())) + " = #{" + Introspector.decapitalize(column.getName()) + "}";
            }).toArray(String[]::new)
        );
    }

    @Override
    public SqlCommand merge(Method method, Class<?> mapper, Object myBaitsParams, String sqlFrame) {
        // Runs with the real parameters. Exact names build complete statements from the entity,
        // and update-prefixed names either complete the stored frame or reuse it unchanged.
        String methodName = method.getName();
        if (methodName.equals(SAVE)) {
            String sql = generateSaveSql(myBaitsParams);
            return new SqlCommand(sql, SqlCommandType.INSERT);
        } else if (methodName.equals(BATCH_INSERT)) {
            String sql = generateBatchSaveSql(myBaitsParams);
            return new SqlCommand(sql, SqlCommandType.INSERT);
        } else if (methodName.equals(BATCH_UPDATE)) {
            String sql = generateBatchUpdateSql(myBaitsParams);
            return new SqlCommand(sql, SqlCommandType.UPDATE);
        } else if (methodName.equals(UPDATE_BY_ID)) {
            String sql = generateUpdateBySql(myBaitsParams, true);
            return new SqlCommand(sql, SqlCommandType.UPDATE);
        } else if (methodName.equals(UPDATE_BY_ID_WITH_NULL_VALUE)) {
            String sql = generateUpdateBySql(myBaitsParams, false);
            return new SqlCommand(sql, SqlCommandType.UPDATE);
        } else if (methodName.startsWith(PREFIX_UPDATE)) {
            String sql = "";
            // Re-parses the name to decide whether the entity supplies the SET columns. If the
            // name lists columns, the frame from generate is already complete.
            if (isUpdateAllEntity(method)) {
                // The first parameter is taken as the entity. Its reflected name is arg0 unless
                // compiled with -parameters, and it must be the key under which the entity sits in
                // the parameter map.
                String entityParamName = method.getParameters()[0].getName();
                sql = mergeUpdateSql(myBaitsParams, sqlFrame, entityParamName, true);
                // For a query-bean method, the SQL with the SET list filled in is handed on, so
                // the predicate part is completed by noneSearchQueryBeanMerge.
                if (hasQueryBean(method, mapper)) {
                    QueryMergeParam queryMergeParam = new QueryMergeParam(myBaitsParams, sql, SqlCommandType.UPDATE);
                    return noneSearchQueryBeanMerge(queryMergeParam);
                }
            } else {
                sql = sqlFrame;
            }
            return new SqlCommand(sql, SqlCommandType.UPDATE);
        }
        // 不到这儿
        return null;
    }

    private boolean isUpdateAllEntity(Method method) {
        String name = method.getName();
        String methodRemovePrefix = name.substring(PREFIX_UPDATE.length());
        ParserResult parserResult = this.methodNameParser.parse(methodRemovePrefix);
        // Null columns means the method name did not name the fields to update, so all eligible
        // entity fields are used.
        return parserResult.getColumns() == null;
    }


    /**
     * @param myBaitsParams     查询对象
     * @param sqlFrame          sql模板
     * @param entityParamName   方法中的参数名默认为 arg{i}
     * @param ignoreNullValueField 针对实体字段是否忽略空值
     */
    private String mergeUpdateSql(Object myBaitsParams, String sqlFrame, String entityParamName, boolean ignoreNullValueField) {
        StringBuilder stringBuilder = new StringBuilder();

        // A limit of two splits only at the first " set ", so a later " set " inside the predicate
        // stays intact. The frame must contain " set ", or split[1] does not exist.
        String[] split = StringUtils.splitByWholeSeparator(sqlFrame, SET, 2);
        stringBuilder.append(split[0]);
        stringBuilder.append(" set ");

        stringBuilder.append(String.join(",", findUpdateFields(myBaitsParams, entityParamName, ignoreNullValueField)));
        // Example: " update user set <predicate>" with fields name and age becomes " update user
        // set name=#{arg0.name},age=#{arg0.age}<predicate>", with names escaped.
        stringBuilder.append(split[1]);
        return stringBuilder.toString();
    }

    private String generateSaveSql(Object myBaitsParams) {
        // The parameter object is the entity itself here, so placeholders use bare field names
        // such as #{name}. Fields marked IgnoreField are left out of both lists.
        List<Field> fields = super.getEntityNotStaticAndNotNullFields(myBaitsParams);
        List<String> insertField = new ArrayList<>();
        List<String> insertFieldParam = new ArrayList<>();
        for (Field field : fields) {
            IgnoreField ignoreField = field.getAnnotation(IgnoreField.class);
            if (ignoreField != null) {
                continue;
            }
            insertField.add(this.getDBFieldName(field));
            insertFieldParam.add("#{" + field.getName() + "}");
        }
        // The table is taken from the runtime class of the entity being saved, not from the
        // mapper.
        Class<?> entityClass = myBaitsParams.getClass();
        Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
        SQL sql = new SQL();
        sql.INSERT_INTO(this.findTableName(null, entityClass.getSimpleName(), table));
        sql.INTO_COLUMNS(insertField.toArray(new String[]{}));
        sql.INTO_VALUES(insertFieldParam.toArray(new String[]{}));
        return sql.toString();
    }

    private String findModifyTable(Object modifyEntity) {
        Class<?> entityClass = modifyEntity.getClass();
        Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
        return this.findTableName(null, entityClass.getSimpleName(), table);
    }

    private Pair<List<String>, List<String>> findFieldAndParam(Collection<?> entities, boolean isUpdate) {
        // Fields are collected as a set over all entities, so a field kept for any entity becomes
        // a column for every row; entity A with name set and entity B with age set give both
        // columns. For updates, isIgnoreUpdateField also removes fields.
        Set<Field> result = new HashSet<>();
        for (Object entity : entities) {
            List<Field> fields = super.getEntityNotStaticAndNotNullFields(entity);
            fields = fields.stream()
                .filter(field -> null == field.getAnnotation(IgnoreField.class))
                .filter(field -> {
                    if (isUpdate) {
                        return !isIgnoreUpdateField(entity.getClass().getName(), field);
                    } else {
                        return true;
                    }
                })
                .collect(Collectors.toList());
            result.addAll(fields);
        }

        List<String> resultField = new ArrayList<>();
        List<String> resultFieldParam = new ArrayList<>();
        for (Field field : result) {
            resultField.add(this.getDBFieldName(field));
            // Column and placeholder lists are filled in the same loop, so their positions stay
            // aligned even though HashSet order is unspecified. The item. prefix binds per-row
            // values.
            resultFieldParam.add("#{item." + field.getName() + "}");
        }
        return Pair.of(resultField, resultFieldParam);
    }

    @SuppressWarnings("unchecked")
    private String generateBatchSaveSql(Object myBaitsParams) {
        return this.generateBatchSql(myBaitsParams, false);
    }

    @SuppressWarnings("unchecked")
    private String generateBatchSql(Object myBaitsParams, boolean isUpdate) {
        // The parameter must be a Map holding a non-null collection under "entities"; a missing or
        // empty collection raises IllegalArgumentException before any SQL is built.
        if (!(myBaitsParams instanceof Map) || ((Map) myBaitsParams).get(BATCH_INSERT_PARAMS) == null) {
            throw new IllegalArgumentException(" batchInsert or batchUpdate arg error");
        }
        Collection<?> entities = (Collection<?>) ((Map) myBaitsParams).get(BATCH_INSERT_PARAMS);
        if (entities.isEmpty()) {
            throw new IllegalArgumentException(" batchInsert or batchUpdate arg lists must not empty");
        }

        // The table name comes from the first entity's class. The field union still covers every
        // entity.
        Object firstEntity = entities.iterator().next();
        Pair<List<String>, List<String>> fieldAndParam = this.findFieldAndParam(entities, isUpdate);
        String tableName = this.findModifyTable(firstEntity);

        // The SQL shape for the batch comes from the generator registered for the configured
        // dialect.
        BatchGenerator batchGenerator = this.batchGeneratorFactory.getBatchGenerator(dalProperties.currentDialect());
        if (isUpdate) {
            return batchGenerator.batchUpdate(tableName, fieldAndParam.getLeft(), fieldAndParam.getRight()).toString();
        } else {
            return batchGenerator.batchInsert(tableName, fieldAndParam.getLeft(), fieldAndParam.getRight()).toString();
        }
    }

    @SuppressWarnings("unchecked")
    private String generateBatchUpdateSql(Object myBaitsParams) {
        return this.generateBatchSql(myBaitsParams, true);
    }

    private String getDBFieldName(Field field) {
        Alias alias = AnnotationUtils.getAnnotation(field, Alias.class);
        // A non-blank Alias name is used as the column name directly. Otherwise the field name
        // goes through Strings.underscoreName. Both results are escaped.
        if (alias != null && StringUtils.isNotBlank(alias.name())) {
            return this.sqlEscape.escapeColName(alias.name());
        }
        return this.sqlEscape.escapeColName(Strings.underscoreName(field.getName()));
    }

    /**
     * The entity is read from the parameter map under "t", and placeholders take the form
     * #{t.<field>}. updateById passes true and updateByIdWithNullValue passes false as
     * ignoreNullValueField.
     */
    private String generateUpdateBySql(Object myBaitsParams, boolean ignoreNullValueField) {
        Class<?> entityClass = this.findEntity(myBaitsParams).getClass();
        Table table = AnnotationUtils.getAnnotation(entityClass, Table.class);
        String stringBuilder = "id = #{id}";
        SQL sql = new SQL();
        sql.UPDATE(this.findTableName(null, entityClass.getSimpleName(), table));
        sql.SET(this.findUpdateFields(myBaitsParams, "t", ignoreNullValueField));
        sql.WHERE(stringBuilder);
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    private Object findEntity(Object myBaitsParams) {
        Map<String, Object> paramMap = (Map<String, Object>) myBaitsParams;
        return paramMap.get("t");
    }

    @SuppressWarnings("unchecked")
    private String[] findUpdateFields(Object myBaitsParams, String entityParamName, boolean ignoreNullValueField) {
        Map<String, Object> paramMap = (Map<String, Object>) myBaitsParams;
        Object entity = paramMap.get(entityParamName);

        List<String> updateFields = new ArrayList<>();
        // ignoreNullValueField is passed to the field lookup, which decides whether fields with
        // null values are included. Each kept field renders as <column>=#{<param>.<field>}, for
        // example #{arg0.name}.
        List<Field> fields = super.getEntityNotStaticFields(entity, ignoreNullValueField);
        for (Field field : fields) {
            IgnoreField ignoreField = field.getAnnotation(IgnoreField.class);
            if (ignoreField != null) {
                continue;
            }
            // Skips fields that isIgnoreUpdateField rules out for this entity class, in addition
            // to fields marked IgnoreField.
            if (isIgnoreUpdateField(entity.getClass().getName(), field)) {
                continue;
            }
            String updateFieldStr = this.getDBFieldName(field) + "=#{" + entityParamName + "." + field.getName() + "}";
            updateFields.add(updateFieldStr);
        }
        return updateFields.toArray(new String[]{});
    }


    /**
     * Always flagged for merge, since the SET list depends on the runtime entity. The predicate is
     * appended after " set " only when the parser needs no merge step.
     */
    private SqlCommand generateFromQueryBean(MethodParserResult methodParserResult, Table table, String simpleName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("update ");
        stringBuilder.append(this.findTableName(methodParserResult.getPredicateAnno(), simpleName, table));
        stringBuilder.append(SET);
        if (!methodParserResult.sqlNeedMerge()) {
            stringBuilder.append(methodParserResult.getPredicate().toSqlFrame(methodParserResult.getPredicate().hasScript()));
        }
        return new SqlCommand(stringBuilder.toString(), SqlCommandType.UPDATE, true);
    }
}
