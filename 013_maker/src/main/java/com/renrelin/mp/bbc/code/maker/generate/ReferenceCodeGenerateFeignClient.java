/*
 * The remote contract for reference code generation; ReferenceCodeFactory builds one instance of
 * it per target service at runtime.
 */
package com.renrelin.mp.bbc.code.maker.generate;

import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeGenerateDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(path = ReferenceCodeGenerateFeignClient.URL_PATH)
public interface ReferenceCodeGenerateFeignClient {
    /**
     * Shared by the controller mapping and the client builder, so changing it moves both ends
     * together.
     */
    String URL_PATH = "/api/referenceCodeGenerate";

    @PostMapping("/generate")
    ResponseResult<List<ReferenceCodeValue>> generate(@RequestBody @Valid ReferenceCodeGenerateDto generateDto);
}
