/*
 * Exposes center records over HTTP under /api/center, turning each request into one call on the
 * injected CenterApi and wrapping the outcome in a ResponseResult success envelope. Path
 * variables, query parameters and JSON bodies are passed through as received. The only request
 * shaping is in modify, which copies the path id into the body DTO. Apart from the shared
 * CenterApi and logger, no state is kept between requests, and no call order is required.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDetailVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterSimpleVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVoWithPassword;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring registers this controller when mp.basic-data.enabled equals "true" or is absent; setting
 * it to false, for example, leaves every /api/center route unmapped.
 */
@RestController
@RequestMapping("/api/center")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "center")
public class CenterController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The single collaborator for every endpoint, supplied through the constructor and fixed for
     * the bean's lifetime.
     */
    private final CenterApi centerApi;

    public CenterController(CenterApi centerApi) {
        this.centerApi = centerApi;
    }

    @GetMapping("/list")
    @Operation(summary = "获取中心列表")
    public ResponseResult<List<CenterVo>> list(@RequestParam(name = "status", required = false) BasicStatus status) {
        logger.info("call CenterController.list");
        return ResponseResult.successResult(centerApi.listCenter(status));
    }

    @GetMapping("/{id}")
    @Operation(summary = "根据id获取中心信息")
    public ResponseResult<CenterVo> queryById(@PathVariable("id") Long id) {
        return ResponseResult.successResult(centerApi.queryById(id));
    }

    @GetMapping("/getByCodeWithPassword/{code}")
    @Operation(summary = "根据编码获取中心信息(含数据源密码)")
    public ResponseResult<CenterVoWithPassword> getByCodeWithPassword(@PathVariable("code") String code) {
        return ResponseResult.successResult(centerApi.getByCodeWithPassword(code));
    }

    @GetMapping("/detail/{id}")
    @Operation(summary = "详细信息")
    public ResponseResult<CenterDetailVo> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(centerApi.detail(id));
    }


    @PostMapping("/page")
    @Operation(summary = "中心分页查询")
    @EnableExport
    public ResponseResult<Page<CenterSimpleVo>> pageCenter(@RequestBody CenterQueryDto dto) {
        return ResponseResult.successResult(centerApi.pageCenter(dto));
    }

    @PostMapping("/create")
    @Operation(summary = "创建")
    public ResponseResult<Long> create(@RequestBody CenterCreateDto dto) {
        return ResponseResult.successResult(centerApi.create(dto));
    }

    @PutMapping("/modify/{id}")
    @Operation(summary = "修改")
    public ResponseResult<Long> modify(@PathVariable("id") Long id, @RequestBody CenterModifyDto dto) {
        dto.setId(id);
        centerApi.modify(dto);
        return ResponseResult.successResult();
    }

    @PutMapping("/enable/{id}")
    @Operation(summary = "启用")
    public ResponseResult<Void> enable(@PathVariable("id") Long id) {
        centerApi.enable(id);
        return ResponseResult.successResult();
    }

    @PutMapping("/disable/{id}")
    @Operation(summary = "禁用")
    public ResponseResult<Void> disable(@PathVariable("id") Long id) {
        centerApi.disable(id);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "删除")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        centerApi.delete(id);
        return ResponseResult.successResult();
    }

    @GetMapping("/listAllDataSourceType")
    @Operation(summary = "列出所有数据源类型")
    public ResponseResult<List<DataSourceType>> listAllDataSourceType() {
        // Takes no request input and returns the DataSourceType list reported by the API.
        return ResponseResult.successResult(centerApi.listAllDataSourceType());
    }
}
