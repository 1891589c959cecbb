/*
 * Application entry point for flow scripts: create, modify, delete, page and read, each delegating
 * storage to FlowScriptService and converting between dtos, the FlowScript entity and view
 * objects. Unlike the model service, none of these methods declare a transaction, and scripts have
 * no versioning or status rules here.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.script.FlowScriptApi;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;
import com.renrelin.mp.flow.api.script.vo.FlowScriptInfoVo;
import com.renrelin.mp.flow.api.script.vo.FlowScriptListVo;
import com.renrelin.mp.flow.domain.script.entity.FlowScript;
import com.renrelin.mp.flow.domain.script.repository.query.FlowScriptQuery;
import com.renrelin.mp.flow.domain.script.service.FlowScriptService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.validation.annotation.Validated;

@Validated
public class FlowScriptApplicationService implements FlowScriptApi {

    private final FlowScriptService flowScriptService;

    public FlowScriptApplicationService(FlowScriptService flowScriptService) {
        this.flowScriptService = flowScriptService;
    }

    @Override
    public long createFlowScript(FlowScriptCreateDto dto) {
        FlowScript flowScript = FlowScript.fromFlowScriptCreateDto(dto);
        flowScriptService.createScript(flowScript);
        // Returns the id held by the entity after createScript has stored it.
        return flowScript.getId();
    }

    @Override
    public void modifyFlowScript(FlowScriptModifyDto dto) {
        FlowScript flowScript = flowScriptService.getFlowScript(dto.getId());
        // Modify requires an existing script and throws FLOW_SCRIPT_ID_NOT_EXISTED otherwise;
        // update copies the dto onto the loaded entity before it is saved.
        if (flowScript == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_SCRIPT_ID_NOT_EXISTED);
        }
        flowScript.update(dto);
        flowScriptService.modifyScript(flowScript);
    }

    @Override
    public void deleteFlowScript(long id) {
        // No existence check is made here; what happens for an unknown id depends on
        // FlowScriptService.
        flowScriptService.deleteScript(id);
    }

    @Override
    public Page<FlowScriptListVo> queryFlowScript(FlowScriptPageDto dto) {
        FlowScriptQuery flowScriptQuery = FlowScriptQuery.fromFlowScriptPageDto(dto);
        // Same count-first pattern as model paging: zero matches return an empty page numbered 0
        // without running the page query.
        long count = flowScriptService.countScript(flowScriptQuery);
        if ( count < 1) {
            return new Page<>(0,dto.getPageSize(),0L, Collections.emptyList());
        }
        // The page query receives the dto itself, not the query object used for counting.
        List<FlowScript> flowScripts = flowScriptService.pageQueryScript(dto);
        return new Page<>(
                dto.getCurrent(),
                dto.getPageSize(),
                count,
                flowScripts.stream()
                    .map(FlowScript::toFlowScriptListVo)
                    .collect(Collectors.toList())
        );
    }

    @Override
    public FlowScriptInfoVo getFlowScript(long id) {
        FlowScript flowScript = flowScriptService.getFlowScript(id);
        if (flowScript == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_SCRIPT_ID_NOT_EXISTED);
        }

        return flowScript.toFlowScriptInfoVo();
    }
}
