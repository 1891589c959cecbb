/*
 * Exposes dictionary categories and items over HTTP. Each request goes unchanged to DictApi, and
 * the result is wrapped in a ResponseResult; void operations answer with an empty success result.
 * The controller holds no state and does no validation, so tenant resolution, uniqueness and
 * enabled filtering all happen behind DictApi. Create, list and lookup routes take an optional
 * tenantId query parameter, while modify, delete, status, sort and tree routes address records by
 * id or body alone. The bean exists unless mp.basic-data.enabled is set to something other than
 * true.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.DictApi;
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

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据字典: the routes 009's DictClient calls. A missing tenantId means the caller's tenant.
 */
@RestController
@RequestMapping("/api/dict")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "dict", description = "数据字典")
public class DictController {

    /**
     * Injected through the constructor; every endpoint delegates to it.
     */
    private final DictApi dictApi;

    public DictController(DictApi dictApi) {
        this.dictApi = dictApi;
    }

    @Operation(summary = "新增字典分类")
    @PostMapping("/createDictCategory")
    public ResponseResult<Long> createDictCategory(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                  @RequestBody DictCategoryCreateDto createDto) {
        return ResponseResult.successResult(dictApi.createDictCategory(tenantId, createDto));
    }

    @Operation(summary = "修改字典分类")
    @PutMapping("/modifyDictCategory/{id}")
    public ResponseResult<Void> modifyDictCategory(@PathVariable("id") Long id, @RequestBody DictCategoryModifyDto modifyDto) {
        // No tenantId is taken here. The category is addressed only by its path id, and the body
        // carries the changes.
        dictApi.modifyDictCategory(id, modifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除字典分类")
    @DeleteMapping("/deleteDictCategory/{id}")
    public ResponseResult<Void> deleteDictCategory(@PathVariable("id") Long id) {
        dictApi.deleteDictCategory(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询字典分类")
    @PostMapping("/listDictCategory")
    public ResponseResult<List<DictCategoryVo>> listDictCategory(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                 @RequestBody DictCategoryQueryDto queryDto) {
        // Takes the same filter body as pageDictCategory. This route returns every match as a
        // list, while pageDictCategory returns a Page.
        return ResponseResult.successResult(dictApi.listDictCategory(tenantId, queryDto));
    }

    @Operation(summary = "分页查询字典分类")
    @PostMapping("/pageDictCategory")
    public ResponseResult<Page<DictCategoryVo>> pageDictCategory(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                 @RequestBody DictCategoryQueryDto queryDto) {
        return ResponseResult.successResult(dictApi.pageDictCategory(tenantId, queryDto));
    }

    @Operation(summary = "新增字典条目")
    @PostMapping("/createDictItem")
    public ResponseResult<Long> createDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                               @RequestBody DictItemCreateDto createDto) {
        return ResponseResult.successResult(dictApi.createDictItem(tenantId, createDto));
    }

    @Operation(summary = "修改字典条目")
    @PutMapping("/modifyDictItem/{id}")
    public ResponseResult<Void> modifyDictItem(@PathVariable("id") Long id, @RequestBody DictItemModifyDto modifyDto) {
        dictApi.modifyDictItem(id, modifyDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "修改字典条目状态")
    @PutMapping("/modifyDictItemStatus/{id}")
    public ResponseResult<Void> modifyDictItemStatus(@PathVariable("id") Long id, @RequestParam(name = "status") BasicStatus status) {
        // status is bound from the query string by the name of a BasicStatus constant. A value
        // that matches no constant fails binding before DictApi is called.
        dictApi.modifyDictItemStatus(id, status);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除字典条目")
    @DeleteMapping("/deleteDictItem/{id}")
    public ResponseResult<Void> deleteDictItem(@PathVariable("id") Long id) {
        dictApi.deleteDictItem(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询字典条目")
    @PostMapping("/listDictItem")
    public ResponseResult<List<DictItemVo>> listDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @RequestBody DictItemQueryDto queryDto) {
        // listDictItem and pageDictItem share DictItemQueryDto; only the shape of the result
        // differs.
        return ResponseResult.successResult(dictApi.listDictItem(tenantId, queryDto));
    }

    @Operation(summary = "分页查询字典条目")
    @PostMapping("/pageDictItem")
    public ResponseResult<Page<DictItemVo>> pageDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @RequestBody DictItemQueryDto queryDto) {
        return ResponseResult.successResult(dictApi.pageDictItem(tenantId, queryDto));
    }

    @Operation(summary = "按分类编码查询条目")
    @PostMapping("/getByCode")
    public ResponseResult<List<DictItemMinVo>> getByCode(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @RequestParam(name = "onlyEnabledFlag", defaultValue = "true", required = false) boolean onlyEnabledFlag,
                                                         @RequestParam(name = "code") String code) {
        // This POST route reads all its inputs from the query string, not from a body.
        // onlyEnabledFlag defaults to true, so callers must pass false to lift that filter. The
        // arguments are passed in DictApi's order: tenantId, code, flag.
        return ResponseResult.successResult(dictApi.getByCode(tenantId, code, onlyEnabledFlag));
    }

    @Operation(summary = "翻译字典值")
    @GetMapping("/translateDictItem")
    public ResponseResult<String> translateDictItem(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                    @RequestParam(name = "code") String code,
                                                    @RequestParam(name = "itemValue") String itemValue,
                                                    @RequestParam(name = "parentId", required = false) Long parentId) {
        // GET lookup of one item's label by category code and stored value. When parentId is
        // absent it is passed on as null.
        return ResponseResult.successResult(dictApi.translateDictItem(tenantId, code, itemValue, parentId));
    }

    @Operation(summary = "为租户初始化字典")
    @PostMapping("/initDict")
    public ResponseResult<Void> initDict(@RequestParam(name = "targetTenantId") Long targetTenantId, @RequestBody List<String> codes) {
        // Unlike the other routes, targetTenantId is required here. The body lists the category
        // codes that DictApi receives for that tenant.
        dictApi.initDict(targetTenantId, codes);
        return ResponseResult.successResult();
    }

    @Operation(summary = "按分类编码查询值与名称")
    @PostMapping("/getMapByCode")
    public ResponseResult<Map<String, String>> getMapByCode(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                            @RequestParam(name = "onlyEnabledFlag", defaultValue = "true", required = false) boolean onlyEnabledFlag,
                                                            @RequestParam(name = "code") String code,
                                                            @RequestParam(name = "parentId", required = false) Long parentId) {
        // Works like getByCode but returns a map of strings instead of item records, and it
        // accepts an optional parentId.
        return ResponseResult.successResult(dictApi.getMapByCode(tenantId, code, onlyEnabledFlag, parentId));
    }

    @Operation(summary = "按多个分类编码查询条目")
    @PostMapping("/getByCodes")
    public ResponseResult<Map<String, List<DictItemMinVo>>> getByCodes(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                       @RequestParam(name = "onlyEnabledFlag", defaultValue = "true", required = false) boolean onlyEnabledFlag,
                                                                       @RequestBody Collection<String> codes) {
        // The codes arrive in the body, so many categories are fetched in one request. The answer
        // is a map with one list per String key, as DictApi builds it.
        return ResponseResult.successResult(dictApi.getByCodes(tenantId, codes, onlyEnabledFlag));
    }

    @Operation(summary = "条目排序")
    @PutMapping("/sort")
    public ResponseResult<Void> sort(@RequestBody List<Long> ids) {
        // DictApi receives the ids in the order the body lists them. No tenantId is taken.
        dictApi.sort(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "字典树")
    @PostMapping("/dictItemTree")
    public ResponseResult<List<DictItemTreeVo>> dictItemTree(@RequestBody DictItemTreeQueryDto queryDto) {
        // Tenant and other filters travel inside DictItemTreeQueryDto rather than as query
        // parameters.
        return ResponseResult.successResult(dictApi.dictItemTree(queryDto));
    }

    @Operation(summary = "多个字典树")
    @PostMapping("/dictItemTrees")
    public ResponseResult<List<List<DictItemTreeVo>>> dictItemTrees(@RequestBody List<DictItemTreeQueryDto> queryDtos) {
        // Batch form of dictItemTree: a list of query objects goes in and a list of tree lists
        // comes out, in one round trip.
        return ResponseResult.successResult(dictApi.dictItemTrees(queryDtos));
    }
}
