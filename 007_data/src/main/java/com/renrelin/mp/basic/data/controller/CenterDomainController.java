/*
 * Serves center-domain operations under /api/centerDomain by delegating paging, enabling and
 * disabling to the same CenterApi used for centers, and wraps each outcome in a ResponseResult. It
 * uses the same registration condition as CenterController, so both sets of routes appear or
 * disappear together with mp.basic-data.enabled.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/centerDomain")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "centerDomain")
public class CenterDomainController {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final CenterApi centerApi;

    /**
     * The parameter named dataImportApi is a CenterApi and is stored as the centerApi field.
     */
    public CenterDomainController(CenterApi dataImportApi) {
        this.centerApi = dataImportApi;
    }

    @PostMapping("/page")
    @Operation(summary = "分页获取中心领域")
    public ResponseResult<Page<CenterDomainVo>> page(@RequestBody CenterDomainQueryDto dto) {
        logger.info("call CenterDomainController.page");
        return ResponseResult.successResult(centerApi.pageCenterDomain(dto));
    }


    @PutMapping("/enable/{id}")
    @Operation(summary = "启用")
    public ResponseResult<Void> enable(@PathVariable("id") Long id) {
        centerApi.enableCenterDomain(id);
        return ResponseResult.successResult();
    }

    @PutMapping("/disable/{id}")
    @Operation(summary = "禁用")
    public ResponseResult<Void> disable(@PathVariable("id") Long id) {
        centerApi.disableCenterDomain(id);
        return ResponseResult.successResult();
    }


}
