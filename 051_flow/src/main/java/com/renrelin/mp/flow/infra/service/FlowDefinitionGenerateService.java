/*
 * Contract that turns a flow model and its project into a process definition string.
 */
package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;

public interface FlowDefinitionGenerateService {

    String generate(FlowModel flowModel, FlowProject flowProject);

    /**
     * The default returns an empty string; implementations may override it per node key.
     */
    default String buildAssigneeCollectionExpression(ApprovalNodeConfigDto approvalNodeConfig, String nodeKey) {
        return "";
    }
}
