package com.renrelin.mp.bbc.code.maker.feign;

import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @ClassName : CodeRuleFeignClient.java
 * @Description:编码规则服务客户端
 */
@FeignClient(contextId = "CodeRuleFeignClient", value = "${mp.code-rule.server-name:mdm-dm-server}", path = "/api/code/rule")
public interface CodeRuleFeignClient {

    /**
     * 根据实体编码查询实体含有的所有编码规则
     *
     * @param entityCode 实体编码
     * @return key：字段编码
     */
    @GetMapping("/queryByEntityCode")
    @Operation(summary = "通过实体编码查询,key是字段编码")
    ResponseResult<Map<String, CodeRuleDto>> queryByEntityCode(@RequestParam("entityCode") String entityCode);

}
