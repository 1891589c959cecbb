/*
 * Holds the domain logic for stored API definitions on top of ApiRepository: plain CRUD, filtered
 * and paged search, bulk creation of low-code APIs, and lookup of the API that serves a request.
 * Searches go through buildApiQueryBean, where the DTO's match pattern picks a PatternHandler from
 * MatchPatternFactory to build the path filter. Request lookup first narrows rows with a dynamic
 * SQL query and then applies Ant-style path matching in memory. Bulk creation skips method and
 * path pairs already stored for the same tag and service.
 */
package com.renrelin.mp.api.domain;

import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.ApiType;
import com.renrelin.mp.api.api.enums.MatchPattern;
import com.renrelin.mp.api.api.enums.ShelfStatus;
import com.renrelin.mp.api.domain.entity.Api;
import com.renrelin.mp.api.domain.repository.ApiRepository;
import com.renrelin.mp.api.domain.repository.query.ApiQueryBean;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.dal.dynamicquery.TableExp;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.CollectionUtils;
import org.springframework.util.PathMatcher;

public class ApiService {

    private static final Logger log = LoggerFactory.getLogger(ApiService.class);

    private final ApiRepository apiRepository;

    /**
     * The repository save is expected to fill in the generated id on the same entity, which is
     * then returned.
     */
    public Long create(Api api) {
        apiRepository.save(api);
        return api.getId();
    }

    public void modify(Api api) {
        apiRepository.updateById(api, api.getId());
    }

    public ApiRspDto get(Long id) {
        Api api = apiRepository.findOne(id);
        // A missing row yields null rather than an exception, so callers must check.
        if (api == null) {
            return null;
        }
        return api.toRspDto();
    }

    public List<ApiRspDto> batchGet(Collection<Long> ids) {
        // A null or empty id collection returns an empty list without querying.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        List<Api> byIdIn = apiRepository.findByIdIn(ids);
        return byIdIn.stream().map(Api::toRspDto).collect(Collectors.toList());
    }

    /**
     * Unlike batchGet, this returns entities and sends even an empty list to the repository.
     */
    public List<Api> getByIds(List<Long> ids) {
        return apiRepository.findByIdIn(ids);
    }

    public Page<ApiRspDto> page(ApiQueryReqDto dto) {
        ApiQueryBean apiQueryBean = buildApiQueryBean(dto);
        // Count and page are two separate queries with the same filter, so the total can differ
        // from the rows if data changes between them.
        long count = apiRepository.countByQueryBean(apiQueryBean);
        List<Api> apis = apiRepository.searchByQueryBean(apiQueryBean, dto);
        return new Page<>(
                dto.getCurrent(),
                dto.getPageSize(),
                count,
                apis.stream().map(Api::toRspDto).collect(Collectors.toList())
        );
    }

    public List<ApiRspDto> list(ApiQueryReqDto dto) {
        ApiQueryBean apiQueryBean = buildApiQueryBean(dto);
        List<Api> apis = apiRepository.search(apiQueryBean);
        return apis.stream().map(Api::toRspDto).collect(Collectors.toList());
    }

    /**
     * With no handler, every matching DTO property is copied. With a handler, only its path filter
     * plus name, method and status are kept.
     */
    private ApiQueryBean buildApiQueryBean(ApiQueryReqDto dto) {
        ApiQueryBean apiQueryBean;
        PatternHandler handler = MatchPatternFactory.getHandler(dto.getMatchPattern());
        // Reached when matchPattern is null or a value without a registered handler; EnumMap.get
        // returns null for both.
        if (handler == null) {
            apiQueryBean = BeanUtils.copyProperties(new ApiQueryBean(), dto);
        } else {
            apiQueryBean = handler.getQueryBean(dto.getMatchContent());
            apiQueryBean.setName(dto.getName());
            apiQueryBean.setMethod(dto.getMethod());
            apiQueryBean.setStatus(dto.getStatus());
        }
        // The id restriction is added only for a non-empty list, so an empty list means no id
        // filter, not no results.
        if (!CollectionUtils.isEmpty(dto.getIds())) {
            apiQueryBean.setIdIn(dto.getIds());
        }
        return apiQueryBean;
    }

    public void changeStatus(ApiChangeStatusReqDto dto) {
        // The entity carries only the new status; the target row is chosen by the DTO's id.
        Api api = new Api();
        api.setStatus(dto.getStatus());
        apiRepository.updateById(api, dto.getId());
    }

    public void deleteApi(long id) {
        apiRepository.delete(id);
    }

    /**
     * Existing rows are low-code APIs with the same tag and service. For example, a stored "get"
     * on /a gives key "GET:/a", so an incoming "Get" /a is skipped, but "GET" /A is created
     * because paths are compared case-sensitively.
     */
    public void bundleCreateForEntity(ApiBundleCreateForEntityReqDto dto) {

        // 获取已有的API
        ApiQueryBean queryBean = new ApiQueryBean();
        queryBean.setSource(ApiSource.LOW_CODE);
        queryBean.setTag(dto.getTag());
        queryBean.setService(dto.getService());
        List<Api> oldApiList = apiRepository.search(queryBean);
        Set<String> existedApiSet =
                oldApiList.stream().map(api -> api.getMethod().toUpperCase() + ":" + api.getPath()).collect(Collectors.toSet());

        // 生成新的需要创建的API
        List<Api> newApiList = dto.getApiInfos().stream().filter(apiInfo -> {
            String key = apiInfo.getMethod().toUpperCase() + ":" + apiInfo.getPath();
            return !existedApiSet.contains(key);
        }).map(apiInfo -> {
            Api api = new Api();
            api.setMethod(apiInfo.getMethod().toUpperCase());
            api.setPath(apiInfo.getPath());
            api.setService(dto.getService());
            api.setSource(ApiSource.LOW_CODE);
            api.setType(ApiType.INTERNAL);
            api.setTag(dto.getTag());
            api.setStatus(ShelfStatus.ON);
            api.setDocGroup(dto.getDocGroup());
            // 默认数据填充
            api.setHeaders("[]");
            api.setRequestBody("{}");
            api.setResponseBody("{}");
            api.setParamSchema("{}");
            api.setUrlParams("[]");
            api.setPathParams("[]");
            // 文档参数
            api.setName(apiInfo.getName());
            api.setRequestContentType(apiInfo.getRequestContentType());
            api.setResponseContentType(apiInfo.getResponseContentType());
            api.setDescription(StringUtils.defaultString(apiInfo.getDescription()));
            return api;
        }).collect(Collectors.toList());

        // The batch insert runs only when at least one new pair remains.
        if (!newApiList.isEmpty()) {
            // 批量插入
            apiRepository.batchInsert(newApiList);
        }
    }

    /**
     * Stored paths are used as Ant patterns against request URLs in get below.
     */
    private final PathMatcher pathMatcher = new AntPathMatcher();

    /**
     * SQL narrows rows by route path and exact method; the method is compared as given, while
     * bundle-created rows store it in upper case.
     */
    public ApiRspDto get(String routePath, String url, String method) {
        DynamicQuery dynamicQuery = new DynamicQuery();
        dynamicQuery.from(TableExp.table("api"));
        dynamicQuery.contain("route_path", routePath)
                .sqlEqual("method", method);
        List<Api> apis = apiRepository.searchDynamicQuery(dynamicQuery);
        apis = apis.stream().filter(api -> pathMatcher.match(api.getPath(), url)).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(apis)) {
            // An exact string match wins. With stored "/user/{id}" and "/user/1", url "/user/1"
            // returns the second even if the repository listed the first earlier.
            Optional<Api> apiInfoOptional = apis.stream().filter(api -> api.getPath().equals(url)).findFirst();
            if (!apiInfoOptional.isPresent()) {
                // With no exact match, the first pattern match in repository order is returned, so
                // ties depend on query order.
                return apis.iterator().next().toRspDto();
            }
            return apiInfoOptional.get().toRspDto();
        }
        return null;
    }

    public ApiService(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    /**
     * Turns the DTO's match content into a query bean holding only a path condition; the caller
     * adds the other filters.
     */
    private interface PatternHandler {

        ApiQueryBean getQueryBean(String matchContent);

    }

    private static class EqualsHandler implements PatternHandler {

        @Override
        public ApiQueryBean getQueryBean(String matchContent) {
            ApiQueryBean apiQueryBean = new ApiQueryBean();
            // The content becomes an exact path filter.
            apiQueryBean.setPath(matchContent);
            return apiQueryBean;
        }
    }

    private static class PrefixHandler implements PatternHandler {

        @Override
        public ApiQueryBean getQueryBean(String matchContent) {
            ApiQueryBean apiQueryBean = new ApiQueryBean();
            // The raw content is handed over as pathLike; how it is matched depends on the
            // repository's query.
            apiQueryBean.setPathLike(matchContent);
            return apiQueryBean;
        }
    }

    private static class MatchPatternFactory {
        /**
         * Only EQUALS and PREFIX are registered; the map is filled once in the static block and
         * only read afterwards.
         */
        private static final Map<MatchPattern, PatternHandler> HANDLER_MAP = new EnumMap<>(MatchPattern.class);

        static {
            HANDLER_MAP.put(MatchPattern.EQUALS, new EqualsHandler());
            HANDLER_MAP.put(MatchPattern.PREFIX, new PrefixHandler());
        }

        public static PatternHandler getHandler(MatchPattern matchPattern) {
            return HANDLER_MAP.get(matchPattern);
        }
    }
}
