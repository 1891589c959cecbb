/*
 * Exposes one POST endpoint under /api/dataAuth/function that pages through data auth functions:
 * the request body goes straight to DataAuthFunctionApi and the returned page is wrapped in a
 * success ResponseResult.
 */
package com.renrelin.mp.bbc.data.auth.controller;

import com.renrelin.mp.bbc.data.auth.api.DataAuthFunctionApi;
import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthFunctionPageDto;
import com.renrelin.mp.bbc.data.auth.api.data.vo.DataAuthFunctionVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/dataAuth/function")
@Tag(name = "DataAuthFunction")
@Validated
public class DataAuthFunctionController {

    /**
     * Set once through the constructor; the controller holds no other state.
     */
    private final DataAuthFunctionApi dataAuthFunctionApi;

    public DataAuthFunctionController(DataAuthFunctionApi dataAuthFunctionApi) {
        this.dataAuthFunctionApi = dataAuthFunctionApi;
    }


    /**
     * The mapping has no leading slash but still resolves to /api/dataAuth/function/page, and the
     * paging filters are read from the JSON body.
     */
    @Operation(summary = "列表")
    @PostMapping("page")
    public ResponseResult<Page<DataAuthFunctionVo>> queryByPage(@RequestBody DataAuthFunctionPageDto request) {
        return ResponseResult.successResult(dataAuthFunctionApi.queryByPage(request));
    }

}
