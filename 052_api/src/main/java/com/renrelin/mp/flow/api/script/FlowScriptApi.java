/*
 * Contract for managing flow scripts. Create returns the new script's id as a long, and modify
 * takes a DTO that carries the id with the new values. Delete and get take an id, and query
 * returns one page of list rows. @Valid marks each DTO argument for Jakarta Bean Validation.
 */
package com.renrelin.mp.flow.api.script;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;
import com.renrelin.mp.flow.api.script.vo.FlowScriptInfoVo;
import com.renrelin.mp.flow.api.script.vo.FlowScriptListVo;

import jakarta.validation.Valid;

public interface FlowScriptApi {

    long createFlowScript(@Valid FlowScriptCreateDto scriptCreateDto);

    void modifyFlowScript(@Valid FlowScriptModifyDto scriptModifyDto);

    void deleteFlowScript(long id);

    Page<FlowScriptListVo> queryFlowScript(@Valid FlowScriptPageDto scriptQueryDto);

    FlowScriptInfoVo getFlowScript(long id);

}
