/*
 * Lists the rule functions defined by RuleFunctionEnum as response DTOs, copying code, name,
 * description and demo. There is one DTO per constant, in declaration order. No storage is read,
 * so the result changes only when the enum does.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.rule.api.RuleFunctionApi;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleFunctionRespDto;
import com.renrelin.mp.basic.data.api.rule.enums.RuleFunctionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则函数应用服务
 */
public class RuleFunctionApplicationService implements RuleFunctionApi {

    /**
     * 查询所有规则函数
     * @return
     */
    @Override
    public List<RuleFunctionRespDto> listFunctions() {
        List<RuleFunctionRespDto> functions = new ArrayList<>();
        for (RuleFunctionEnum ruleFunction : RuleFunctionEnum.values()) {
            RuleFunctionRespDto functionRespDto = new RuleFunctionRespDto();
            functionRespDto.setCode(ruleFunction.getCode());
            functionRespDto.setName(ruleFunction.getName());
            functionRespDto.setDescription(ruleFunction.getDescription());
            functionRespDto.setDemo(ruleFunction.getDemo());
            functions.add(functionRespDto);
        }
        return functions;
    }
}
