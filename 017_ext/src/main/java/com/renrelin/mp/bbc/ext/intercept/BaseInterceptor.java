/*
 * Provides shared helpers for MyBatis interceptors: deciding whether a mapper method is excluded
 * through @IgnoreExtHandle, wrapping rewritten SQL text into a new BoundSql, and copying a
 * MappedStatement around a new SqlSource. A subclass typically checks ignoreHandleMethod first. It
 * then passes the rewritten statement to replaceSql and hands the result to
 * buildNewMappedStatement. That copy keeps the original id, command type, cache and key settings
 * but swaps in the new source and, optionally, new result maps.
 */
package com.renrelin.mp.bbc.ext.intercept;

import com.renrelin.mp.bbc.ext.MethodMeta;
import com.renrelin.mp.bbc.ext.annotation.IgnoreExtHandle;
import com.renrelin.mp.bbc.ext.util.MybatisUtil;
import com.renrelin.mp.bc.dal.generate.ProxyBoundSql;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.type.TypeHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;

public class BaseInterceptor {

    /**
     * getClass() resolves to the runtime subclass, so log lines are attributed to the concrete
     * interceptor rather than to this base class.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 忽略指定的方法
     *
     * @param methodMeta
     * @return
     */
    protected boolean ignoreHandleMethod(MethodMeta methodMeta) {
        // A null meta means no mapper method was resolved; it counts as ignored, so callers leave
        // the query alone.
        if (null == methodMeta) {
            return true;
        }
        // A class-level @IgnoreExtHandle on the mapper interface excludes every one of its
        // methods; the method itself is checked only when the interface has none.
        IgnoreExtHandle ignoreExtHandle = AnnotationUtils.findAnnotation(methodMeta.getMapperClass(), IgnoreExtHandle.class);
        if (null == ignoreExtHandle) {
            ignoreExtHandle = AnnotationUtils.findAnnotation(methodMeta.getMethod(), IgnoreExtHandle.class);
            return null != ignoreExtHandle;
        } else {
            return true;
        }
    }

    /**
     * 构造新sql
     *
     * @param configuration
     * @param boundSql
     * @param model
     * @return
     */
    protected BoundSql replaceSql(Configuration configuration, BoundSql boundSql, Object model) {
        // The model's toString() becomes the new SQL text, so a parsed statement tree can be
        // passed directly; the original BoundSql is handed along with it.
        return new ProxyBoundSql(configuration, model.toString(), boundSql);
    }

    /**
     * 构造新的mappedStatement
     *
     * @param oldMappedStatement
     * @param sqlSource
     * @param isUpdate
     * @return
     */
    protected MappedStatement buildNewMappedStatement(MappedStatement oldMappedStatement, SqlSource sqlSource, boolean isUpdate) {
        // Delegates with a null result-map list, which the full overload reads as keeping the
        // statement's original result maps.
        return buildNewMappedStatement(oldMappedStatement, sqlSource, null, isUpdate);
    }

    /**
     * 构造新的mappedStatement
     *
     * @param oldMappedStatement
     * @param sqlSource
     * @param resultMapList
     * @param isUpdate
     * @return
     */
    protected MappedStatement buildNewMappedStatement(MappedStatement oldMappedStatement, SqlSource sqlSource, List<ResultMap> resultMapList, boolean isUpdate) {
        KeyGenerator keyGenerator = oldMappedStatement.getKeyGenerator();
        // For updates the original key generator is replaced by NoKeyGenerator, so the rebuilt
        // statement generates no keys; otherwise the old generator is reused.
        if (isUpdate) {
            keyGenerator = NoKeyGenerator.INSTANCE;
        }
        // The copy keeps the original id and is built without being added to the Configuration, so
        // it only replaces the statement where the caller puts it. Array-valued properties are
        // joined back to comma form because these builder setters take comma-separated strings. A
        // null or empty resultMapList keeps the old result maps.
        MappedStatement.Builder statementBuilder = new MappedStatement.Builder(oldMappedStatement.getConfiguration(), oldMappedStatement.getId(), sqlSource, oldMappedStatement.getSqlCommandType()).
                parameterMap(oldMappedStatement.getParameterMap()).
                resource(oldMappedStatement.getResource()).
                fetchSize(oldMappedStatement.getFetchSize()).
                timeout(oldMappedStatement.getTimeout()).
                statementType(oldMappedStatement.getStatementType()).
                keyGenerator(keyGenerator).
                keyProperty(toConbimeString(oldMappedStatement.getKeyProperties())).
                keyColumn(toConbimeString(oldMappedStatement.getKeyColumns())).
                databaseId(oldMappedStatement.getDatabaseId()).
                lang(oldMappedStatement.getLang()).
                resultOrdered(oldMappedStatement.isResultOrdered()).
                resultSets(toConbimeString(oldMappedStatement.getResultSets())).
                resultMaps(CollectionUtils.isEmpty(resultMapList) ? oldMappedStatement.getResultMaps() : resultMapList).
                resultSetType(oldMappedStatement.getResultSetType()).
                flushCacheRequired(oldMappedStatement.isFlushCacheRequired()).
                useCache(oldMappedStatement.isUseCache()).
                cache(oldMappedStatement.getCache());
        return statementBuilder.build();
    }

    /**
     * 查找typeHandler
     *
     * @param configuration
     * @param javaType
     * @return
     */
    protected TypeHandler<?> findTypeHandler(Configuration configuration, Class<?> javaType) {
        // Delegates to MybatisUtil; being protected, a subclass can override how a Java type is
        // matched to a handler.
        return MybatisUtil.findTypeHandler(configuration, javaType);
    }

    /**
     * Example: {"id","code"} becomes "id,code". A null or empty array yields an empty string,
     * never null.
     */
    private String toConbimeString(String[] strArray) {
        if (strArray != null && strArray.length > 0) {
            return String.join(",", strArray);
        }
        return "";
    }
}
