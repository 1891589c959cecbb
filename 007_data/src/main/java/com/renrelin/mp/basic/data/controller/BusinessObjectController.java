/*
 * Exposes business-object metadata under /api/businessObject: creating, paging, reading, modifying
 * and deleting business objects, and binding or unbinding entities referenced by code. Every
 * handler makes one call on BusinessObjectMetadataApi. Handlers whose call returns a value wrap it
 * in ResponseResult.successResult, and the rest return an empty success result. Exceptions from
 * the api propagate uncaught.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.metadata.BusinessObjectMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 业务对象
 * </p>
 *
 */
@RestController
@RequestMapping("/api/businessObject")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "businessObject")
public class BusinessObjectController {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Sole collaborator; all handlers delegate to it.
     */
    private final BusinessObjectMetadataApi metadataApi;

    public BusinessObjectController(BusinessObjectMetadataApi metadataApi) {
        this.metadataApi = metadataApi;
    }

    /**
     * The class prefix joined with "/" gives /api/businessObject/, trailing slash included.
     */
    @PostMapping("/")
    @Operation(summary = "业务对象创建")
    public ResponseResult<Long> create(@RequestBody BusinessObjectCreateDto dto) {
        return ResponseResult.successResult(metadataApi.createBusinessObject(dto));
    }

    /**
     * Paging returns the list VO, while get below returns the fuller VO for a single object.
     */
    @PostMapping("/page")
    @Operation(summary = "业务对象分页查询")
    public ResponseResult<Page<BusinessObjectListVo>> page(@RequestBody BusinessObjectQueryDto dto) {
        return ResponseResult.successResult(metadataApi.pageBusinessObject(dto));
    }

    @GetMapping("/{id}")
    @Operation(summary = "获取业务对象详情")
    public ResponseResult<BusinessObjectFullVo> get(@PathVariable("id") Long id) {
        return ResponseResult.successResult(metadataApi.getBusinessObject(id));
    }

    @PutMapping("/{id}")
    @Operation(summary = "修改业务对象")
    public ResponseResult<Void> modifyBusinessObject(@PathVariable("id") Long id, @RequestBody BusinessObjectModifyDto dto) {
        metadataApi.modifyBusinessObject(id, dto);
        return ResponseResult.successResult();
    }

    /**
     * Three path segments keep this apart from DELETE /{id}. The entity code travels as a path
     * segment, so it must fit in a single URL segment.
     */
    @DeleteMapping("/deleteEntityBinding/{businessObjectId}/{entityCode}")
    @Operation(summary = "删除实体绑定")
    public ResponseResult<Void> deleteEntityBinding(@PathVariable("businessObjectId") Long businessObjectId, @PathVariable("entityCode") String entityCode) {
        metadataApi.deleteEntityBinding(businessObjectId, entityCode);
        return ResponseResult.successResult();
    }

    /**
     * The id must convert to Long; a non-numeric segment is rejected before the api is called.
     */
    @DeleteMapping("/{id}")
    @Operation(summary = "删除业务对象")
    public ResponseResult<Void> deleteBusinessObject(@PathVariable("id") Long id) {
        metadataApi.deleteBusinessObject(id);
        return ResponseResult.successResult();
    }

    /**
     * The JSON array body is read into a Set, so duplicates collapse before the api sees them:
     * ["order", "order", "item"] arrives as two codes. The id is a primitive long, so the path
     * segment must be a valid number.
     */
    @PostMapping("/bindEntities/{businessObjectId}")
    @Operation(summary = "业务对象绑定实体")
    public ResponseResult<Void> bindEntities(@PathVariable("businessObjectId") long businessObjectId, @RequestBody Set<String> entityCodes) {
        metadataApi.bindEntities(businessObjectId, entityCodes);
        return ResponseResult.successResult();
    }
}
