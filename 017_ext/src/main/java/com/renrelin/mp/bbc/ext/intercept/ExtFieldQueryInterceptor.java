/*
 * Rewrites MyBatis select statements at execution time so that per-table extension fields can be
 * read and filtered. For each query it resolves the mapper method and parses the SQL with
 * JSqlParser. Tables named by @ExtContent fields on the return type are checked against the parsed
 * select; matching tables get a nested Map result map registered in the Configuration, and that
 * mapping is appended to copies of the statement's result maps. @ExtQueryFilters fields found on
 * the parameter, including ParamMap values, are turned into conditions by visitors that modify the
 * parsed select. The rendered SQL and new result maps go into a new MappedStatement placed in the
 * invocation arguments, and any failure falls back to the original statement.
 */
package com.renrelin.mp.bbc.ext.intercept;

import com.renrelin.mp.bbc.ext.ExtContentMeta;
import com.renrelin.mp.bbc.ext.ExtQueryMeta;
import com.renrelin.mp.bbc.ext.MethodMeta;
import com.renrelin.mp.bbc.ext.annotation.ExtContent;
import com.renrelin.mp.bbc.ext.annotation.ExtQueryFilters;
import com.renrelin.mp.bbc.ext.facade.EntityMetaFacadeService;
import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.bbc.ext.util.MybatisUtil;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.generate.ProxySqlSource;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.select.Select;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.type.UnknownTypeHandler;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 扩展数据查询
 * 1.传参对象字段添加注解@ExtQueryFilters，字段值将构建成查询条件
 * 2.返回对象，定义对象中定义ext字段，字段添加注解@ExtContent，将对ext进行关联查询
 * 3.允许多次添加@ExtQueryFilters、@ExtContent（注解中定义tableName、alias）
 */
@Intercepts(value = {
        @Signature(type = Executor.class,
                method = "query",
                args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class}),
        @Signature(type = Executor.class,
                method = "query",
                args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})

})
public class ExtFieldQueryInterceptor extends BaseInterceptor implements Interceptor {
    //这些标准查询方法的返回类型从GenericMapper的泛型参数解析
    private final Set<String> standardQueryMethodNames = Set.of("findAll", "findOne");

    // Supplies the extension field list for a table name; an empty list disables both result
    // mapping and filtering for that table.
    private final EntityMetaFacadeService entityMetaService;

    // Handed to the select visitors that add extension columns and conditions to the SQL.
    private final SqlEscape sqlEscape;

    public ExtFieldQueryInterceptor(EntityMetaFacadeService entityMetaService, SqlEscape sqlEscape) {
        this.entityMetaService = entityMetaService;
        this.sqlEscape = sqlEscape;
    }

    /**
     * 1.找不到对应接口方法或标注@IgnoreExtHandle的不处理
     * 2.非select语句不处理
     */
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // Both intercepted query signatures carry the statement and parameter at indexes 0 and 1,
        // so this code serves the 4- and 6-argument overloads alike.
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        MethodMeta methodMeta = MybatisUtil.findMethod(ms.getId());
        if (null == methodMeta || ignoreHandleMethod(methodMeta)) {
            return invocation.proceed();
        }

        SqlSource source = ms.getSqlSource();
        BoundSql boundSql;
        try {
            // Building the BoundSql evaluates dynamic SQL against the parameter; if that throws,
            // the invocation proceeds unchanged.
            boundSql = source.getBoundSql(parameter);
        } catch (Exception e) {
            logger.error("ExtFieldQueryInterceptor getBoundSql error:", e);
            return invocation.proceed();
        }

        try {
            // Only selects are rewritten; every other command type skips straight to proceed with
            // the original statement.
            if (SqlCommandType.SELECT == ms.getSqlCommandType()) {
                List<ResultMap> resultMapList = null;
                String sql = boundSql.getSql();
                // Square-bracket quotation lets identifiers written as [name] parse as quoted
                // names.
                Select select = (Select) CCJSqlParserUtil.parse(sql, parser -> parser.withSquareBracketQuotation(true));

                // The return type decides which tables' extension fields get mapped; resultMapList
                // stays null when no table matches, so the original result maps are kept.
                Map<String, ExtContentMeta> extContentByTable = getExtContentMetaMapFromReturnType(methodMeta);
                if (MapUtils.isNotEmpty(extContentByTable)) {
                    List<ResultMapping> extResultMappings = buildExtResultMappings(extContentByTable, select, ms);
                    if (CollectionUtils.isNotEmpty(extResultMappings)) {
                        resultMapList = buildResultMaps(ms, extResultMappings);
                    }
                }

                // Keys are table name plus alias, so at most one filter set per table and alias is
                // applied.
                Map<String, ExtQueryMeta> extQueryMetaMap = new HashMap<>();
                buildExtQueryMetaFromParameter(parameter, extQueryMetaMap);
                for (ExtQueryMeta extQueryMeta : extQueryMetaMap.values()) {
                    // The select is re-parsed from its current text before each filter set, so
                    // every pass starts from a fresh tree that already contains earlier rewrites.
                    // HashMap iteration gives no fixed order between sets.
                    select = (Select) CCJSqlParserUtil.parse(select.toString(), parser -> parser.withSquareBracketQuotation(true));

                    QueryTypeFormAndExpressionVisitor expressionVisitor = new QueryTypeFormAndExpressionVisitor();
                    QueryTypeConditionVisitor conditionVisitor = new QueryTypeConditionVisitor(expressionVisitor, ms.getConfiguration(), boundSql, sqlEscape, extQueryMeta);
                    // Wires the two visitors both ways: selects met while walking expressions go
                    // back to the same condition visitor, and the link must exist before accept
                    // runs.
                    expressionVisitor.setSelectVisitor(conditionVisitor);
                    select.getSelectBody().accept(conditionVisitor);
                }

                // Passing the Select means its toString() output, the re-rendered SQL, is used
                // even when no mapping or filter changed anything.
                BoundSql proxyBoundSql = replaceSql(ms.getConfiguration(), boundSql, select);
                // isUpdate is false, so the key generator is kept; the new statement replaces
                // argument 0 for this invocation only.
                MappedStatement newMs = buildNewMappedStatement(ms, new ProxySqlSource(proxyBoundSql, source), resultMapList, false);
                invocation.getArgs()[0] = newMs;
            }
        } catch (Exception e) {
            //出现异常时，按原语句继续执行
            logger.error("ExtFieldQueryInterceptor handle select error:", e);
        }
        return invocation.proceed();
    }

    // For each @ExtContent table that has extension fields, the select body is visited to check
    // whether it matches. Only matched tables contribute nested mappings, one per result map of
    // the statement.
    private List<ResultMapping> buildExtResultMappings(Map<String, ExtContentMeta> extContentByTable, Select select, MappedStatement ms) {
        /** 1.从select中查找存在ext字段的表信息 */
        List<ResultMapping> extResultMappings = new ArrayList<>();
        for (Map.Entry<String, ExtContentMeta> entry : extContentByTable.entrySet()) {
            String tableName = entry.getKey();
            ExtContentMeta extContentMeta = entry.getValue();
            List<ExtField> extFieldList = entityMetaService.getExtFields(tableName);
            if (CollectionUtils.isEmpty(extFieldList)) {
                continue;
            }
            QueryTypeSelectBodyVisitor visitor = new QueryTypeSelectBodyVisitor(extContentMeta, extFieldList, sqlEscape);
            select.getSelectBody().accept(visitor);
            if (visitor.isMatch()) {
                extResultMappings.addAll(buildResultMappings(ms, extContentMeta, extFieldList));
            }
        }
        return extResultMappings;
    }

    // The visited set stops the same parameter object from being scanned twice, as when a ParamMap
    // holds one argument under both its name and param1. It relies on equals and hashCode, so
    // equal but distinct objects are also scanned only once.
    private void buildExtQueryMetaFromParameter(Object parameter, Map<String, ExtQueryMeta> extQueryMetaMap) {
        Set<Object> alreadyHandleParameters = new HashSet<>();
        buildExtQueryMetaFromParameter(parameter, extQueryMetaMap, alreadyHandleParameters);
    }

    private void buildExtQueryMetaFromParameter(Object parameter, Map<String, ExtQueryMeta> extQueryMetaMap, Set<Object> alreadyHandleParameters) {
        /** 2.1.扩展查询条件（兼容可能存在多个@ExtQueryFilters的场景） */
        if (alreadyHandleParameters.contains(parameter) || null == parameter) {
            return;
        }
        // A ParamMap is not scanned itself; each value is recursed into. Other objects are scanned
        // one level deep: their fields are checked for the annotation, but field values are not
        // recursed into.
        if (parameter instanceof MapperMethod.ParamMap) {
            MapperMethod.ParamMap<?> paramMap = (MapperMethod.ParamMap<?>) parameter;
            paramMap.forEach((key, value) -> buildExtQueryMetaFromParameter(value, extQueryMetaMap, alreadyHandleParameters));
        } else {
            // getAllFields includes superclass fields, so an annotated field inherited from a
            // parent class is also found.
            Field[] allFields = FieldUtils.getAllFields(parameter.getClass());
            if (null != allFields) {
                for (Field field : allFields) {
                    buildExtQueryMeta(parameter, extQueryMetaMap, field);
                }
            }
            alreadyHandleParameters.add(parameter);
        }
    }

    private void buildExtQueryMeta(Object parameter, Map<String, ExtQueryMeta> extQueryMetaMap, Field field) {
        ExtQueryFilters extQueryFilters = AnnotationUtils.findAnnotation(field, ExtQueryFilters.class);
        if (null != extQueryFilters) {
            //以“表名-别名”作为键，同一表同一别名只取第一个
            String key = extQueryFilters.tableName() + "-" + StringUtils.defaultIfBlank(extQueryFilters.alias(), "");
            if (extQueryMetaMap.containsKey(key)) {
                logger.warn("duplicate @ExtQueryFilters(tableName:{},alias:{}) will ignore", extQueryFilters.tableName(), extQueryFilters.alias());
                return;
            }

            Object extQueryFiltersObj = null;
            try {
                // forceAccess reads private fields. An IllegalAccessException leaves the value
                // null, which fails the Collection check and skips the field.
                extQueryFiltersObj = FieldUtils.readField(field, parameter, true);
            } catch (IllegalAccessException ignore) {
            }
            if (extQueryFiltersObj instanceof Collection) {
                // The element type comes from the field's declared generic, not from the elements.
                // commons-lang3 treats a null class as assignable, so a raw or unresolved element
                // type also passes this check.
                ResolvableType resolvableType = ResolvableType.forField(field);
                Class<?> rowClass = resolvableType.getGeneric(new int[]{0}).getRawClass();
                if (ClassUtils.isAssignable(rowClass, ExtFilter.class)) {
                    Collection<ExtFilter> filters = (Collection<ExtFilter>) extQueryFiltersObj;
                    List<ExtField> extFieldList = entityMetaService.getExtFields(extQueryFilters.tableName());
                    if (CollectionUtils.isNotEmpty(filters) && CollectionUtils.isNotEmpty(extFieldList)) {
                        // The entry is added only when both the filters and the ext fields are
                        // non-empty, so an empty filter collection produces no condition.
                        extQueryMetaMap.put(key, new ExtQueryMeta(new ArrayList<>(filters), extFieldList, extQueryFilters.tableName(), extQueryFilters.alias()));
                    }
                }
            }
        }
    }

    // Each result map is rebuilt under its original id with the extension mappings appended and
    // auto-mapping switched on. The rebuilt maps are not registered; they feed only the new
    // statement.
    private List<ResultMap> buildResultMaps(MappedStatement ms, List<ResultMapping> extResultMappings) {
        Configuration configuration = ms.getConfiguration();
        return ms.getResultMaps().stream().map(sourceResultMap -> {
            List<ResultMapping> targetResultMappingList = new ArrayList<>(sourceResultMap.getResultMappings());
            targetResultMappingList.addAll(extResultMappings);
            ResultMap.Builder builder = new ResultMap.Builder(configuration, sourceResultMap.getId(), sourceResultMap.getType(), targetResultMappingList, true);
            return builder.build();
        }).collect(Collectors.toList());
    }

    /**
     * 为每个resultMap构造扩展字段的嵌套ResultMapping
     */
    private List<ResultMapping> buildResultMappings(MappedStatement ms, ExtContentMeta extContentMeta, List<ExtField> extFieldList) {
        // Returns one mapping per result map of the statement, all bound to the same @ExtContent
        // field.
        Configuration configuration = ms.getConfiguration();
        return ms.getResultMaps().stream().map(sourceResultMap -> {
            //同一个配置项可以被多个resultMaps引用，由于此方法在每次查询时均会执行，使用指定的配置id可能会引发重复注册问题
            synchronized (configuration) {
                // Locking the shared Configuration makes choosing an id and registering it atomic
                // across concurrent queries; otherwise two threads could both see an id as free,
                // and addResultMap rejects a duplicate id.
                String extId = generateExtMappingId(configuration, sourceResultMap, extContentMeta, extFieldList);
                // The outer mapping binds the @ExtContent field, with property and column both set
                // to its name, to a java.util.Map filled by the nested result map.
                ResultMapping extContentMapping = new ResultMapping.Builder(configuration, extContentMeta.getField().getName(), extContentMeta.getField().getName(), Map.class)
                        .nestedResultMapId(extId)
                        .typeHandler(new UnknownTypeHandler(configuration))
                        .build();
                // The nested map is built only when its id is not yet registered; later queries
                // reuse the registered one.
                Collection<String> cachedResultMapName = configuration.getResultMapNames();
                if (!cachedResultMapName.contains(extId)) {
                    // Each ext field puts its code as the Map key and reads the column named by
                    // its query alias, using a handler found for its Java type.
                    List<ResultMapping> nestedMappingList = extFieldList.stream().map(extField -> new ResultMapping.Builder(configuration, extField.getCode(), extField.getQueryAlias(), extField.getJavaType())
                            .typeHandler(findTypeHandler(configuration, extField.getJavaType())).build()).collect(Collectors.toList());
                    // This extra entity-code mapping is why generateExtMappingId expects one
                    // column more than the number of ext fields.
                    nestedMappingList.add(MybatisUtil.buildEntityCodeMapping(configuration, extContentMeta.getTableName()));

                    ResultMap.Builder extMapBuilder = new ResultMap.Builder(configuration, extId, Map.class, nestedMappingList);
                    configuration.addResultMap(extMapBuilder.build());
                }
                return extContentMapping;
            }
        }).collect(Collectors.toList());

    }

    // Probes ids of the form resultMapId_tableName_ext_N, starting at N = 0, until an id is
    // unregistered. For example, "m.base" with table "t_a" tries "m.base_t_a_ext_0", then "_1",
    // and so on. The last registered map is reused only if every ext field's query alias is among
    // its columns and its distinct column count equals the number of ext fields plus the entity
    // code column. Otherwise the first free id is returned and a new map gets registered.
    private String generateExtMappingId(Configuration configuration, ResultMap resultMap, ExtContentMeta extContentMeta, List<ExtField> extFieldList) {
        //依次递增序号查找未注册的id，若最后一个已注册的映射覆盖全部扩展字段则复用它
        int startIndex = 0;
        String format = "%s_%s_ext_%d";

        String extId = String.format(format, resultMap.getId(), extContentMeta.getTableName(), startIndex);
        ResultMap nestedResultMap = getResultMapIgnoreException(configuration, extId);
        ResultMap preResultMap = null;
        while (null != nestedResultMap) {
            preResultMap = nestedResultMap;
            startIndex++;
            extId = String.format(format, resultMap.getId(), extContentMeta.getTableName(), startIndex);
            nestedResultMap = getResultMapIgnoreException(configuration, extId);
        }
        if (null == preResultMap) {
            return extId;
        }

        // Example: with ext fields aliased a and b, a last map holding a, b and the entity code
        // column is reused. If field c is added later, c is missing, so the first free id is
        // returned and a fresh map is registered under it.
        Set<String> alreadyMappingColumn = preResultMap.getResultMappings().stream().map(ResultMapping::getColumn).collect(Collectors.toSet());
        ExtField notMappingField = extFieldList.stream().filter(extField -> !alreadyMappingColumn.contains(extField.getQueryAlias())).findFirst().orElse(null);
        if (null == notMappingField && alreadyMappingColumn.size() == extFieldList.size() + 1) {
            //此复用之前导入的id
            return preResultMap.getId();
        }
        return extId;
    }

    // Configuration.getResultMap throws for an unknown id; any exception is read as not registered
    // and returns null, which ends the probe loop.
    private ResultMap getResultMapIgnoreException(Configuration configuration, String resultMapId) {
        try {
            return configuration.getResultMap(resultMapId);
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, ExtContentMeta> getExtContentMetaMapFromReturnType(MethodMeta methodMeta) {
        /** 2.2.扩展返回数据（兼容可能存在多个@ExtContent的场景） */
        Map<String, ExtContentMeta> resultMap = new HashMap<>(16);
        //根据方法返回值类型，找到所有注解@ExtContent的字段（可多个）
        Class<?> returnTypeClass = null;
        // For GenericMapper's findAll and findOne, the entity class is taken from the mapper's
        // GenericMapper type argument instead of the declared return type.
        if (GenericMapper.class.isAssignableFrom(methodMeta.getMapperClass()) && standardQueryMethodNames.contains(methodMeta.getMethod().getName())) {
            ResolvableType resolvableType = ResolvableType.forClass(methodMeta.getMapperClass());
            returnTypeClass = getGenericMapperActualClassType(resolvableType);
        } else {
            ResolvableType resolvableType = ResolvableType.forMethodReturnType(methodMeta.getMethod());
            // Other methods use their return type with collection wrappers removed, for example
            // List<Order> becomes Order.
            returnTypeClass = getActualClassType(resolvableType);
        }
        // Methods with no resolvable row type, or void ones, get no extension mapping.
        if (null == returnTypeClass || ClassUtils.isAssignable(returnTypeClass, void.class)) {
            return Collections.emptyMap();
        }
        String defaultTableName = null;
        // @Table on the entity supplies the default table for @ExtContent fields that name none.
        Table table = AnnotationUtils.findAnnotation(returnTypeClass, Table.class);
        if (null != table) {
            defaultTableName = table.name();
        }
        Field[] allFields = FieldUtils.getAllFields(returnTypeClass);
        for (Field field : allFields) {
            ExtContent extContent = AnnotationUtils.findAnnotation(field, ExtContent.class);
            if (null != extContent) {
                String tableName = StringUtils.defaultIfBlank(extContent.tableName(), defaultTableName);
                // This is thrown inside the intercept try block, so it is logged there and the
                // query runs unchanged.
                if (StringUtils.isBlank(tableName)) {
                    throw new IllegalCallerException("missing table name from class:" + returnTypeClass.getName());
                }
                // The map holds one entry per table, so a second @ExtContent field for the same
                // table is rejected.
                if (resultMap.containsKey(tableName)) {
                    throw new IllegalCallerException("ext field table name duplicate:" + tableName);
                }
                resultMap.put(tableName, new ExtContentMeta(field, tableName, extContent.alias()));
            }
        }
        return resultMap;
    }

    // Recurses through nested collections, so List<Set<Order>> resolves to Order. A Map return
    // type is not unwrapped, and an unresolvable generic yields null.
    private Class<?> getActualClassType(ResolvableType resolvableType) {
        if (null != resolvableType.getRawClass() && Collection.class.isAssignableFrom(resolvableType.getRawClass())) {
            //集合类型取元素类型
            ResolvableType actuallyType = resolvableType.getGeneric(new int[]{0});
            return getActualClassType(actuallyType);
        } else {
            return resolvableType.getRawClass();
        }
    }

    private Class<?> getGenericMapperActualClassType(ResolvableType resolvableType) {
        // Walks up the mapper's interfaces to GenericMapper and returns its first type argument;
        // for example, a mapper extending GenericMapper<Order, ...> gives Order.
        if (null == resolvableType || null == resolvableType.getRawClass()) {
            return null;
        }
        Class<?> clazz = resolvableType.getRawClass();
        // Spring's toClass() falls back to Object when the argument is unresolved, and Object has
        // no @ExtContent fields.
        if (clazz == GenericMapper.class) {
            //获取实体对象，即第一个泛型参数
            return resolvableType.getGeneric(new int[]{0}).toClass();
        } else if (GenericMapper.class.isAssignableFrom(clazz)) {
            //递归查找继承GenericMapper的接口
            for (ResolvableType interfaceType : resolvableType.getInterfaces()) {
                // Only the first super-interface that extends GenericMapper is followed.
                if (null != interfaceType.getRawClass() && GenericMapper.class.isAssignableFrom(interfaceType.getRawClass())) {
                    return getGenericMapperActualClassType(interfaceType);
                }
            }
        }
        return null;
    }
}
