/*
 * Exposes POST /api/officeView/convert, which passes a JSON OfficeConvertParamDto to the injected
 * OfficeViewApi and returns its result wrapped in ResponseResult. The controller is registered
 * only when mp.file.enabled is true or missing.
 */
package com.renrelin.mp.file.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.file.api.office.OfficeViewApi;
import com.renrelin.mp.file.api.office.dto.OfficeConvertParamDto;
import com.renrelin.mp.file.api.office.vo.OfficeConvertResultVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/officeView")
@ConditionalOnProperty(prefix = "mp.file", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "officeView")
public class OfficeViewController {

    private final OfficeViewApi api;

    public OfficeViewController(OfficeViewApi api) {
        this.api = api;
    }

    @Operation(summary = "文件转换")
    @PostMapping("/convert")
    public ResponseResult<OfficeConvertResultVo> convert(@RequestBody OfficeConvertParamDto dto) {
        // No checks or conversion happen here; the API's result is wrapped as is, and any
        // exception it throws propagates to the caller.
        return ResponseResult.successResult(api.convert(dto));
    }
}
