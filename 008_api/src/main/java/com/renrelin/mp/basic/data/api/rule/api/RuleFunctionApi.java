package com.renrelin.mp.basic.data.api.rule.api;

import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleFunctionRespDto;

import java.util.List;

/**
 * 规则函数接口
 *
 */
public interface RuleFunctionApi {
    /**
     * 查询规则函数
     */
    List<RuleFunctionRespDto> listFunctions();
}
