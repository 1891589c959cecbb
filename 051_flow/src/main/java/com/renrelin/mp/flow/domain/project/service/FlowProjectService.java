/*
 * Stores flow projects and moves them between draft, enabled and disabled states, handing
 * persistence to the repository. Versions of one project are linked through a shared first-version
 * id, and the status operations check state on a light status-only projection. Release is the main
 * path. It requires a draft, releases the linked model if that is still a draft, marks the
 * condition matrices the approval nodes use, and generates and deploys a definition with the
 * model's decoded image. It then records the engine's definition id and version, updates the
 * version chain and saves the project as enabled.
 */
package com.renrelin.mp.flow.domain.project.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.domain.condition.service.ConditionMatrixService;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.model.service.FlowModelService;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.entity.FlowProjectForStatus;
import com.renrelin.mp.flow.domain.project.entity.SimpleFlowProject;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectRepository;
import com.renrelin.mp.flow.domain.project.repository.query.FlowProjectQuery;
import com.renrelin.mp.flow.domain.project.repository.query.SimpleFlowProjectQuery;
import com.renrelin.mp.flow.infra.dto.DeployResult;
import com.renrelin.mp.flow.infra.service.FlowDefinitionGenerateService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import io.seata.common.util.CollectionUtils;

import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FlowProjectService {

    /**
     * The two prefixes mark an image string that still carries a header before its first comma;
     * for example "data:image/png;base64,AAAA" becomes "AAAA" before decoding.
     */
    private static final String IMAGE_BASE64_DATA_PREFIX = "data:";

    private static final String IMAGE_BASE64_TYPE_PREFIX = "image/";

    private final FlowProjectRepository flowProjectRepository;

    private final FlowModelService flowModelService;

    private final FlowDefinitionGenerateService flowDefinitionGenerateService;

    private final FlowEngineService flowEngineService;

    private final ConditionMatrixService conditionMatrixService;

    public FlowProjectService(FlowProjectRepository flowProjectRepository, FlowModelService flowModelService,
                              FlowDefinitionGenerateService flowDefinitionGenerateService, FlowEngineService flowEngineService,
                              ConditionMatrixService conditionMatrixService) {
        this.flowProjectRepository = flowProjectRepository;
        this.flowModelService = flowModelService;
        this.flowDefinitionGenerateService = flowDefinitionGenerateService;
        this.flowEngineService = flowEngineService;
        this.conditionMatrixService = conditionMatrixService;
    }

    public void createFlowProject(FlowProject flowProject, boolean forceCreate) {
        // The uniqueness check runs only when the caller does not force creation and the project
        // has no base project id, so projects created from a base skip it.
        if (!forceCreate && CodeUtils.isEmptyId(flowProject.getBaseProjectId())
            && checkCodeExisted(flowProject.getCodeName())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_CODE_ALREADY_EXISTED);
        }

        flowProjectRepository.save(flowProject);
    }

    public boolean checkCodeExisted(String codeName) {
        return flowProjectRepository.countByCodeName(codeName) > 0;
    }

    public boolean checkUsedModel(Long flowModelId) {
        return flowProjectRepository.countByFlowModelId(flowModelId) > 0;
    }

    public FlowProject getFlowProject(long id) {
        return flowProjectRepository.findOne(id);
    }

    /**
     * Fetches a one-row page (page 0, size 1), so the result is the first row in the repository's
     * ordering, or null when nothing matches; the one-argument query keeps whatever status filter
     * its constructor sets.
     */
    public FlowProject getLastEnabledVersionFlowProject(String codeName) {
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(0);
        pageParam.setPageSize(1);
        List<FlowProject> list = flowProjectRepository.search(new FlowProjectQuery(codeName), pageParam);
        return list.isEmpty() ? null : list.get(0);
    }

    public FlowProject getLastVersionFlowProject(String codeName) {
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(0);
        pageParam.setPageSize(1);
        FlowProjectQuery query = new FlowProjectQuery(codeName);
        // Clearing the status lifts the default filter, so drafts and other states are also
        // candidates for the latest version.
        query.setStatus(null);
        List<FlowProject> list = flowProjectRepository.search(query, pageParam);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same single-row lookup, narrowed by both code and version; returns null when no row matches.
     */
    public FlowProject getEnabledFlowProject(String codeName, Integer version) {
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(0);
        pageParam.setPageSize(1);
        List<FlowProject> list = flowProjectRepository.search(new FlowProjectQuery(codeName, version), pageParam);
        return list.isEmpty() ? null : list.get(0);
    }

    public void modifyFlowProject(FlowProject flowProject) {
        // Writes the whole entity back under its own id.
        flowProjectRepository.updateById(flowProject, flowProject.getId());
    }

    public List<SimpleFlowProject> pageQueryFlowProject(SimpleFlowProjectQuery query, PageParam pageParam) {
        return flowProjectRepository.searchSimple(query, pageParam);
    }

    public List<SimpleFlowProject> listFlowProject(SimpleFlowProjectQuery query) {
        return flowProjectRepository.searchSimpleNoPage(query);
    }

    public long countFlowProject(SimpleFlowProjectQuery query) {
        return flowProjectRepository.countSimple(query);
    }

    public void releaseFlowProject(FlowProject flowProject) {
        // Only drafts can be released; any other status is rejected before anything is changed.
        if (!FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.RELEASED_PROJECT_NOT_ALLOW_ACTION);
        }

        // 1.发布关联的流程模型
        FlowModel flowModel = flowModelService.getFlowModel(flowProject.getFlowModelId());
        // The model is released only while it is still a draft, so a model that is already
        // released is not released again.
        if (FlowModelStatus.DRAFT.equals(flowModel.getStatus())) {
            flowModelService.releaseFlowModel(flowModel);
        }

        // 1-1. 更新该流程使用的矩阵的引用标记
        NodesConfigDto nodesConfigDto = JSON.parseObject(flowProject.getNodeConfigs(), NodesConfigDto.class);
        if (nodesConfigDto.getApprovalNodes() != null) {
            Set<Long> matrixIds = nodesConfigDto.getApprovalNodes().stream()
                    .filter(dto -> Boolean.TRUE.equals(dto.getUseConditionMatrix()) && dto.getConditionMatrixId() != null)
                    .map(ApprovalNodeConfigDto::getConditionMatrixId)
                    .collect(Collectors.toSet());
            conditionMatrixService.markUsed(matrixIds);
        }

        // 2.生成工作流文档
        String definition = flowDefinitionGenerateService.generate(flowModel, flowProject);

        // 3.部署工作流文档
        String imageBase64 = flowModel.getImageBase64();
        // The check looks only at the start of the string, and everything up to and including the
        // first comma is dropped; a string with neither prefix is decoded as it is.
        if (imageBase64.startsWith(IMAGE_BASE64_DATA_PREFIX) || imageBase64.startsWith(IMAGE_BASE64_TYPE_PREFIX)) {
            imageBase64 = imageBase64.substring(imageBase64.indexOf(",") + 1);
        }
        // An invalid Base64 payload makes decode throw IllegalArgumentException before deploy is
        // called.
        DeployResult deployResult = flowEngineService.deploy(flowProject, definition,
            Base64.getDecoder().decode(imageBase64));

        // These engine values stay only in memory until the single update at the end of this
        // method.
        flowProject.setDefinitionId(deployResult.getDefinitionId());
        flowProject.setVersionNo(deployResult.getVersionNo());

        // An empty first-version id means this is the chain's first release, so the project
        // becomes its own chain head.
        if (CodeUtils.isEmptyId(flowProject.getFirstVersionId())) {
            flowProject.setFirstVersionId(flowProject.getId());
        } else {
            // 4.禁用该链的所有历史流程
            flowProjectRepository.disableAll(flowProject.getFirstVersionId());
            // The current name and description are spread to the chain through its first-version
            // id; the next call also passes the model's category.
            flowProjectRepository.updateReleasedInfoField(flowProject.getFirstVersionId(), flowProject.getName(), flowProject.getDescription());
            flowProjectRepository.updateReleasedModelInfoField(flowProject.getFirstVersionId(), flowModel.getFlowCategoryId(), flowProject.getName(), flowProject.getDescription());
        }

        // 5.状态转换
        flowProject.setStatus(FlowProjectStatus.ENABLED);
        flowProjectRepository.updateById(flowProject, flowProject.getId());
    }

    /**
     * Not found and draft are errors. Only a disabled version changes: the chain is disabled
     * through its first-version id first, and then this id is set to enabled. An already enabled
     * version is left as it is.
     */
    public void enableFlowProject(long id) {
        FlowProjectForStatus flowProject = flowProjectRepository.getFlowProjectForStatus(id);
        if (flowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }

        if (FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.DRAFT_PROJECT_NOT_ALLOW_ACTION);
        }

        if (FlowProjectStatus.DISABLED.equals(flowProject.getStatus())) {
            flowProjectRepository.disableAll(flowProject.getFirstVersionId());
            flowProjectRepository.updateStatus(id, FlowProjectStatus.ENABLED);
        }
    }

    /**
     * Not found and draft are errors; only an enabled version becomes disabled, and a disabled one
     * is left as it is.
     */
    public void disableFlowProject(long id) {
        FlowProjectForStatus flowProject = flowProjectRepository.getFlowProjectForStatus(id);
        if (flowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }

        if (FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.DRAFT_PROJECT_NOT_ALLOW_ACTION);
        }

        if (FlowProjectStatus.ENABLED.equals(flowProject.getStatus())) {
            flowProjectRepository.updateStatus(id, FlowProjectStatus.DISABLED);
        }
    }

    /**
     * Only drafts can be deleted; a missing id or any other status throws.
     */
    public void deleteFlowProject(long id) {
        FlowProjectForStatus flowProject = flowProjectRepository.getFlowProjectForStatus(id);
        if (flowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }

        if (FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            flowProjectRepository.delete(id);
        } else {
            throw new BaseI18nException(FlowErrorCode.RELEASED_PROJECT_NOT_ALLOW_ACTION);
        }
    }

    /**
     * 批量查询
     */
    public List<FlowProject> batchGetFlowProject(Collection<Long> ids) {
        // An empty id collection returns an immutable empty list without querying.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return flowProjectRepository.findByIdIn(ids);
    }

    public List<IdNameVo> listEnabledFirstVersion(long tenantId) {
        return flowProjectRepository.listEnabledFirstVersion(tenantId);
    }

    public FlowProject findDraftOrEnabled(String codeName) {
        List<FlowProject> list = flowProjectRepository.findDraftOrEnabled(codeName);
        if (list.isEmpty()) {
            return null;
        }
        // Prefers a draft over any other row the repository returns; with no draft it takes the
        // first row. Example: [ENABLED v2, DRAFT v3] gives v3.
        return list.stream().filter(p -> FlowProjectStatus.DRAFT.equals(p.getStatus())).findFirst().orElseGet(() -> list.get(0));
    }
}
