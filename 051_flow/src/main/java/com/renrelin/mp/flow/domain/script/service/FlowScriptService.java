/*
 * Domain service that forwards flow script create, update, paged search, count, delete and single
 * lookup to the repository. Only creation adds a rule: a script's code name must be unique within
 * the tenant of the current request, and this is checked before the save.
 */
package com.renrelin.mp.flow.domain.script.service;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;
import com.renrelin.mp.flow.domain.script.entity.FlowScript;
import com.renrelin.mp.flow.domain.script.repository.FlowScriptRepository;
import com.renrelin.mp.flow.domain.script.repository.query.FlowScriptQuery;

import java.util.List;

public class FlowScriptService {

    private final FlowScriptRepository flowScriptRepository;

    public FlowScriptService(FlowScriptRepository flowScriptRepository) {
        this.flowScriptRepository = flowScriptRepository;
    }

    public void createScript(FlowScript flowScript) {
        // The tenant id is taken from the request context, not from the script. A count above zero
        // throws the already-existed error, so save is never reached for a duplicate.
        if (flowScriptRepository.countByCodeNameAndTenantId(flowScript.getCodeName(), ServiceContext.getContext().getRequestTenantId()) > 0) {
            throw new BaseI18nException(FlowErrorCode.FLOW_SCRIPT_CODE_ALREADY_EXISTED);
        }
        flowScriptRepository.save(flowScript);
    }

    public void modifyScript(FlowScript flowScript) {
        // The id for the update is read from the entity itself, so the caller must set it before
        // calling.
        flowScriptRepository.updateById(flowScript, flowScript.getId());
    }

    public List<FlowScript> pageQueryScript(FlowScriptPageDto flowScriptPageDto) {
        // The same DTO is passed twice: once converted into filters and ordering, and once as the
        // page parameter itself.
        return flowScriptRepository.searchFlowScript(FlowScriptQuery.fromFlowScriptPageDto(flowScriptPageDto), flowScriptPageDto);
    }

    /**
     * Takes a ready-built query, so to get a total that matches pageQueryScript, build it from the
     * same DTO with FlowScriptQuery.fromFlowScriptPageDto.
     */
    public long countScript(FlowScriptQuery query) {
        return flowScriptRepository.countFlowScript(query);
    }

    public void deleteScript(long flowScriptId) {
        flowScriptRepository.delete(flowScriptId);
    }

    public FlowScript getFlowScript(long flowScriptId) {
        return flowScriptRepository.findOne(flowScriptId);
    }

}
