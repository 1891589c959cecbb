/*
 * Exposes the factory over HTTP as POST URL_PATH + "/generate", the same path the Feign client
 * calls, so one service can answer another's reference code requests. The request body is
 * validated and passed to ReferenceCodeFactory.build, and the result is wrapped in a success
 * response. Exceptions from build are not caught here.
 */
package com.renrelin.mp.bbc.code.maker.generate;

import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeGenerateDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(ReferenceCodeGenerateFeignClient.URL_PATH)
@Tag(name = "ReferenceCodeGenerateController")
public class ReferenceCodeGenerateController {

    private final ReferenceCodeFactory referenceCodeFactory;

    public ReferenceCodeGenerateController(ReferenceCodeFactory referenceCodeFactory) {
        this.referenceCodeFactory = referenceCodeFactory;
    }

    @PostMapping("/generate")
    public ResponseResult<List<ReferenceCodeValue>> generate(@RequestBody @Valid ReferenceCodeGenerateDto dto) {
        return ResponseResult.successResult(referenceCodeFactory.build(dto));
    }
}
