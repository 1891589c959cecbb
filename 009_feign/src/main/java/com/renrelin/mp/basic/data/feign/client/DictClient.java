/*
 * Declares a Spring Cloud OpenFeign client for the dictionary endpoints of the basic-data service,
 * covering categories, the items inside them, lookups and translations by dictionary code, tree
 * views, copying dictionaries to another tenant, and reordering. Each method maps to one HTTP call
 * under /api/dict on the service named by mp.basic-data-feign.server-name (default bdc-server),
 * and it returns the remote ResponseResult as received. Most creates and reads take a tenantId
 * query parameter that is declared optional. Modify, status, delete and sort calls carry no tenant
 * at all and address records by id instead. The client holds no state, so calls can be made in any
 * order.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemTreeQueryDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictCategoryVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemTreeVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This contextId keeps the bean separate from other clients that target the same service, such as
 * ChannelExternalClient.
 */
@FeignClient(contextId = "DictClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/dict")
public interface DictClient {
    /**
     * The tenant goes in the query string and the category fields in the JSON body, and the server
     * answers with a Long.
     */
    @PostMapping("/createDictCategory")
    public ResponseResult<Long> createDictCategory(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                  @RequestBody DictCategoryCreateDto createDto);

    /**
     * Modification uses PUT with the id in the path and sends no tenantId, unlike create, list and
     * page.
     */
    @PutMapping("/modifyDictCategory/{id}")
    public ResponseResult<Void> modifyDictCategory(@PathVariable("id") Long id,
                                                   @RequestBody DictCategoryModifyDto modifyDto);

    @DeleteMapping("/deleteDictCategory/{id}")
    public ResponseResult<Void> deleteDictCategory(@PathVariable("id") Long id);

    /**
     * This takes the same query DTO as pageDictCategory below and returns a plain List instead of
     * a Page wrapper.
     */
    @PostMapping("/listDictCategory")
    public ResponseResult<List<DictCategoryVo>> listDictCategory(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                 @RequestBody DictCategoryQueryDto queryDto);

    @PostMapping("/pageDictCategory")
    public ResponseResult<Page<DictCategoryVo>> pageDictCategory(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                 @RequestBody DictCategoryQueryDto queryDto);

    @PostMapping("/createDictItem")
    public ResponseResult<Long> createDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                               @RequestBody DictItemCreateDto createDto);

    @PutMapping("/modifyDictItem/{id}")
    public ResponseResult<Void> modifyDictItem(@PathVariable("id") Long id,
                                               @RequestBody DictItemModifyDto modifyDto);

    /**
     * Only the status changes here, and it is sent as the query parameter status rather than in a
     * body.
     */
    @PutMapping("/modifyDictItemStatus/{id}")
    public ResponseResult<Void> modifyDictItemStatus(@PathVariable("id") Long id,
                                                     @RequestParam(name = "status") BasicStatus status);

    @DeleteMapping("/deleteDictItem/{id}")
    public ResponseResult<Void> deleteDictItem(@PathVariable("id") Long id);

    /**
     * listDictItem and pageDictItem share DictItemQueryDto, and they differ only in whether the
     * result comes wrapped in a Page.
     */
    @PostMapping("/listDictItem")
    public ResponseResult<List<DictItemVo>> listDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @RequestBody DictItemQueryDto queryDto);

    @PostMapping("/pageDictItem")
    public ResponseResult<Page<DictItemVo>> pageDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @RequestBody DictItemQueryDto queryDto);

    /**
     * This is a POST with no body, so every input is a query parameter. Because onlyEnabledFlag is
     * a primitive boolean, the client always sends it, and the declared default of true only
     * matters to callers that omit it elsewhere.
     */
    @PostMapping("/getByCode")
    public ResponseResult<List<DictItemMinVo>> getByCode(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @RequestParam(name = "onlyEnabledFlag", defaultValue = "true", required = false) boolean onlyEnabledFlag,
                                                         @RequestParam(name = "code") String code);

    /**
     * This GET returns a single String for one itemValue under the given dictionary code. parentId
     * is an optional extra query parameter.
     */
    @GetMapping("/translateDictItem")
    public ResponseResult<String> translateDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                    @RequestParam(name = "code") String code,
                                                    @RequestParam(name = "itemValue") String itemValue,
                                                    @RequestParam(name = "parentId", required = false) Long parentId);

    /**
     * Here targetTenantId is required, unlike the optional tenantId elsewhere, and the dictionary
     * codes to set up travel as the body.
     */
    @PostMapping("/initDict")
    public ResponseResult<Void> initDict(@RequestParam(name = "targetTenantId") Long targetTenantId, @RequestBody List<String> codes);

    /**
     * This is like getByCode, but the answer comes back as a String-to-String map instead of a
     * list of DictItemMinVo, and it accepts an optional parentId.
     */
    @PostMapping("/getMapByCode")
    public ResponseResult<Map<String, String>> getMapByCode(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                            @RequestParam(name = "onlyEnabledFlag", defaultValue = "true", required = false) boolean onlyEnabledFlag,
                                                            @RequestParam(name = "code") String code,
                                                            @RequestParam(name = "parentId", required = false) Long parentId);

    /**
     * This is the batch form of getByCode: the codes go as a body Collection, and the result is a
     * map from String keys to item lists.
     */
    @PostMapping("/getByCodes")
    public ResponseResult<Map<String, List<DictItemMinVo>>> getByCodes(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                       @RequestParam(name = "onlyEnabledFlag", defaultValue = "true", required = false) boolean onlyEnabledFlag,
                                                                       @RequestBody Collection<String> codes);

    /**
     * Only the id list is sent, in the caller's order, with no tenant or category parameter.
     */
    @PutMapping("/sort")
    public ResponseResult<Void> sort(@RequestBody List<Long> ids);


    @PostMapping("/dictItemTree")
    public ResponseResult<List<DictItemTreeVo>> dictItemTree(@RequestBody DictItemTreeQueryDto queryDto);

    /**
     * This is the batch form of dictItemTree: a list of query DTOs goes in one request, and a
     * nested list comes back.
     */
    @PostMapping("/dictItemTrees")
    public ResponseResult<List<List<DictItemTreeVo>>> dictItemTrees(@RequestBody List<DictItemTreeQueryDto> queryDtos);

}
