/*
 * Declares the remote calls for business objects under /api/businessObject: create, paged query,
 * fetch, modify and delete, plus binding and unbinding entity codes. Feign builds the
 * implementation, and MetadataConfiguration wraps it in BusinessObjectMetadataService. Each call
 * returns a ResponseResult envelope.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 业务对象的FeignClient
 *
 */
@FeignClient(contextId = "BusinessObjectClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/businessObject")
public interface BusinessObjectClient {
    @PostMapping("/")
    ResponseResult<Long> create(@RequestBody BusinessObjectCreateDto create);

    @PostMapping("/page")
    ResponseResult<Page<BusinessObjectListVo>> page(@RequestBody BusinessObjectQueryDto query);

    /**
     * Path variables are named explicitly because Feign resolves each placeholder from the
     * annotation value, not from the Java parameter name.
     */
    @GetMapping("/{id}")
    ResponseResult<BusinessObjectFullVo> get(@PathVariable("id") Long id);

    @PutMapping("/{id}")
    ResponseResult<Void> modifyBusinessObject(@PathVariable("id") Long id, @RequestBody BusinessObjectModifyDto modify);

    /**
     * The entity code travels as a path segment, so it is URL-encoded into the path rather than
     * sent in a body.
     */
    @DeleteMapping("/deleteEntityBinding/{businessObjectId}/{entityCode}")
    ResponseResult<Void> deleteEntityBinding(@PathVariable("businessObjectId") Long businessObjectId, @PathVariable("entityCode") String entityCode);

    @DeleteMapping("/{id}")
    ResponseResult<Void> deleteBusinessObject(@PathVariable("id") Long id);

    /**
     * The id is a primitive long, so callers cannot pass null here, unlike the Long ids in the
     * other calls. The entity codes go as a JSON set body, so duplicate codes are collapsed before
     * sending.
     */
    @PostMapping("/bindEntities/{businessObjectId}")
    ResponseResult<Void> bindEntities(@PathVariable("businessObjectId") long businessObjectId, @RequestBody Set<String> entityCodes);
}
