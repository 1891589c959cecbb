/*
 * Intercepts MyBatis Executor queries and updates, but only for statements whose SqlSource is an
 * InterceptSqlSource. For those, it first fills id, audit, tenant and app-instance fields on the
 * entities found in the parameter. It then picks a generator by mapper method name. The generator
 * merges the statement's SQL frame with the parameter into new SQL, which is parsed into a fresh
 * SqlSource. A rebuilt MappedStatement then replaces the original in the invocation before the
 * executor proceeds.
 */
package com.renrelin.mp.bc.dal;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.generate.InterceptSqlGenerator;
import com.renrelin.mp.bc.dal.generate.InterceptSqlSource;
import com.renrelin.mp.bc.dal.generate.SqlGeneratorFactory;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMap;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.util.CollectionUtils;

/**
 * entity operator before write to db
 *
 */
@Intercepts({
        // Only the four-argument query overload and update are wrapped. MyBatis routes insert,
        // update and delete through update, so the statement's SqlCommandType decides which fields
        // are written.
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})
})
public class GenericMapperInterceptor implements Interceptor {
    // Chooses the SQL generator by method name. When it finds none, the statement runs unchanged
    // after its fields are filled.
    private final SqlGeneratorFactory sqlGeneratorFactory;
    // Supplies the Long ids given to entities whose id is still null on insert.
    private final IdWorker idWorker;

    public GenericMapperInterceptor(SqlGeneratorFactory sqlGeneratorFactory, IdWorker idWorker) {
        this.sqlGeneratorFactory = sqlGeneratorFactory;
        this.idWorker = idWorker;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        String id = ms.getId();
        // The statement id ends in the mapper method name, e.g. com.x.UserMapper.batchInsert gives
        // batchInsert. That name drives the generator lookup and the name checks below.
        String methodName = id.substring(id.lastIndexOf(".") + 1);
        if(ms.getSqlSource() instanceof InterceptSqlSource){
            // Fields are filled before merge, which receives this same parameter object.
            setCommonFiledIfNeed(parameter, ms.getSqlCommandType());
            InterceptSqlGenerator generator = sqlGeneratorFactory.findWhenIntercept(methodName);
            InterceptSqlSource interceptSqlSource = (InterceptSqlSource) ms.getSqlSource();
            if(generator != null){
                SqlCommand newSql = generator.merge(interceptSqlSource.getMethod(), interceptSqlSource.getMapper(),
                        parameter, interceptSqlSource.getSqlFrame());
                SqlSource sqlSource = buildSqlSource(methodName, ms.getParameterMap(), ms.getConfiguration(), newSql.getSql());
                // The bound SQL is built with the real parameter only to reach its parameter
                // mappings list, which is edited in place.
                replaceSaveAndUpdateByIdParameterMappings(methodName,ms.getParameterMap(),sqlSource.getBoundSql(parameter));
                // The executor picks up the rebuilt statement through the invocation's argument
                // array. A generated UPDATE gets no key generator, so no key is written back.
                invocation.getArgs()[0] = buildNewMappedStatement(ms, sqlSource, newSql.getCommandType().equals(SqlCommandType.UPDATE));
            }
        }
        return invocation.proceed();
    }

    private void replaceSaveAndUpdateByIdParameterMappings(String methodName,ParameterMap parameterMap,BoundSql boundSql){
        // Applies to save and to every method whose name starts with updateBy, such as updateById
        // and updateByIdWithNullValue.
        if("save".equals(methodName) || "updateById".equals(methodName) || methodName.startsWith("updateBy")){
            List<ParameterMapping> currentParameterMappings = boundSql.getParameterMappings();
            if(null != currentParameterMappings && null != parameterMap){
                Map<String, ParameterMapping> parameterMappingMap
                        = parameterMap.getParameterMappings().stream().collect(Collectors.toMap(ParameterMapping::getProperty, p -> p ));
                ListIterator<ParameterMapping> iterator = currentParameterMappings.listIterator();
                while(iterator.hasNext()){
                    ParameterMapping next = iterator.next();
                    // A generated mapping whose property is declared in the statement's
                    // ParameterMap is swapped in place for the declared one. Because the declared
                    // one is removed from the map, a property that appears again later in the SQL
                    // keeps its generated mapping.
                    if(parameterMappingMap.containsKey(next.getProperty())){
                        iterator.remove();
                        iterator.add(parameterMappingMap.remove(next.getProperty()));
                    }
                }
            }
        }
    }

    private void setCommonFiledIfNeed(Object parameter, SqlCommandType sqlType){
        if(null == parameter){
            return;
        }
        // MyBatis wraps @Param and multi-argument calls in a Map, so the map's values are searched
        // for entities instead of the map itself.
        if (parameter instanceof Map<?, ?> map) {
            handleMap(map, sqlType);
        } else {
            setCommonField(parameter, sqlType);
        }
    }

    private void setCommonField(Object parameter, SqlCommandType sqlType) {
        if (null == parameter) {
            return;
        }
        Class<?> clazz = parameter.getClass();
        // The first matching check wins. Each handler calls the one below it, so an app-instance
        // entity gets business, tenant and app-instance fields. A plain Entity gets only an id,
        // and only on insert.
        if (BusinessEntityWithAppInstance.class.isAssignableFrom(clazz)) {
            setBusinessEntityWithAppInstanceField(parameter, sqlType, clazz);
        } else if (BusinessEntityWithTenant.class.isAssignableFrom(clazz)) {
            setBusinessEntityWithTenantField(parameter, sqlType, clazz);
        } else if (BusinessEntity.class.isAssignableFrom(clazz)) {
            setBusinessEntityField(parameter, sqlType, clazz);
        } else if(Entity.class.isAssignableFrom(clazz) && SqlCommandType.INSERT == sqlType) {
            setIdField(parameter, clazz);
        }
    }

    /**
     * 新增时ID为空则生成ID
     * @param arg
     * @param argClass
     */
    private void setIdField(Object arg, Class<?> argClass) {
        // A class without an id field yields null here. The resulting NullPointerException is
        // caught below and surfaces as the BaseException.
        Field field = FieldUtils.getField(argClass, "id", true);
        try {
            if (field.get(arg) == null) {
                Long id = idWorker.nextId();
                field.set(arg, id);
            }
        } catch (Exception e) {
            throw new BaseException("00000001","设置ID值异常");
        }
    }

    private void setBusinessEntityField(Object arg, SqlCommandType sqlType, Class<?> argClass) {
        Date currentDate = new Date();
        ServiceContext context = ServiceContext.getContext();
        // With no service context, or a null value in it, the user id falls back to 0 and the user
        // name to a blank string.
        Long requestUserId = context == null ? 0L : ObjectUtils.defaultIfNull(context.getRequestUserId(), 0L);
        String requestUserName = context == null ? "" : StringUtils.defaultString(context.getRequestUserName());
        // The last-modified fields are overwritten for every command type that reaches here,
        // queries included. The created fields are written only on insert and only when still
        // null, so values set by the caller survive.
        setCommonField(arg, argClass, "lastModifiedUserId", requestUserId, true);
        setCommonField(arg, argClass, "lastModifiedUserName", requestUserName, true);
        setCommonField(arg, argClass, "lastModifiedTime", currentDate, true);
        if (SqlCommandType.INSERT == sqlType) {
            setIdField(arg,argClass);
            setCommonField(arg, argClass, "createdUserId", requestUserId, false);
            setCommonField(arg, argClass, "createdUserName", requestUserName, false);
            setCommonField(arg, argClass, "createdTime", currentDate, false);
        }
    }

    private void setBusinessEntityWithTenantField(Object arg, SqlCommandType sqlType, Class<?> argClass) {
        setBusinessEntityField(arg, sqlType, argClass);
        if (SqlCommandType.INSERT == sqlType) {
            // On insert, the tenant, zone and app-instance ids are read from the current service
            // context. They fill only fields that are still empty.
            setCommonField(arg, argClass, "tenantId", ServiceContext.getContext().getRequestTenantId(), false);
        }
    }

    private void setBusinessEntityWithAppInstanceField(Object arg, SqlCommandType sqlType, Class<?> argClass) {
        setBusinessEntityWithTenantField(arg, sqlType, argClass);
        if (SqlCommandType.INSERT == sqlType) {
            setCommonField(arg, argClass, "businessZoneId", ServiceContext.getContext().getRequestBusinessZoneId(), false);
            setCommonField(arg, argClass, "appInstanceId", ServiceContext.getContext().getRequestAppInstanceId(), false);
        }
    }


    private void setCommonField(Object arg, Class<?> argClass, String fieldName, Object fieldValue, boolean overwrite) {
        Field field = FieldUtils.getField(argClass, fieldName, true);
        try {
            // With overwrite false, an existing non-null value is kept. A missing field or a
            // failing set becomes a BaseException that names the field.
            if (overwrite || field.get(arg) == null) {
                field.set(arg, fieldValue);
            }
        } catch (Exception e) {
            throw new BaseException("00000001","设置"+fieldName+"值异常");
        }
    }

    private void handleMap(Map<?, ?> map, SqlCommandType sqlType) {
        if (!map.isEmpty()) {
        	// Only values are examined. One object stored under several keys is processed once per
        	// key.
        	Collection<?> list = map.values();
    		Iterator<?> iterator = list.iterator();
    		while (iterator.hasNext()) {
    			handleCollections(iterator, sqlType);
    		}
        }
    }

	private void handleCollections(Iterator<?> iterator, SqlCommandType sqlType) {
		Object obj = iterator.next();
		// Collections are searched one level deep. Their elements go straight to setCommonField,
		// so a map nested inside gets no entity handling.
		if(!(obj instanceof Collection<?>)){
			setCommonField(obj, sqlType);
		} else {
			Collection<?> entityList = (Collection<?>) obj;
			if(!CollectionUtils.isEmpty(entityList)){
				for (Object entity : entityList) {
					setCommonField(entity, sqlType);
				}
			}
		}
	}

    /**
     * 批量插入的脚本SQL中，为每个参数属性追加对应的typeHandler
     * @param methodName
     * @param parameterMap
     * @param configuration
     * @param newSql
     * @return
     */
    private SqlSource buildSqlSource(String methodName, ParameterMap parameterMap, Configuration configuration, String newSql) {
        // Only batchInsert SQL written as a script is rewritten.
        if("batchInsert".equals(methodName) && newSql.startsWith("<script>")){
            for (ParameterMapping parameterMapping : parameterMap.getParameterMappings()) {
                // For a property called name, #{item.name} becomes
                // #{item.name,typeHandler=<handler class>}. The lookahead keeps item.name from
                // also matching item.nameCn. Pattern.quote escapes the property, and
                // quoteReplacement keeps a $ in a nested class name literal.
                newSql = newSql.replaceAll("item\\." + Pattern.quote(parameterMapping.getProperty()) + "(?![\\w$])",
                        Matcher.quoteReplacement("item." + parameterMapping.getProperty() + ",typeHandler=" + parameterMapping.getTypeHandler().getClass().getName()));
            }
        }
        // The text is parsed by the configuration's default scripting language, with ParamMap as
        // the parameter type, matching the map built for @Param arguments.
        return configuration.getDefaultScriptingLanguageInstance().createSqlSource(configuration, newSql, MapperMethod.ParamMap.class);
    }

    private MappedStatement buildNewMappedStatement(MappedStatement old, SqlSource sqlSource, boolean isUpdate) {
        Object keyGenerator = old.getKeyGenerator();
        if (isUpdate) {
            keyGenerator = NoKeyGenerator.INSTANCE;
        }
        // The new statement keeps the old id, parameter map, result maps, cache and key settings.
        // The SqlSource and, for updates, the key generator are what change.
        MappedStatement.Builder statementBuilder = new MappedStatement.Builder(
                old.getConfiguration(), old.getId(), sqlSource, old.getSqlCommandType())
                .parameterMap(old.getParameterMap())
                .resource(old.getResource())
                .fetchSize(old.getFetchSize())
                .timeout(old.getTimeout())
                .statementType(old.getStatementType())

                .keyGenerator((KeyGenerator) keyGenerator)
                .keyProperty(toConbimeString(old.getKeyProperties()))
                .keyColumn(toConbimeString(old.getKeyColumns()))

                .databaseId(old.getDatabaseId())
                .lang(old.getLang())
                .resultOrdered(old.isResultOrdered())
                .resultSets(toConbimeString(old.getResultSets()))
                .resultMaps(old.getResultMaps())
                .resultSetType(old.getResultSetType())
                .flushCacheRequired(old.isFlushCacheRequired())
                .useCache(old.isUseCache())
                .cache(old.getCache());
        return statementBuilder.build();
    }

	private String toConbimeString(String[] strArray) {
		if(strArray != null && strArray.length > 0){
			// The builder takes these values as one comma-separated string, e.g. {id, code} gives
			// id,code. A null or empty array gives an empty string.
			return String.join(",", strArray);
		}
		return "";
	}

	@Override
    public Object plugin(Object target) {
        // Plugin.wrap proxies only targets that implement a type named in @Intercepts, here
        // Executor.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }

}
