package com.renrelin.mp.bc.es.dal.genarate;

import co.elastic.clients.elasticsearch._types.RequestBase;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.es.dal.annotation.Index;
import com.renrelin.mp.bc.es.dal.annotation.query.ElasticSearchQueryBean;
import com.renrelin.mp.bc.es.dal.genarate.parser.AggregationsSource;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Collection;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 请求生成器
 */
public abstract class RequestGenerator implements Generator {

    /**
     * generate es request
     * @param primaryKeyClass primary key class
     * @param documentClass   es document
     * @param method          repository method
     * @param args            method param
     * @return generate es request by method and args
     */
    public abstract <T, PK> RequestBase generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args);

    /**
     * get not null ElasticSearchQueryBean
     * @param method method of repository;
     * @param args   method param;
     * @return not null ElasticSearchQueryBean
     */
    public Object getNotNullQueryBean(Method method, Object[] args) {
        // Parameters and args are matched by index. Only the first parameter whose declared type
        // carries @ElasticSearchQueryBean is used, and a null argument there also fails below.
        Parameter[] parameters = method.getParameters();
        Object queryBean = null;
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            Class<?> parameterClass = parameter.getType();
            if (parameterClass.isAnnotationPresent(ElasticSearchQueryBean.class)) {
                queryBean = args[i];
                break;
            }
        }
        if (null == queryBean) {
            throw new IllegalArgumentException("missing queryBean annotated with @ElasticSearchQueryBean");
        }
        return queryBean;
    }

    /**
     * get PageParam List
     * @param args request params
     * @return PageParam
     */
    public PageParam getPageParamByDefault(Object[] args) {
        // Without a PageParam argument a fresh default PageParam is returned, so callers never get
        // null.
        PageParam pageParam = null;
        if (null != args && args.length > 0) {
            for (Object arg : args) {
                if (arg instanceof PageParam) {
                    pageParam = (PageParam) arg;
                    break;
                }
            }
        }
        if (null == pageParam) {
            pageParam = new PageParam();
        }
        return pageParam;
    }

    /**
     * get aggregationsSource List
     * @param args params of request
     * @return AggregationsSource
     */
    public AggregationsSource getAggregationsSource(Object[] args) {
        // Unlike the paging lookup, this returns null when no AggregationsSource argument is
        // present.
        AggregationsSource aggregationsSource = null;
        if (null != args && args.length > 0) {
            for (Object arg : args) {
                if (arg instanceof AggregationsSource) {
                    aggregationsSource = (AggregationsSource) arg;
                    break;
                }
            }
        }
        return aggregationsSource;
    }

    /**
     * convert id type to string
     * convert by elasticsearch requirement;
     * @param primaryKeyClass id type;
     * @param id              primaryKey
     * @return turned result
     */
    protected String convertId(Class<?> primaryKeyClass, Object id) {
        // A null id becomes an empty string. A non-null id must be an instance of primaryKeyClass,
        // and only String, Integer and Long are converted, e.g. 42L becomes "42".
        if (null == id) {
            return "";
        } else if (!primaryKeyClass.isInstance(id)) {
            throw new IllegalArgumentException("id type not match:" + primaryKeyClass);
        } else if (id instanceof String) {
            return (String) id;
        } else if (id instanceof Integer) {
            return String.valueOf(id);
        } else if (id instanceof Long) {
            return String.valueOf(id);
        } else {
            throw new IllegalArgumentException("not support id type:" + primaryKeyClass);
        }
    }

    /**
     * get not null result for class from args
     * fail by missing
     * @param clazz expect class;
     * @param args  args array;
     * @return not null result
     */
    protected <T> T getNotNullInstance(Class<T> clazz, Object[] args) {
        // Returns the first argument of the type; null arguments never match because
        // isInstance(null) is false.
        if (null != args && args.length > 0) {
            for (Object arg : args) {
                if (clazz.isInstance(arg)) {
                    return (T) arg;
                }
            }
        }
        throw new IllegalArgumentException("miss args for type:" + clazz);
    }

    /**
     * get not empty collection for class from args
     * fail by missing
     * @param clazz expect class;
     * @param args  args array;
     * @return not null collection
     */
    protected <T> Collection<T> getNotEmptyInstanceCollection(Class<T> clazz, Object[] args) {
        // Empty collections are skipped, and only the first element decides the type. A collection
        // whose first element is null, or which mixes types after the first element, is judged by
        // that element alone.
        if (null != args && args.length != 0) {
            for (Object arg : args) {
                if (arg instanceof Collection) {
                    if (CollectionUtils.isEmpty((Collection<?>) arg)) {
                        continue;
                    }
                    Collection<?> collection = (Collection<?>) arg;
                    if (clazz.isInstance(collection.iterator().next())) {
                        return (Collection<T>) collection;
                    }
                }
            }
            // Arguments were given but none is a non-empty collection of the type; the message
            // after the block covers a null or empty args array.
            throw new IllegalArgumentException("miss args for type:" + clazz);
        }
        throw new IllegalArgumentException("miss args for type:Collection<" + clazz + ">");
    }

    /**
     * get index name
     * find by annotation @Index
     * null index name will lead  to exception
     * @param documentClass class of document
     * @return index name
     */
    protected String getIndexName(Class<?> documentClass) {
        // Reads @Index directly from the class, unlike getLogicDeleteField, which uses
        // AnnotationUtils and also finds it as a meta-annotation.
        Index index = documentClass.getAnnotation(Index.class);
        if (null == index) {
            throw new IllegalArgumentException(documentClass + " missing @Index annotation");
        }
        // Both a null and an empty name are rejected, so a returned name always has at least one
        // character.
        if (!StringUtils.hasLength(index.name())) {
            throw new IllegalArgumentException("@Index.name must be not empty");
        }
        return index.name();
    }

    /**
     * get class logic delete field
     * @param documentClass document
     * @param <T>           class of document
     * @return document logic delete field;
     */
    protected <T> String getLogicDeleteField(Class<T> documentClass) {
        // A null class or one without @LogicDelete yields null, meaning no logic-delete field
        // applies.
        if (null != documentClass) {
            LogicDelete logicDelete = AnnotationUtils.getAnnotation(documentClass, LogicDelete.class);
            return null == logicDelete ? null : logicDelete.fieldName();
        }
        return null;
    }
}
