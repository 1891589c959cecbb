/*
 * Application service for ApiDatasource records. Create, modify and delete go straight to the
 * repository, as do single and paged queries, while batch lookups by id, code or path are answered
 * from ApiDatasourceLocalCacheService's in-memory copy of all rows. bundleCreateForEntity adds
 * low-code internal APIs for an entity, skipping any method and path already present for the same
 * tag and service, and inserts them in batches.
 */
package com.renrelin.mp.bbc.api.domain.service;

import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bbc.api.domain.repository.ApiDatasourceRepository;
import com.renrelin.mp.bbc.api.domain.repository.query.ApiDatasourceQueryBean;
import com.renrelin.mp.bc.common.api.Page;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @desc 数据接口服务类
 */
public class ApiDatasourceService {

    private final ApiDatasourceRepository repository;
    private final ApiDatasourceLocalCacheService cacheService;

    public ApiDatasourceService(ApiDatasourceRepository repository, ApiDatasourceLocalCacheService cacheService) {
        this.repository = repository;
        this.cacheService = cacheService;
    }

    /**
     * 创建接口
     * @param apiDatasource
     */
    public void createApi(ApiDatasource apiDatasource) {
        // initCode is called before save so whatever it sets is persisted.
        apiDatasource.initCode();
        repository.save(apiDatasource);
    }

    /**
     * 修改接口
     * @param apiDatasource
     */
    public void modifyApi(ApiDatasource apiDatasource) {
        // A null argument is ignored; otherwise the row with the entity's id is updated.
        if (null != apiDatasource) {
            repository.updateById(apiDatasource, apiDatasource.getId());
        }
    }

    /**
     * 删除接口
     * @param id
     */
    public void deleteApi(long id) {
        repository.delete(id);
    }

    /**
     * 查询接口
     * @param id
     * @return
     */
    public ApiDatasource getApi(long id) {
        // Reads the repository directly, bypassing the local cache.
        return repository.findOne(id);
    }

    /**
     * 分页查询API
     * @param dto
     * @return
     */
    public Page<ApiDatasourceListVo> pageQueryApi(ApiDatasourcePageDto dto) {
        ApiDatasourceQueryBean queryBean = ApiDatasourceQueryBean.fromApiDatasourcePageDto(dto);
        // Counting first lets an empty result skip the page search; e.g. a count of 0 yields an
        // empty page with total 0 and the requested current page and size.
        long countResult = repository.countByQueryBean(queryBean);
        if (countResult < 1) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), 0L, Collections.emptyList());
        }

        // The dto serves as the PageParam for the paged query.
        List<ApiDatasource> list = repository.searchPageByQueryBean(queryBean, dto);

        return new Page<>(dto.getCurrent(), dto.getPageSize(), countResult,
                list.stream().map(ApiDatasource::toListVo).collect(Collectors.toList()));
    }

    /**
     * 列表查询API
     * @param dto api分页参数
     * @return
     */
    public List<ApiDatasource> listApi(ApiDatasourcePageDto dto) {
        // Same filters as pageQueryApi but without paging, so all matching rows are returned.
        ApiDatasourceQueryBean queryBean = ApiDatasourceQueryBean.fromApiDatasourcePageDto(dto);
        return repository.searchListByQueryBean(queryBean);
    }

    /**
     * 根据id列表查数据
     * @param ids
     * @return
     */
    public List<ApiDatasource> findByIds(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        // Served from the local cache, so results may lag recent writes until its entry expires.
        return cacheService.findByIdIn(ids, repository);
    }

    /**
     * 根据编码列表查询数据
     * @param codes
     * @return
     */
    public List<ApiDatasource> findByCodes(Collection<String> codes) {
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return cacheService.findByCodeIn(codes, repository);
    }

    /**
     * 根据路径列表查询数据
     * @param paths
     * @return
     */
    public List<ApiDatasource> findByPaths(Collection<String> paths) {
        if (CollectionUtils.isEmpty(paths)) {
            return Collections.emptyList();
        }
        return cacheService.findByPathIn(paths, repository);
    }

    /**
     * 根据所属服务查询API
     * @param service
     * @return
     */
    public List<ApiDatasource> listInService(String service) {
        return repository.findByService(service);
    }

    /**
     * 实体生成API集合
     * @param dto 实体生成入参
     */
    public void bundleCreateForEntity(ApiBundleCreateForEntityCreateDto dto) {
        ApiDatasourceQueryBean queryBean = new ApiDatasourceQueryBean();
        // Existing APIs are matched only among LOW_CODE rows with the dto's tag and service.
        queryBean.setSource(ApiSource.LOW_CODE);
        queryBean.setTag(dto.getTag());
        queryBean.setService(dto.getService());
        List<ApiDatasource> oldApiList = repository.searchListByQueryBean(queryBean);
        // Keys are the upper-cased method plus the path, e.g. "get" and "/users" give
        // "GET:/users", so a difference in method case never causes a duplicate.
        Set<String> existedApiSet = oldApiList.stream()
                .map(api -> api.getMethod().toUpperCase() + ":" + api.getPath()).collect(Collectors.toSet());
        // Entries are checked only against existing rows, not against each other, so two identical
        // entries in one dto are both inserted.
        List<ApiDatasource> newApiList = dto.getApiInfos().stream()
                .filter(apiInfo->!existedApiSet.contains(apiInfo.getMethod().toUpperCase() + ":" + apiInfo.getPath()))
                .map(apiInfo -> {
                    ApiDatasource api = new ApiDatasource();
                    api.setMethod(apiInfo.getMethod().toUpperCase());
                    api.setPath(apiInfo.getPath());
                    api.setAccessUrl(apiInfo.getAccessUrl());
                    api.setService(dto.getService());
                    api.setSource(ApiSource.LOW_CODE);
                    api.setType(ApiType.INTERNAL);
                    api.setTag(dto.getTag());
                    api.setStatus(ShelfStatus.ON);
                    api.setDocGroup(dto.getDocGroup());
                    // New rows start with empty JSON arrays or objects for the headers, params and
                    // schema fields, and a non-null description.
                    api.setHeaders("[]");
                    api.setRequestBody("{}");
                    api.setResponseBody("{}");
                    api.setParamSchema("{}");
                    api.setUrlParams("[]");
                    api.setPathParams("[]");
                    api.setName(apiInfo.getName());
                    api.setRequestContentType(apiInfo.getRequestContentType());
                    api.setResponseContentType(apiInfo.getResponseContentType());
                    api.setDescription(StringUtils.defaultString(apiInfo.getDescription()));
                    api.initCode();
                    return api;
                }).collect(Collectors.toList());
        if (!newApiList.isEmpty()) {
            // Inserts go in chunks of at most 50; e.g. 120 new APIs become batches of 50, 50 and
            // 20.
            List<List<ApiDatasource>> partition = Lists.partition(newApiList, 50);
            for (List<ApiDatasource> apiDatasources : partition) {
                repository.batchInsert(apiDatasources);
            }
        }

    }

    public void batchDeleteApi(List<Long> ids) {
        // Null or empty id lists do nothing.
        if (CollectionUtils.isNotEmpty(ids)) {
            repository.deleteByIdIn(ids);
        }
    }
}
