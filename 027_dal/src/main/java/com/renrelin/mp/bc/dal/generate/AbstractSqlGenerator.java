/*
 * Shared base for the mapper SQL generators that supplies helpers, not a complete generator: match
 * and merge throw UnsupportedOperationException unless a subclass overrides them. The helpers
 * resolve table names from annotations and read a query bean's fields by reflection to build a
 * Predicate condition. That condition is appended to a SQL frame and wrapped in <script> when it
 * needs it. Other helpers build "column as property" select lists and pick paging and DynamicQuery
 * arguments out of a MyBatis parameter map. DALProperties and SqlEscape come from Spring injection
 * or the setters.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.SqlCommand;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.NullableField;
import com.renrelin.mp.bc.dal.annotation.Or;
import com.renrelin.mp.bc.dal.annotation.OrderBy;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.config.DALProperties;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.dal.generate.parser.Column;
import com.renrelin.mp.bc.dal.generate.parser.MethodParserResult;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.apache.ibatis.mapping.SqlCommandType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 抽象Generator
 *
 */
public abstract class AbstractSqlGenerator implements SqlGenerator,InterceptSqlGenerator {

    /**
     * Separates a column from its property label in cols.
     */
    private static final String AS = " as ";

    /**
     * MyBatis parses dynamic tags in an annotation SQL string only inside a <script> element, so
     * merged SQL that contains them is wrapped with this.
     */
    protected static final String SCRIPT_TEMPLATE = "<script>%s</script>";
    protected static final String DEFAULT_ORDER_BY = " order by id ";
    private static final Logger log = LoggerFactory.getLogger(AbstractSqlGenerator.class);

    @Autowired
    protected DALProperties dalProperties;
    @Autowired
    protected SqlEscape sqlEscape;

    public void setDalProperties(DALProperties dalProperties) {
        this.dalProperties = dalProperties;
    }

    public void setSqlEscape(SqlEscape sqlEscape) {
        this.sqlEscape = sqlEscape;
    }

    /**
     * 在有@Predicate,@Table注解的情况下优先使用Predicate或Table注解定义的表名，
     * 如果没有配置，那么按名字约定规则转成下划线(_)风格的表名
     */
    protected String findTableName(Predicate predicate, String entityName, Table table) {
        // Precedence: a non-empty Predicate table name wins over the Table annotation. The
        // underscored entity name is used only when both are absent or empty.
        if (predicate != null && StringUtils.isNotEmpty(predicate.tableName())) {
            return predicate.tableName();
        }

        if (table != null && StringUtils.isNotEmpty(table.name())) {
            return table.name();
        }

        return Strings.underscoreName(entityName);
    }

    protected Field[] getEntityFields(Class<?> entityClass) {
        // commons-lang3 returns the fields of the class and of all its superclasses, so inherited
        // properties are included.
        return FieldUtils.getAllFields(entityClass);

    }

    /**
     * 获取实体bean里面非static且属性值非null的字段
     */
    protected List<Field> getEntityNotStaticAndNotNullFields(Object entity) {
       return  getEntityNotStaticFields(entity,true);
    }

    protected List<Field> getEntityNotStaticFields(Object entity, boolean ignoreNullValueField) {
        List<Field> fields = new ArrayList<>();

        for (Field field : getEntityFields(entity.getClass())) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            Object value;
            try {
                // Forced access lets private fields be read. A failure is logged and rethrown as
                // BaseException, so callers see one error type.
                value = FieldUtils.readField(entity, field.getName(), true);
            } catch (IllegalAccessException e) {
                log.error(e.getMessage(), e);
                throw new BaseException("00000001","获取entity字段失败");
            }

            // A null value drops the field only when nulls are ignored and the field lacks
            // NullableField.
            if (ignoreNullValueField && value == null && null == AnnotationUtils.findAnnotation(field, NullableField.class)) {
                continue;
            }
            // An empty string is skipped for a Contains field unless it also has Or. For example,
            // name="" with only @Contains adds nothing, while the same field with @Or is kept.
            if (value instanceof String && ((String) value).length() == 0 && !field.isAnnotationPresent(Or.class)
                    && field.isAnnotationPresent(Contains.class)) {
                continue;
            }
            fields.add(field);
        }

        return fields;
    }

    /**
     * 获取需要排序的字段
     *
     * @param entity
     * @return
     */
    protected List<Field> getOrderFields(Object entity) {
        List<Field> fields = new ArrayList<>();
        for (Field field : this.getEntityFields(entity.getClass())) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // A field carrying both OrderBy and OrderByField is added twice, once per annotation.
            OrderBy orderBy = field.getAnnotation(OrderBy.class);
            if (orderBy!=null) {
                fields.add(field);
            }

            OrderByField orderByField = field.getAnnotation(OrderByField.class);
            if (orderByField!=null) {
                fields.add(field);
            }
        }

        return fields;
    }

    /**
     * 是否是逻辑删除的
     */
    protected boolean isLogicDeleted(Class<?> entityClass) {
        LogicDelete logicDelete = (LogicDelete) AnnotationUtils.getAnnotation(entityClass, LogicDelete.class);
        return logicDelete != null;
    }

    /**
     * 获取逻辑删除标记字段名
     */
    protected String findLogicDeletedFieldName(Class<?> entityClass) {
        // Callers should check isLogicDeleted first, because an entity without LogicDelete makes
        // this throw.
        LogicDelete logicDelete = (LogicDelete) AnnotationUtils.getAnnotation(entityClass, LogicDelete.class);

        if (logicDelete == null) {
            throw new BaseException("00000001","实体找不到逻辑删除标记");
        }
        return logicDelete.fieldName();
    }

    @Override
    public boolean match(String methodName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SqlCommand merge(Method method, Class<?> mapper, Object target, String sqlFrame) {

        throw new UnsupportedOperationException();
    }

    /**
     * 查找所有需要查询的字段：包括实体字段或者其它方式获取字段
     *
     * @return col的集合：a as b
     */
    protected List<String> cols(MethodParserResult result) {

        List<String> colStrings = new ArrayList<>();

        for (Column column : result.getBeanColumn().getColumns()) {
            StringBuilder stringBuilder = new StringBuilder();
            // Without an alias, the property name is underscored to give the column. With an
            // alias, the alias is the column. In both cases the property name follows as the
            // label, escaped with the true flag.
            if (StringUtils.isBlank(column.getAlias())) {
                stringBuilder.append(sqlEscape.escapeColName(Strings.underscoreName(column.getName())));
            } else {
                stringBuilder.append(sqlEscape.escapeColName(column.getAlias()));
            }

            stringBuilder.append(AS);
            stringBuilder.append(sqlEscape.escapeColName(column.getName(),true));

            colStrings.add(stringBuilder.toString());

        }

        return colStrings;
    }


    protected com.renrelin.mp.bc.dal.generate.parser.Predicate mergePredicate(Object query, boolean isNeedEntity, String entityPrefix, boolean isSearch) {
        // Order fields are collected only for searches. Null is returned when no condition field
        // remains, so callers must check for it.
        List<Field> fields = getEntityNotStaticAndNotNullFields(query);
        List<Field> orderFields = Collections.emptyList();
        if (isSearch) {
            orderFields = getOrderFields(query);
        }
        if (!fields.isEmpty()) {
            return new com.renrelin.mp.bc.dal.generate.parser.Predicate(fields, isNeedEntity, entityPrefix, orderFields,true, query,sqlEscape);
        }
        return null;
    }

    protected Object findQueryObject(Object target) {
        // A MyBatis call with several arguments arrives as a Map, so its values are searched.
        // Otherwise the target counts only if its class has Predicate. A non-map target must not
        // be null, because getClass is called on it.
        if (target instanceof Map) {
            return findQueryObjectInMap(target);
        }
        if (target.getClass().getAnnotation(Predicate.class) != null) {
            return target;
        }
        return null;
    }

    private Object findQueryObjectInMap(Object target) {
        Object query = null;
        Map<String, Object> paramMap = (Map) target;
        // The loop does not stop at a match, so if several values carry Predicate, the last one in
        // the map's iteration order is returned.
        for (Object value : paramMap.values()) {
            if (value != null && value.getClass().getAnnotation(Predicate.class) != null) {
                query = value;
            }
        }
        return query;
    }

    /**
     * 将查询bean的条件拼接到sql框架后（不含排序字段）
     *
     * @param queryMergeParam
     * @return
     */
    protected SqlCommand noneSearchQueryBeanMerge(QueryMergeParam queryMergeParam) {
        StringBuilder stringBuilder = new StringBuilder();
        Object queryObject = findQueryObject(queryMergeParam.getTarget());
        com.renrelin.mp.bc.dal.generate.parser.Predicate predicate = null;
        if (queryObject != null) {
            //表名及别名都设置为null,原因是getByXx等方法生成的sql无表名，别名
            predicate = mergePredicate(queryObject, false, null, false);
            if (predicate != null) {
                // The fragment is appended directly after the frame, so the frame must end where a
                // condition can follow.
                stringBuilder.append(predicate.toSqlFrame(predicate.hasScript()));
            }
        }
        String sql= queryMergeParam.getSqlFrame() + stringBuilder;
        // Without a query object or any condition field, the frame is returned unchanged and
        // unwrapped.
        if(predicate!=null&&predicate.hasScript()) {
            sql = String.format(SCRIPT_TEMPLATE, sql);
        }
        return new SqlCommand(sql,queryMergeParam.getSqlCommandType());
    }


    protected boolean hasQueryBean(Method method, Class<?> mapper) {
        Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            MethodParameter methodParameter = new MethodParameter(method, i, i + 1);
            // Resolving against the mapper class turns a type variable declared by a generic base
            // mapper into the concrete class, whose Predicate annotation is then checked.
            Class<?> parameterType = methodParameter.withContainingClass(mapper).getParameterType();
            Predicate predicate = parameterType.getAnnotation(Predicate.class);
            if (predicate != null) {
                return true;
            }
        }
        return false;
    }

    protected String findPageParamName(Object myBaitsParams) {
        // The argument must be a Map. The first entry whose value is a PageParam gives the key,
        // and a missing page argument throws IllegalArgumentException.
        Map<String, Object> paramMap = (Map) myBaitsParams;
        for (Map.Entry<String, Object> each : paramMap.entrySet()) {
            if (each.getValue() instanceof PageParam) {
                return each.getKey();
            }
        }

        throw new IllegalArgumentException("find 分页方法找不到分页参数");
    }

    protected boolean needAddDefaultOrderBy(boolean hasPage,String ...sqlFrames){
        // True only when paging on a SQL Server dialect and no frame already orders. For example,
        // hasPage=true with "select * from t" gives true, "... order by name" gives false, and
        // hasPage=false gives false. The match is on the uppercased text " ORDER BY " with a space
        // on each side, and null frames are skipped.
        if(hasPage&&dalProperties.currentDialectIsSqlServer()){
            if(null!=sqlFrames){
                for (String sqlFrame:sqlFrames){
                    if(null!=sqlFrame&&sqlFrame.toUpperCase().contains(" ORDER BY ")){
                        return  false;
                    }
                }
            }
           return true;
        }
        return false;
    }
    protected boolean isDynamicQuery(Method method){
        Type[] params = method.getGenericParameterTypes();
        for (Type type:params){
           // Compares exact type names, so only a parameter declared as DynamicQuery itself
           // counts, not a subclass or a generic wrapper.
           if(type.getTypeName().equals(DynamicQuery.class.getName())){
              return true;
           }
        }
        return false;
     }

    protected  Triple<PageParam, DynamicQuery,String> findPageAndDynamicObject(Object target) {
        PageParam pageparam = null;
        DynamicQuery query = null;
        String dynamicQueryParamName=null;
        if (target instanceof Map<?, ?>) {
            Map<String,Object>paramMap=(Map) target;
            // Every entry is scanned, so with repeated matches the last PageParam and the last
            // DynamicQuery with its key are kept.
            for (Map.Entry<String,Object> entry: paramMap.entrySet()) {
                if (entry.getValue() instanceof PageParam) {
                    pageparam =  (PageParam) entry.getValue();
                }
                if (entry.getValue() instanceof DynamicQuery) {
                    query = (DynamicQuery) entry.getValue();
                    dynamicQueryParamName=entry.getKey();
                }
            }
        }else {
            // A non-map target is taken as the DynamicQuery itself, and page and name stay null.
            // Any other type throws ClassCastException, while a null target yields a null query.
            query=(DynamicQuery) target;
        }

        return Triple.of(pageparam,query,dynamicQueryParamName);
    }

    protected SqlCommand createSqlCommand(String sql, SqlCommandType sqlCommandType){
        return new SqlCommand(sql, sqlCommandType);
    }

    /**
     * 是否跳过更新该字段
     * @param sourceField 待检查的字段
     * @return
     */
    protected boolean isIgnoreUpdateField(String entityClassName,Field sourceField){
        if(StringUtils.isBlank(entityClassName)||null==sourceField){
            throw new IllegalArgumentException("entityClassName or sourceField is null");
        }
        // Example: with ignoreUpdateFields {User=[createTime]} and entityClassName User, the field
        // createTime gives true. Any other field, or any class without an entry, gives false.
        Map<String, Set<String>> ignoreUpdateFields=dalProperties.getIgnoreUpdateFields();
        if(null!=ignoreUpdateFields&&null!=ignoreUpdateFields.get(entityClassName)){
            Set<String> ignoreFieldNames=ignoreUpdateFields.get(entityClassName);
            return ignoreFieldNames.contains(sourceField.getName());
        }
        return false;
    }

}
