/*
 * Declares the Feign calls to the business-line endpoints of the user-center service under
 * /api/businessLine. They manage business lines and their reporting rules: create, update, delete,
 * paged queries, imports, batch updates and lookups of who reports to whom. The service name and
 * contextId work as in the other clients, and all calls except the last return a ResponseResult.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineCreateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLinePageDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingBatchUpdateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingCreateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingPageDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineReportingUpdateDto;
import com.renrelin.mp.user.api.businessline.dto.BusinessLineUpdateDto;
import com.renrelin.mp.user.api.businessline.vo.BusinessLineListVo;
import com.renrelin.mp.user.api.businessline.vo.BusinessLineReportVo;
import com.renrelin.mp.user.api.businessline.vo.BusinessLineReportingListVo;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 业务线
 *
 */
@FeignClient(contextId = "BusinessLineClient", value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/businessLine")
public interface BusinessLineClient {
    /**
     * The Operation annotation only adds an OpenAPI summary. Feign builds the request from the
     * mapping annotations alone, here a POST of the create dto to /api/businessLine that returns
     * the new id.
     */
    @Operation(summary = "新增业务线")
    @PostMapping
    ResponseResult<Long> createBusinessLine(@RequestBody BusinessLineCreateDto createDto);

    @Operation(summary = "更新业务线")
    @PutMapping
    ResponseResult<Long> updateBusinessLine(@RequestBody BusinessLineUpdateDto updateDto);

    /**
     * The path variable is named businessId, so deleteBusinessLine(5L) sends DELETE
     * /api/businessLine/5.
     */
    @Operation(summary = "删除业务线")
    @DeleteMapping("/{businessId}")
    ResponseResult<Void> deleteBusinessLine(@PathVariable("businessId") Long businessId);

    @Operation(summary = "删除汇报规则")
    @DeleteMapping("/reporting/{reportingId}")
    ResponseResult<Void> deleteBusinessLineReporting(@PathVariable("reportingId") Long reportingId);

    @Operation(summary = "查询业务线")
    @PostMapping("/query")
    ResponseResult<Page<BusinessLineListVo>> queryBusinessLine(@RequestBody BusinessLinePageDto businessLinePageDto);

    @Operation(summary = "新增汇报规则")
    @PostMapping("/reporting")
    ResponseResult<Long> createBusinessLineReporting(@RequestBody BusinessLineReportingCreateDto createDto);

    @Operation(summary = "更新汇报规则")
    @PutMapping("/reporting")
    ResponseResult<Long> updateBusinessLineReporting(@RequestBody BusinessLineReportingUpdateDto updateDto);

    /**
     * Takes no arguments, so this POST to /reporting/import carries no body or query parameters.
     */
    @Operation(summary = "导入汇报规则")
    @PostMapping("/reporting/import")
    ResponseResult<Void> importBusinessLineReporting();

    @Operation(summary = "查询汇报规则")
    @PostMapping("/reporting/query")
    ResponseResult<Page<BusinessLineReportingListVo>> queryBusinessLineReporting(@RequestBody BusinessLineReportingPageDto queryDto);

    @Operation(summary = "查询向我汇报的")
    @GetMapping("/reported")
    ResponseResult<List<BusinessLineReportVo>> getReported();

    @Operation(summary = "查询我汇报的")
    @GetMapping("/reportTo")
    ResponseResult<List<BusinessLineReportVo>> getReportTo();

    /**
     * Unlike the reporting import, this call sends an uploaded file under the parameter name file
     * and gets back a Long in the result.
     */
    @Operation(summary = "导入业务线")
    @PostMapping("/import")
    ResponseResult<Long> importBusinessLine(@RequestParam("file") MultipartFile file);

    /**
     * Returns a String inside the result, rather than the Long that the single-rule update
     * returns.
     */
    @Operation(summary = "批量更新汇报规则")
    @PostMapping("/reporting/batch")
    ResponseResult<String> batchUpdateBusinessLineReporting(@RequestBody BusinessLineReportingBatchUpdateDto batchUpdateDto);

    /**
     * This is the only method in this client whose return is a bare List<Long> with no
     * ResponseResult, so the body is decoded straight from a JSON array. All four values travel as
     * query parameters on a GET to /api/businessLine/reporting/reportedQuery. For example,
     * lineCode L1, reporterId 7, userIdType 1 and reporterOrgUnitId 3 become lineCode=L1,
     * reporterId=7, userIdType=1 and reporterOrgUnitId=3.
     */
    @Operation(summary = "根据业务线、汇报人查被汇报人")
    @GetMapping("/reporting/reportedQuery")
    List<Long> findReportedUserIdsByBusinessLine(@RequestParam("lineCode") String lineCode,
                                                 @RequestParam("reporterId") Long reporterId,
                                                 @RequestParam("userIdType") Integer userIdType,
                                                 @RequestParam("reporterOrgUnitId") Long reporterOrgUnitId);
}
