/*
 * View object that pairs the function definitions, as lists keyed by string, with the list of
 * global variable definitions. Both are plain mutable fields that are set and read through the
 * accessors below.
 */
package com.renrelin.mp.flow.api.function.vo;

import com.renrelin.mp.flow.api.function.dto.FlowFunctionDto;
import com.renrelin.mp.flow.api.function.dto.FlowFunctionParamDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

@Schema(title = "流程函数VO")
public class FlowFunctionVo {

    /**
     * This field is package-private rather than private, so code in the same package can read or
     * replace it without going through the accessors.
     */
    @Schema(title = "流程函数定义")
    Map<String, List<FlowFunctionDto>> functionMap;

    @Schema(title = "全局变量定义")
    private List<FlowFunctionParamDto> globalVariables;

    public Map<String, List<FlowFunctionDto>> getFunctionMap() {
        return functionMap;
    }

    public void setFunctionMap(Map<String, List<FlowFunctionDto>> functionMap) {
        this.functionMap = functionMap;
    }

    public List<FlowFunctionParamDto> getGlobalVariables() {
        return globalVariables;
    }

    public void setGlobalVariables(List<FlowFunctionParamDto> globalVariables) {
        this.globalVariables = globalVariables;
    }
}
