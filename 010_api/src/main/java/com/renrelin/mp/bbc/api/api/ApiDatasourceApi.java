/*
 * Declares the service contract for API datasource records: creating one returns its new id as a
 * long, lookups go by id, code or path, listing comes paged or as a whole list, and records can
 * have their shelf status changed, be created in a bundle for an entity, or be loaded as entity
 * metadata by path. Document import takes two steps that the types link: extractApiDoc returns
 * ApiDatasourceSelectDto entries, and importApiDoc takes an ApiDocImportDto whose selectApis list
 * holds that same type. Both take @Valid arguments, so their Bean Validation constraints apply
 * wherever method validation is enabled.
 */
package com.renrelin.mp.bbc.api.api;

import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiChangeStatusDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceModifyDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceSelectDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDocExtractDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDocImportDto;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDocImportVo;
import com.renrelin.mp.bbc.api.api.vo.ApiEntityVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;

public interface ApiDatasourceApi
{
  long createApi(ApiDatasourceCreateDto params);

  void modifyApi(ApiDatasourceModifyDto params);

  void deleteApi(long id);

  void batchDeleteApi(List<Long> ids);

  ApiDatasourceVo getApi(long id);

  List<ApiDatasourceVo> batchGetApi(Collection<Long> ids);

  List<ApiDatasourceVo> batchGetApiByCodes(Collection<String> ids);

  List<ApiDatasourceVo> batchGetApiByPaths(Collection<String> paths);

  Page<ApiDatasourceListVo> pageQueryApi(ApiDatasourcePageDto apiPageDto);

  List<ApiDatasourceListVo> listApi(ApiDatasourcePageDto apiPageDto);

  void changeStatus(ApiChangeStatusDto changeStatusDto);

  void bundleCreateForEntity(ApiBundleCreateForEntityCreateDto entityCreateDto);

  List<ApiDatasourceSelectDto> extractApiDoc(@Valid ApiDocExtractDto extractDto);

  ApiDocImportVo importApiDoc(@Valid ApiDocImportDto importDto);

    ApiEntityVo loadApiEntityMetadata(String path);
}
