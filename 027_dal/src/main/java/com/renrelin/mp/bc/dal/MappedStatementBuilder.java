/*
 * Turns a generated SqlCommand for one mapper method into a MyBatis MappedStatement and registers
 * it in the Configuration. buildStatement chooses the SqlSource and derives the parameter type by
 * the MyBatis naming rules. It builds an inline parameter map and, for selects, an inline result
 * map, both limited to entity fields carrying ColumnType, and it enables generated keys for
 * inserts. buildStatement registers through its own mapper and configuration arguments.
 * Parameter-type resolution, return-type resolution and TypeHandler lookups use the mapper and
 * configuration given to the constructor.
 */
package com.renrelin.mp.bc.dal;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.generate.InterceptSqlSource;
import com.renrelin.mp.bc.dal.generate.ModifyGenerator;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.builder.MapperBuilderAssistant;
import org.apache.ibatis.cursor.Cursor;
import org.apache.ibatis.executor.keygen.Jdbc3KeyGenerator;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMap;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.mapping.StatementType;
import org.apache.ibatis.reflection.TypeParameterResolver;
import org.apache.ibatis.scripting.LanguageDriver;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.type.TypeHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 把生成的 SqlCommand 注册为 MyBatis 的 MappedStatement.
 * <p>
 * 需要调用时才能完成的 sql(isNeedInterceptGenerate) 使用 InterceptSqlSource, 由 GenericMapperInterceptor 在执行时合并参数;
 * 其余的 sql 由 MyBatis 默认脚本语言解析. 实体上带 ColumnType 的字段, 其 TypeHandler 进入查询的结果映射和写操作的参数映射.
 */
public class MappedStatementBuilder {

    private static final Logger log = LoggerFactory.getLogger(MappedStatementBuilder.class);

    /**
     * Appended to the statement id to name its inline parameter map and result map. For example,
     * an id ending in .findById gives a map id ending in .findById-Inline.
     */
    private static final String INLINE_SUFFIX = "-Inline";

    /**
     * The property that generated keys are written back into.
     */
    private static final String ID_PROPERTY = "id";

    private final Configuration configuration;

    private final Class<?> mapper;

    private final MapperBuilderAssistant assistant;

    public MappedStatementBuilder(Configuration configuration, Class<?> mapper, MapperBuilderAssistant assistant) {
        this.configuration = configuration;
        this.mapper = mapper;
        this.assistant = assistant;
    }

    /**
     * 注册 mapper 方法对应的 MappedStatement; 已有同 id 的 statement(如 xml 中定义的)时保留原有的, 不再注册.
     */
    public void buildStatement(Class<?> mapper, Method method, Configuration configuration, String mappedStatementId, SqlCommand sqlCommand) {
        // The false flag checks without first building MyBatis's pending incomplete statements. A
        // hand-written statement with this id therefore wins, and the generated sql is dropped.
        if (configuration.hasStatement(mappedStatementId, false)) {
            log.debug("statement [{}] already exists, skip generated sql", mappedStatementId);
            return;
        }
        SqlCommandType commandType = sqlCommand.getCommandType();
        Class<?> parameterType = getParameterType(method);
        LanguageDriver languageDriver = configuration.getDefaultScriptingLanguageInstance();
        SqlSource sqlSource;
        if (sqlCommand.isNeedInterceptGenerate()) {
            // The sql is kept unparsed here. The interceptor completes it with the call's
            // arguments at execution time.
            sqlSource = new InterceptSqlSource(method, mapper, sqlCommand.getSql());
        } else {
            // Parsed now against parameterType, so that #{} placeholders resolve against that
            // type.
            sqlSource = languageDriver.createSqlSource(configuration, sqlCommand.getSql(), parameterType);
        }

        // May be null. buildParameterMap then adds no mappings.
        Class<?> entityClass = EntityUtils.getEntityClass(mapper);
        boolean isSelect = SqlCommandType.SELECT == commandType;

        // Selects use the second-level cache and leave it intact. Every other command flushes it.
        MappedStatement.Builder statementBuilder = new MappedStatement.Builder(configuration, mappedStatementId, sqlSource, commandType)
                .resource(assistant.getCurrentNamespace())
                .statementType(StatementType.PREPARED)
                .databaseId(configuration.getDatabaseId())
                .lang(languageDriver)
                .fetchSize(configuration.getDefaultFetchSize())
                .timeout(configuration.getDefaultStatementTimeout())
                .resultSetType(configuration.getDefaultResultSetType())
                .flushCacheRequired(!isSelect)
                .useCache(isSelect)
                .parameterMap(buildParameterMap(method, mappedStatementId, parameterType, entityClass));

        if (isSelect) {
            // A select gets exactly one result map. Other commands get an empty list.
            statementBuilder.resultMaps(Collections.singletonList(buildResultMap(method, mappedStatementId)));
        } else {
            statementBuilder.resultMaps(Collections.emptyList());
        }

        KeyGenerator keyGenerator = NoKeyGenerator.INSTANCE;
        // Keys are fetched only for inserts when useGeneratedKeys is on. A batch insert writes
        // each key into entities.id, the id of every element under the entities parameter, while a
        // single save writes it into the parameter's own id.
        if (SqlCommandType.INSERT == commandType && configuration.isUseGeneratedKeys()) {
            keyGenerator = Jdbc3KeyGenerator.INSTANCE;
            if (ModifyGenerator.BATCH_INSERT.equals(method.getName())) {
                statementBuilder.keyProperty("entities." + ID_PROPERTY);
            } else {
                statementBuilder.keyProperty(ID_PROPERTY);
            }
        }
        statementBuilder.keyGenerator(keyGenerator);

        configuration.addMappedStatement(statementBuilder.build());
    }

    /**
     * 与 MyBatis 的参数名解析一致: 只有一个参数且没有 Param 注解时取该参数类型, 否则为 ParamMap.
     */
    private Class<?> getParameterType(Method method) {
        // Skips RowBounds and ResultHandler parameters. The first remaining parameter without
        // @Param gives its own class, and any further one, or one that has @Param, turns the
        // result into ParamMap. For example, (Long id) gives Long, (Long id, RowBounds b) gives
        // Long, (@Param("t") Item t) gives ParamMap, and a method with no parameters gives null.
        Class<?> parameterType = null;
        Type[] parameterTypes = TypeParameterResolver.resolveParamTypes(method, mapper);
        Class<?>[] rawParameterTypes = method.getParameterTypes();
        for (int i = 0; i < rawParameterTypes.length; i++) {
            if (RowBounds.class.isAssignableFrom(rawParameterTypes[i]) || ResultHandler.class.isAssignableFrom(rawParameterTypes[i])) {
                continue;
            }
            if (parameterType == null && method.getParameters()[i].getAnnotation(Param.class) == null) {
                // Generic parameters are resolved against the mapper, so a type variable declared
                // in CommonQueryBeanRepository becomes Item for ItemRepository.
                parameterType = toClass(parameterTypes[i]);
            } else {
                parameterType = MapperMethod.ParamMap.class;
            }
        }
        return parameterType;
    }

    /**
     * 写操作的实体参数上带 ColumnType 的字段生成参数映射, 属性名与生成 sql 中的占位符一致:
     * save/batchInsert 为字段名, updateById/updateByIdWithNullValue 为 t.字段名, 其他 update 为第一个参数名.字段名.
     */
    private ParameterMap buildParameterMap(Method method, String mappedStatementId, Class<?> parameterType, Class<?> entityClass) {
        List<ParameterMapping> parameterMappings = new ArrayList<>();
        // A null prefix marks a method that is not an entity write, so its parameter map stays
        // empty.
        String prefix = findEntityPropertyPrefix(method);
        if (prefix != null && entityClass != null) {
            for (Field field : EntityUtils.getEntityNotStaticFields(entityClass)) {
                ColumnType columnType = field.getAnnotation(ColumnType.class);
                if (columnType == null) {
                    continue;
                }
                // The handler is created for the field's own Java type, so one handler class can
                // serve fields of different types.
                TypeHandler<?> typeHandler = configuration.getTypeHandlerRegistry().getInstance(field.getType(), columnType.typeHandler());
                parameterMappings.add(new ParameterMapping.Builder(configuration, prefix + field.getName(), typeHandler)
                        .javaType(field.getType())
                        .build());
            }
        }
        // The map is registered even when it is empty, and it always carries the parameter type.
        return new ParameterMap.Builder(configuration, mappedStatementId + INLINE_SUFFIX, parameterType, parameterMappings).build();
    }

    private String findEntityPropertyPrefix(Method method) {
        String name = method.getName();
        if (ModifyGenerator.SAVE.equals(name) || ModifyGenerator.BATCH_INSERT.equals(name)) {
            return "";
        }
        if (ModifyGenerator.UPDATE_BY_ID.equals(name) || ModifyGenerator.UPDATE_BY_ID_WITH_NULL_VALUE.equals(name)) {
            return "t.";
        }
        // The prefix is the reflected name of the first parameter. Without the -parameters
        // compiler flag that name is arg0, giving "arg0.".
        if (name.startsWith(ModifyGenerator.UPDATE_BY) && method.getParameterCount() > 0) {
            return method.getParameters()[0].getName() + ".";
        }
        return null;
    }

    /**
     * 查询结果映射为方法返回的元素类型(List<X>、Set<X>、Optional<X> 取 X); 其中带 ColumnType 的字段按列名、别名及字段名映射,
     * 其余列按配置自动映射.
     */
    private ResultMap buildResultMap(Method method, String mappedStatementId) {
        Class<?> resultType = getReturnType(method);
        List<ResultMapping> resultMappings = new ArrayList<>();
        // Result types that already have a TypeHandler, such as Long or String, and Map types have
        // no entity fields to map, so their result map stays empty and columns are mapped by
        // auto-mapping alone.
        if (resultType != null && !configuration.getTypeHandlerRegistry().hasTypeHandler(resultType)
                && !Map.class.isAssignableFrom(resultType)) {
            for (Field field : EntityUtils.getEntityNotStaticFields(resultType)) {
                ColumnType columnType = field.getAnnotation(ColumnType.class);
                if (columnType == null) {
                    continue;
                }
                TypeHandler<?> typeHandler = configuration.getTypeHandlerRegistry().getInstance(field.getType(), columnType.typeHandler());
                for (String column : findColumnNames(field)) {
                    resultMappings.add(new ResultMapping.Builder(configuration, field.getName(), column, typeHandler)
                            .javaType(field.getType())
                            .build());
                }
            }
        }
        // Falls back to Object when no result type can be resolved.
        return new ResultMap.Builder(configuration, mappedStatementId + INLINE_SUFFIX, resultType == null ? Object.class : resultType,
                resultMappings, null).build();
    }

    /**
     * find 查询列为下划线列名(或 Alias), search 查询列以字段名作别名, 所以同一字段可能出现的列名都加上映射, 只有结果中存在的列才生效.
     */
    private Set<String> findColumnNames(Field field) {
        Set<String> columns = new LinkedHashSet<>();
        columns.add(Strings.underscoreName(field.getName()));
        Alias alias = field.getAnnotation(Alias.class);
        if (alias != null) {
            // A non-blank name takes precedence over value. Only the part after the last dot is
            // kept, so "t.ext_json" becomes "ext_json".
            String aliasName = StringUtils.isNotBlank(alias.name()) ? alias.name() : alias.value();
            if (StringUtils.isNotBlank(aliasName)) {
                columns.add(aliasName.contains(".") ? aliasName.substring(aliasName.lastIndexOf('.') + 1) : aliasName);
            }
        }
        // The LinkedHashSet keeps the first-added order and drops a candidate that equals an
        // earlier one, for example when the field name has no capitals.
        columns.add(field.getName());
        return columns;
    }

    private Class<?> getReturnType(Method method) {
        Type resolvedReturnType = TypeParameterResolver.resolveReturnType(method, mapper);
        Class<?> rawType = toClass(resolvedReturnType);
        if (rawType == null) {
            return null;
        }
        // Arrays map their component type, so Item[] gives Item.
        if (rawType.isArray()) {
            return rawType.getComponentType();
        }
        // Collection, Cursor and Optional with exactly one type argument yield that argument, so
        // List<Item> gives Item. A raw List or other return type stays as it is.
        if ((Collection.class.isAssignableFrom(rawType) || Cursor.class.isAssignableFrom(rawType) || Optional.class.equals(rawType))
                && resolvedReturnType instanceof ParameterizedType parameterizedType) {
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length == 1) {
                return toClass(actualTypeArguments[0]);
            }
        }
        return rawType;
    }

    /**
     * Parameterized types reduce to their raw class, and a wildcard such as ? extends Item reduces
     * to its first upper bound, Item. Type variables and any other Type become Object, so the
     * result is never null.
     */
    private Class<?> toClass(Type type) {
        if (type instanceof Class<?> clazz) {
            return clazz;
        }
        if (type instanceof ParameterizedType parameterizedType) {
            return toClass(parameterizedType.getRawType());
        }
        if (type instanceof WildcardType wildcardType && wildcardType.getUpperBounds().length > 0) {
            return toClass(wildcardType.getUpperBounds()[0]);
        }
        return Object.class;
    }
}
