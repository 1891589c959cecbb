/*
 * Contract for loading the methods marked as flow functions, as lists keyed by string, and for
 * building their view object.
 */
package com.renrelin.mp.flow.api.function;

import com.renrelin.mp.flow.api.function.dto.FlowFunctionDto;
import com.renrelin.mp.flow.api.function.vo.FlowFunctionVo;

import java.util.List;
import java.util.Map;

/**
 * 流程函数注解标记的 function 方法加载
 */
public interface FlowFunctionApi {

    Map<String, List<FlowFunctionDto>> loadRegisteredFunctions();

    FlowFunctionVo getFunctionVo();

}
