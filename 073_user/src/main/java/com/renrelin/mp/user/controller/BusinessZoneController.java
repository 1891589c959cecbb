/*
 * Exposes business-zone operations over HTTP under /api/businessZone. Each request becomes one
 * call on BusinessZoneApi, and whatever that call returns is wrapped in a ResponseResult success
 * value. The controller keeps no state beyond the injected API, so its endpoints can be called in
 * any order. Any exception thrown by the API passes straight out of the handler without being
 * wrapped.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyBaseDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneListInfoVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/businessZone")
@Tag(name = "businessZone")
public class BusinessZoneController {
    /**
     * Sole collaborator, injected through the single constructor and never reassigned; every
     * handler delegates to it and adds only the response wrapper.
     */
    private final BusinessZoneApi businessZoneApi;

    public BusinessZoneController(BusinessZoneApi businessZoneApi) {
        this.businessZoneApi = businessZoneApi;
    }


    @Operation(summary = "创建业务空间")
    @PostMapping
    public ResponseResult<Long> createBusinessZone(@RequestBody BusinessZoneCreateDto dto) {
        return ResponseResult.successResult(businessZoneApi.createBusinessZone(dto));
    }

    /**
     * The path id and the body are merged by fromBusinessZoneModifyBaseDto, so the id comes from
     * the URL: PUT /api/businessZone/42 passes 42 into the modify DTO.
     */
    @Operation(summary = "修改业务空间")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyBusinessZone(@Parameter(description = "ID") @PathVariable("id") long id,
                                                   @RequestBody BusinessZoneModifyBaseDto dto) {
        businessZoneApi.modifyBusinessZone(BusinessZoneModifyDto.fromBusinessZoneModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    /**
     * A non-numeric segment cannot bind to the primitive long id, so such a GET fails in binding
     * before the API is called.
     */
    @Operation(summary = "获取业务空间")
    @GetMapping("{id}")
    public ResponseResult<BusinessZoneInfoVo> getBusinessZone(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(businessZoneApi.getBusinessZone(id));
    }

    /**
     * The literal path getByCode wins over the {id} pattern in Spring's matching, so GET
     * /api/businessZone/getByCode?tenantId=1&codeName=x reaches this method rather than failing to
     * parse getByCode as an id.
     */
    @Operation(summary = "按编码获取业务空间")
    @GetMapping("getByCode")
    public ResponseResult<BusinessZoneInfoVo> getBusinessZoneByCode(@RequestParam("tenantId") long tenantId, @RequestParam("codeName") String codeName) {
        return ResponseResult.successResult(businessZoneApi.getBusinessZoneByCode(tenantId, codeName));
    }

    @Operation(summary = "查询业务空间")
    @PostMapping("query")
    public ResponseResult<Page<BusinessZoneListInfoVo>> queryBusinessZone(@RequestBody BusinessZonePageDto dto) {
        return ResponseResult.successResult(businessZoneApi.queryBusinessZone(dto));
    }

    /**
     * Takes no parameters; which zones are listed is decided entirely inside the API's no-argument
     * listBusinessZone.
     */
    @Operation(summary = "获取(当前登录租户)所有业务空间")
    @PostMapping("list")
    public ResponseResult<List<BusinessZoneInfoVo>> listBusinessZone() {
        return ResponseResult.successResult(businessZoneApi.listBusinessZone());
    }


    @Operation(summary = "获取租户所有业务空间")
    @PostMapping("list/{tenantId}")
    public ResponseResult<List<BusinessZoneInfoVo>> listBusinessZone(@PathVariable("tenantId") Long tenantId) {
        return ResponseResult.successResult(businessZoneApi.listBusinessZone(tenantId));
    }

    @Operation(summary = "根据空间id集合批量查询空间信息")
    @PostMapping("listByIds")
    ResponseResult<List<BusinessZoneInfoVo>> listByIds(@RequestBody List<Long> ids) {
        // The id list is forwarded as received, with no check here for null, empty or repeated
        // ids.
        return ResponseResult.successResult(businessZoneApi.listByIds(ids));
    }
}
