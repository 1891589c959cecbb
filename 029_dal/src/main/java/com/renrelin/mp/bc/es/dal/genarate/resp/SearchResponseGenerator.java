/*
 * Runs a SearchRequest for a data-access method and shapes the hits to fit that method's declared
 * return type. The return type is compared for exact equality against void, SearchResponse, List
 * and Page. Any other type is treated as a single document. For List and Page the hit type comes
 * from the first generic argument of the return type. For Page, the paging values come from the
 * first PageParam found in the call arguments.
 */
package com.renrelin.mp.bc.es.dal.genarate.resp;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.RequestBase;
import co.elastic.clients.elasticsearch.core.SearchRequest;
import co.elastic.clients.elasticsearch.core.SearchResponse;
import co.elastic.clients.elasticsearch.core.search.Hit;
import co.elastic.clients.elasticsearch.core.search.TotalHits;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.es.dal.exception.ElasticSearchException;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * SearchResponseGenerator
 * </p>
 */
public class SearchResponseGenerator implements ResponseGenerator {
    private static final Logger log = LoggerFactory.getLogger(SearchResponseGenerator.class);
    private final ElasticsearchClient elasticsearchClient;

    public SearchResponseGenerator(ElasticsearchClient elasticsearchClient) {
        this.elasticsearchClient = elasticsearchClient;
    }

    @Override
    public boolean match(RequestBase request) {
        return request instanceof SearchRequest;
    }

    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public <T, PK> Object generate(Method method, final Class<T> documentClass, final Class<PK> primaryKeyClass, Object[] args, RequestBase request) {
        Class<?> returnClass = method.getReturnType();
        // A void method returns null before any request is sent, so the search is never executed.
        if (returnClass.equals(void.class)) {
            return null;
        }
        try {
            SearchRequest searchRequest = (SearchRequest) request;
            // This branch deserializes hits into documentClass, not into the return type's generic
            // argument.
            if (returnClass.equals(SearchResponse.class)) {
                return elasticsearchClient.search(searchRequest, documentClass);
            } else if (returnClass.equals(List.class)) {
                // For a return type of List<User>, hits are read as User. A raw List falls back to
                // Map, giving one map per hit.
                Class<?> actualClass = getReturnClassActualRawType(method);
                SearchResponse<?> response = elasticsearchClient.search(searchRequest, actualClass);
                // Only the hits in this response page are collected, not every match of the query.
                return response.hits().hits().stream().map(Hit::source).collect(Collectors.toList());
            } else if (returnClass.equals(Page.class)) {
                Class<?> actualClass = getReturnClassActualRawType(method);
                SearchResponse<?> response = elasticsearchClient.search(searchRequest, actualClass);
                // If no argument is a PageParam, a fresh default PageParam supplies current and
                // pageSize.
                PageParam pageParam = getPageParamByDefault(args);
                TotalHits total = response.hits().total();
                // For example, with PageParam current 2 and size 10 and a total of 35, the result
                // is Page(2, 10, 35, hits of this response).
                if (null != total && total.value() != 0) {
                    return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(),
                            total.value(), response.hits().hits().stream().map(Hit::source).collect(Collectors.toList())
                    );
                } else {
                    // A missing or zero total gives an empty page whose current is 0, while the
                    // requested page size is kept.
                    return new Page<>(0, pageParam.getPageSize(), 0L, Collections.emptyList());
                }
            } else {
                // Subtypes such as ArrayList fail the exact equality checks above and land here,
                // so the return type itself is used as the hit type.
                SearchResponse<?> response = elasticsearchClient.search(searchRequest, returnClass);
                TotalHits total = response.hits().total();
                if (null == total || total.value() == 0) {
                    return null;
                } else if (total.value() > 1) {
                    throw new IllegalCallerException(
                            "Expected one result (or null) to be returned by " + method.getName() + ", but found: " + total.value());
                } else {
                    // The total is exactly 1 here, and the first hit's source is returned.
                    return response.hits().hits().get(0).source();
                }
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new ElasticSearchException("search操作异常");
        }
    }

    /**
     * Scans the arguments in order and returns the first PageParam. A null or empty array, or one
     * with no PageParam, yields a new default instance.
     */
    public PageParam getPageParamByDefault(Object[] args) {
        if (null != args && args.length > 0) {
            for (Object arg : args) {
                if (arg instanceof PageParam) {
                    return (PageParam) arg;
                }
            }
        }
        return new PageParam();
    }

    /**
     * 返回方法泛型返回类型中的第一个实际类型参数，非泛型返回类型时返回Map.class
     */
    private Class<?> getReturnClassActualRawType(Method method) {
        Type genericReturnType = method.getGenericReturnType();
        if (genericReturnType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericReturnType;
            // The first type argument must itself be a Class. For example, Page<Order> gives
            // Order.class, but a nested type like List<List<Order>> makes this cast throw
            // ClassCastException.
            return (Class<?>) parameterizedType.getActualTypeArguments()[0];
        }
        return Map.class;
    }
}
