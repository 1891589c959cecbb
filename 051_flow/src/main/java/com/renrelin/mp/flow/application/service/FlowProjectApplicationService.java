/*
 * Manages flow projects (approval-flow configurations bound to a flow model): creating, editing,
 * versioning, releasing, enabling, disabling and deleting them, moving them between environments,
 * answering form-field queries and dry-running a design. Edits keep a rule: a never-released
 * project may change its code, a released one may not, and a non-draft version is never edited in
 * place but copied into a new draft record. Export serialises projects with their models,
 * categories, condition matrices and maps from member ids to login names or codes. Import replays
 * that data in the order categories, models, matrices, projects, rewriting every foreign id to its
 * local counterpart. The test walks the design graph recursively, using shared TestNodeRunParams
 * state, and writes run/error marks, edge colours and messages back into the same JSON it returns.
 */
package com.renrelin.mp.flow.application.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixVo;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.AutoCcActionConfig;
import com.renrelin.mp.flow.api.project.dto.BaseNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.EventConfigDto;
import com.renrelin.mp.flow.api.project.dto.FirstNodeFormFieldQueryDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleCreateDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleModifyDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundlePageDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectCreateDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectModifyDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectPageDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectTestDto;
import com.renrelin.mp.flow.api.project.dto.GatewayLineConfigDto;
import com.renrelin.mp.flow.api.project.dto.GatewayNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.dto.InternalHttpActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.ModifyEntityProjectDto;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.dto.NoticeConfigDto;
import com.renrelin.mp.flow.api.project.dto.NoticeUserDto;
import com.renrelin.mp.flow.api.project.enums.ActionCallType;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.project.enums.EventActionType;
import com.renrelin.mp.flow.api.project.enums.EventType;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.api.project.enums.NoticeTargetType;
import com.renrelin.mp.flow.api.project.vo.FlowProjectBundleListVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectBundleVersionVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectFullInfoVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectListVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectSimpleInfoVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectStatusInfoVo;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;
import com.renrelin.mp.flow.domain.category.entity.FlowCategory;
import com.renrelin.mp.flow.domain.category.service.FlowCategoryService;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrix;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixRule;
import com.renrelin.mp.flow.domain.condition.service.ConditionMatrixService;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.model.entity.FlowModelWithCategoryName;
import com.renrelin.mp.flow.domain.model.service.FlowModelService;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.domain.project.entity.SimpleFlowProject;
import com.renrelin.mp.flow.domain.project.repository.query.SimpleFlowProjectQuery;
import com.renrelin.mp.flow.domain.project.service.FlowProjectService;
import com.renrelin.mp.flow.infra.dto.FlowProjectData;
import com.renrelin.mp.flow.infra.service.FlowDefinitionGenerateService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.FlowExpressionExecutor;
import com.renrelin.mp.flow.infra.service.RoleFieldAuthHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.flow.infra.util.CodeUtils;
import com.renrelin.mp.flow.infra.util.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.seata.spring.annotation.GlobalTransactional;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

/**
 * 流程方案接口
 *
 * @see FlowProjectApi
 **/
@Validated
public class FlowProjectApplicationService implements FlowProjectApi {

    /**
     * Keys and shape values read from the design JSON; nodes and edges are plain fastjson objects,
     * so every lookup and shape check is a string comparison against these constants.
     */
    private static final String NODE_ID = "id";
    private static final String NODE_SHAPE = "shape";
    private static final String NODE_CELL = "cell";
    private static final String NODE_TARGET = "target";
    /**
     * Shape values that select the branch taken in testCalRunOutEdges and findFirstApproveNode;
     * any shape not listed here falls into the default single-out-edge rule.
     */
    private static final String NODE_EXCLUSIVE_GATEWAY = "exclusive-gateway";
    private static final String NODE_PARALLEL_GATEWAY = "parallel-gateway";
    private static final String NODE_APPROVAL = "node-approval";
    private static final String NODE_END = "node-end";
    /**
     * Sub-object of a node or edge where the test run writes testStatus, testFailMsg and computed
     * assignees; it is created on demand when absent.
     */
    private static final String NODE_DATA = "data";
    private static final String NODE_TEST_FAIL_MSG = "testFailMsg";
    private static final String NODE_TEST_STATUS = "testStatus";
    /**
     * Values written to data.testStatus; a later mark overwrites an earlier one, so the last call
     * decides what the node shows.
     */
    private static final String NODE_TEST_STATUS_RUN = "RUN";
    private static final String NODE_TEST_STATUS_ERR = "ERR";
    /**
     * Stroke colours written to an edge's attrs.line.stroke by markEdgeRun and markEdgeError
     * respectively.
     */
    private static final String FIN_COLOR = "#86C166";
    private static final String ERR_COLOR = "#EC808D";
    /**
     * Messages appended to testFailMsg; several can pile up on one node, joined by "; " in
     * putTestFailMsg.
     */
    private static final String TEST_FAIL_MULTI_OUT = "节点存在多条出去的线, 请检查修正";
    private static final String TEST_FAIL_PARALLEL_NOT_ENOUGH_IN = "并行网关的进入的线中有未经过的线, 请检查修正";
    private static final String TEST_FAIL_NO_OUT = "节点没有出去的线, 请检查修正";
    private static final String TEST_FAIL_END_HAS_OUT = "结束节点存在出去的线, 请检查修正";
    private static final String TEST_FAIL_NO_GATEWAY_CONFIG = "网关缺少条件配置, 请检查修正";
    private static final String TEST_FAIL_GATEWAY_SINGLE_LINE_CONFIG = "单出口网关不能配置条件, 请检查修正";
    private static final String TEST_FAIL_LINE_NO_CONFIG = "线未配置条件, 请检查修正";
    private static final String TEST_FAIL_LINE_NO_MATCH = "没有满足条件的出去的线, 请检查修正";
    private static final String TEST_FAIL_LINE_NO_TARGET = "线缺少指向目标节点, 请检查修正";
    private static final String TEST_FAIL_CYCLE = "流程走向出现循环或并行交叉, 无法继续测试, 请自行确认流程正确";
    /**
     * Collaborators injected through the constructor; none of them is reassigned after
     * construction.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final FlowProjectService flowProjectService;
    private final FlowModelService flowModelService;
    private final FlowCategoryService flowCategoryService;
    private final FlowInstanceService flowInstanceService;
    private final FlowEngineService flowEngineService;
    private final ConditionMatrixService conditionMatrixService;
    private final RoleFieldAuthHelperService roleFieldAuthHelperService;
    private final UserHelperService userHelperService;
    /**
     * Used only to convert typed start variables into the expression variable map in
     * findFirstNode.
     */
    private final ObjectMapper objectMapper;
    /**
     * Builds the assignee expression that testCalAssignee evaluates for non-fixed assignee
     * configurations.
     */
    private final FlowDefinitionGenerateService flowDefinitionGenerateService;

    public FlowProjectApplicationService(FlowProjectService flowProjectService, FlowModelService flowModelService,
                                         FlowCategoryService flowCategoryService, FlowInstanceService flowInstanceService,
                                         FlowEngineService flowEngineService, ConditionMatrixService conditionMatrixService,
                                         RoleFieldAuthHelperService roleFieldAuthHelperService, UserHelperService userHelperService,
                                         ObjectMapper objectMapper, FlowDefinitionGenerateService flowDefinitionGenerateService) {
        this.flowProjectService = flowProjectService;
        this.flowModelService = flowModelService;
        this.flowCategoryService = flowCategoryService;
        this.flowInstanceService = flowInstanceService;
        this.flowEngineService = flowEngineService;
        this.conditionMatrixService = conditionMatrixService;
        this.roleFieldAuthHelperService = roleFieldAuthHelperService;
        this.userHelperService = userHelperService;
        this.objectMapper = objectMapper;
        this.flowDefinitionGenerateService = flowDefinitionGenerateService;
    }

    /**
     * Creates the project after checking its model, and releases it in the same call when
     * requested; because both the Seata global and the Spring local transaction roll back on any
     * Exception, a failing release also undoes the creation. The returned id is read from the
     * entity after createFlowProject, so creation must assign it.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public long createFlowProject(FlowProjectCreateDto dto) {
        //校验:流程模型是否存在,启用
        validateFlowModel(dto.getFlowModelId());
        FlowProject flowProject = FlowProject.fromFlowProjectCreateDto(dto);
        flowProjectService.createFlowProject(flowProject, false);
        // A null release flag is treated like false.
        if (Boolean.TRUE.equals(dto.getRelease())) {
            flowProjectService.releaseFlowProject(flowProject);
        }
        return flowProject.getId();
    }

    /**
     * Chooses among three save paths. A never-released project (empty first version id) is saved
     * in place and may change its code if the new code is unused. A released project keeps its
     * code and name; if its current version is still a draft it is saved in place, otherwise a new
     * version record is built from it, created and optionally released. Example: an ENABLED
     * released project edited with the same code and name yields a new record, and the enabled one
     * is left untouched.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public FlowProjectStatusInfoVo modifyFlowProject(FlowProjectModifyDto dto) {
        //校验:流程模型是否存在,启用
        validateFlowModel(dto.getFlowModelId());
        FlowProject flowProject = flowProjectService.getFlowProject(dto.getId());
        if (flowProject == null) {
            //流程方案id不存在
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }
        //当未发布过时，允许修改任意项
        boolean neverReleased = CodeUtils.isEmptyId(flowProject.getFirstVersionId());
        if (neverReleased) {
            //用户未发布，不判断名称是否重复，直接保存修改信息
            //但仍然判断编码是否已存在
            if (!flowProject.getCodeName().equals(dto.getCodeName())
                    && flowProjectService.checkCodeExisted(dto.getCodeName())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_CODE_ALREADY_EXISTED);
            }
            // Returning here keeps the released-only rules below from applying to never-released
            // projects.
            return updateSameVersion(flowProject, dto);
        } else {
            //当发布过时，不允许改编码、名称
            if (!flowProject.getCodeName().equals(dto.getCodeName())) {
                throw new BaseI18nException(FlowErrorCode.RELEASED_PROJECT_CANT_CHANGE_CODE);
            } else if (!flowProject.getName().equals(dto.getName())) {
                throw new BaseI18nException(FlowErrorCode.RELEASED_PROJECT_CANT_CHANGE_NAME);
            }
        }
        //如果是草稿状态，则直接相同版本修改
        if (FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            return updateSameVersion(flowProject, dto);
        }
        //已发布情况下，创建新版本
        FlowProject newFlowProject = FlowProject.fromOldVersion(flowProject);
        newFlowProject.update(dto);
        flowProjectService.createFlowProject(newFlowProject, false);
        if (Boolean.TRUE.equals(dto.getRelease())) {
            flowProjectService.releaseFlowProject(newFlowProject);
        }
        return newFlowProject.toFlowProjectStatusInfoVo();
    }

    /**
     * Fails with FLOW_MODEL_ID_NOT_EXISTED both for a null id and for an id with no model, and
     * with FLOW_MODEL_NOT_ENABLED for any status other than ENABLED, drafts included.
     */
    private void validateFlowModel(Long flowModelId) {
        if (flowModelId == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }
        FlowModel flowModel = flowModelService.getFlowModel(flowModelId);
        if (flowModel == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }
        if (!FlowModelStatus.ENABLED.equals(flowModel.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_NOT_ENABLED);
        }
    }

    /**
     * Loads the project, failing if absent, then attaches its model with the category name; the
     * model lookup result is handed to the conversion without a null check here.
     */
    @Override
    public FlowProjectFullInfoVo getFlowProjectFullInfo(long id) {
        FlowProject flowProject = flowProjectService.getFlowProject(id);
        if (flowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }
        FlowModelWithCategoryName flowModel = flowModelService.getFlowModelWithCategoryName(flowProject.getFlowModelId());
        return flowProject.toFlowProjectFullInfoVo(flowModel);
    }

    /**
     * Counts first so that an empty result skips the page query; in that case the page number
     * returned is 0, not the requested current page.
     */
    @Override
    public Page<FlowProjectListVo> queryFlowProject(FlowProjectPageDto dto) {
        SimpleFlowProjectQuery simpleFlowProjectQuery = SimpleFlowProjectQuery.fromFlowProjectPageDto(dto);
        long count = flowProjectService.countFlowProject(simpleFlowProjectQuery);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<SimpleFlowProject> projects = flowProjectService.pageQueryFlowProject(simpleFlowProjectQuery, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                projects.stream().map(SimpleFlowProject::toFlowProjectListVo).collect(Collectors.toList()));
    }

    /**
     * Builds the export JSON and streams it as a UTF-8 attachment named with the prefix, a
     * yyyyMMddHHmmss timestamp and the .flow extension.
     */
    @Override
    public void export(List<Long> ids, HttpServletResponse response) {
        //获取流程方案
        String exportStr = getExportData(ids);
        //导出
        String exportFileName = "流程方案_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".flow";
        // getExportData runs before this try, so its own errors (for example
        // FLOW_PROJECT_EXPORT_NOT_COMPLETE) reach the caller unchanged; only header and write
        // failures are turned into FLOW_PROJECT_EXPORT_ERROR.
        try {
            // 设置公开header
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.setHeader("content-type", "application/octet-stream");
            response.setContentType("application/octet-stream");
            // The name is URL-encoded as UTF-8 so the non-ASCII prefix can travel in a header
            // value.
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(exportFileName, StandardCharsets.UTF_8));
            IOUtils.write(exportStr, response.getOutputStream(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Logged at info level with the stack trace before being replaced by the i18n error,
            // which carries no cause.
            logger.info("流程方案导出出现异常：{}", e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_EXPORT_ERROR);
        }
        logger.info("流程方案导出完毕：{}", exportFileName);
    }

    /**
     * Gathers everything an import needs: the projects, their distinct models, the related
     * categories, each referenced condition matrix with its rules, and code maps for referenced
     * members. If any of the project, model or category lists comes back empty, the export fails,
     * so an empty id list or ids matching nothing end in FLOW_PROJECT_EXPORT_NOT_COMPLETE. The
     * result is a fastjson string of FlowProjectData.
     */
    public String getExportData(List<Long> ids) {
        //获取流程方案
        List<FlowProject> flowProjects = flowProjectService.batchGetFlowProject(ids);
        //获取流程模型
        Set<Long> modelIds = flowProjects.stream().map(FlowProject::getFlowModelId).collect(Collectors.toSet());
        // Collecting into a set means projects sharing one model fetch and export it only once.
        List<FlowModel> flowModels = flowModelService.listByIds(modelIds);
        //获取流程目录
        Set<Long> categoryIds = flowModels.stream().map(FlowModel::getFlowCategoryId).collect(Collectors.toSet());
        List<FlowCategory> flowCategories = flowCategoryService.batchGetRelationFlowCategory(categoryIds);
        //校验
        if (CollectionUtils.isEmpty(flowCategories)
                || CollectionUtils.isEmpty(flowModels)
                || CollectionUtils.isEmpty(flowProjects)) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_EXPORT_NOT_COMPLETE);
        }
        //组装导出数据
        FlowProjectData flowProjectData = new FlowProjectData();
        //按父子进行目录排序
        sortFlowCategories(flowCategories);
        // Stored after sorting because importCategories processes the list in order and needs
        // every parent mapped before its children.
        flowProjectData.setCategories(flowCategories);
        flowProjectData.setModels(flowModels);
        flowProjectData.setProjects(flowProjects);
        //组装条件矩阵
        Set<Long> matrixIdSet = flowProjects.stream()
                .map(FlowProject::getNodeConfigs)
                .filter(StringUtils::isNotBlank)
                .map(c -> JSON.parseObject(c, NodesConfigDto.class))
                .filter(c -> c.getApprovalNodes() != null && !c.getApprovalNodes().isEmpty())
                .flatMap(c -> c.getApprovalNodes().stream())
                .flatMap(a -> {
                    // A node can reference up to two matrices: its condition matrix when
                    // useConditionMatrix is TRUE, and its assignee matrix when the assignee type
                    // is CONDITION_MATRIX; the outer set removes duplicates across nodes and
                    // projects.
                    Set<Long> matrixIds = new HashSet<>();
                    if (Boolean.TRUE.equals(a.getUseConditionMatrix()) && a.getConditionMatrixId() != null) {
                        matrixIds.add(a.getConditionMatrixId());
                    }
                    if (AssigneeType.CONDITION_MATRIX.equals(a.getAssigneeType()) && a.getAssigneeConditionMatrixId() != null) {
                        matrixIds.add(a.getAssigneeConditionMatrixId());
                    }
                    return matrixIds.stream();
                })
                .collect(Collectors.toSet());
        // Each matrix is converted to a VO and its rules are fetched with one extra query per
        // matrix.
        flowProjectData.setConditionMatrices(conditionMatrixService.batchGetConditionMatrix(matrixIdSet)
                .stream().map(m -> {
                    ConditionMatrixVo vo = m.toConditionMatrixVo();
                    vo.setRules(conditionMatrixService.listConditionMatrixRules(vo.getId())
                            .stream().map(ConditionMatrixRule::toConditionMatrixRuleDto).collect(Collectors.toList()));
                    return vo;
                }).collect(Collectors.toList()));
        //组装用户code名称信息
        initExportMemberData(flowProjectData);
        return JSON.toJSONString(flowProjectData);
    }

    /**
     * Collects member ids referenced by every project's global and approval-node configuration
     * into four sets, then resolves each set in one call to id-to-login-name or id-to-code maps.
     * Import uses these maps to find the matching local ids by name or code, since raw ids differ
     * between environments. Projects with blank node configs contribute nothing.
     */
    private void initExportMemberData(FlowProjectData flowProjectData) {
        Set<Long> userIds = new HashSet<>();
        Set<Long> roleIds = new HashSet<>();
        Set<Long> unitIds = new HashSet<>();
        Set<Long> dutyIds = new HashSet<>();
        flowProjectData.getProjects().forEach(project -> {
            if (StringUtils.isBlank(project.getNodeConfigs())) {
                return;
            }
            NodesConfigDto nodesConfigDto = JSON.parseObject(project.getNodeConfigs(), NodesConfigDto.class);
            initExportMemberDataGlobal(nodesConfigDto.getGlobal(), userIds, roleIds, unitIds, dutyIds);
            initExportMemberDataApprovalNodes(nodesConfigDto.getApprovalNodes(), userIds, roleIds, unitIds, dutyIds);
        });
        // Each set is resolved even when empty, so the export always carries all four maps.
        flowProjectData.setUserLoginNameMap(userHelperService.getUserLoginNameMap(userIds));
        flowProjectData.setRoleCodeMap(userHelperService.getRoleCodeMap(roleIds));
        flowProjectData.setOrgUnitCodeMap(userHelperService.getOrgUnitCodeMap(unitIds));
        flowProjectData.setDutyCodeMap(userHelperService.getDutyCodeMap(dutyIds));
    }

    /**
     * Null or empty node lists are skipped; each node is scanned by
     * initExportMemberDataApprovalNode.
     */
    private void initExportMemberDataApprovalNodes(List<ApprovalNodeConfigDto> approvalNodes,
                                                   Set<Long> userIds,
                                                   Set<Long> roleIds,
                                                   Set<Long> unitIds,
                                                   Set<Long> dutyIds) {
        if (approvalNodes == null || approvalNodes.isEmpty()) {
            return;
        }
        approvalNodes.forEach(approvalNode -> initExportMemberDataApprovalNode(approvalNode, userIds, roleIds,
                unitIds, dutyIds));
    }

    /**
     * Scans every member reference of one node: notice targets (users and roles), auto-cc events,
     * assignees typed by assigneeType, the four allow-lists (always users), and audit mail cc
     * users typed by their own auditMailCcUserType.
     */
    private void initExportMemberDataApprovalNode(ApprovalNodeConfigDto approvalNode,
                                                  Set<Long> userIds,
                                                  Set<Long> roleIds,
                                                  Set<Long> unitIds,
                                                  Set<Long> dutyIds) {
        initExportMemberDataNotice(approvalNode.getNotices(), userIds, roleIds);
        initExportMemberDataEvent(approvalNode.getEvents(), userIds, roleIds, unitIds, dutyIds);
        initExportMemberDataAssignee(approvalNode.getAssigneeType(), approvalNode.getAssignees(),
                userIds, roleIds, unitIds, dutyIds);
        initExportMemberDataUser(approvalNode.getAllowTransferUsers(), userIds);
        initExportMemberDataUser(approvalNode.getAllowCcUsers(), userIds);
        initExportMemberDataUser(approvalNode.getAllowAddSignUsers(), userIds);
        initExportMemberDataUser(approvalNode.getAllowAddNodeUsers(), userIds);
        initExportMemberDataAssignee(approvalNode.getAuditMailCcUserType(), approvalNode.getAuditMailCcUsers(),
                userIds, roleIds, unitIds, dutyIds);
    }

    /**
     * Shared by all four allow-lists despite the parameter name; entries with a null id are
     * skipped.
     */
    private void initExportMemberDataUser(List<IdNameDto> allowTransferUsers, Set<Long> userIds) {
        if (allowTransferUsers == null || allowTransferUsers.isEmpty()) {
            return;
        }
        allowTransferUsers.stream().map(IdNameDto::getId).filter(Objects::nonNull)
                .forEach(userIds::add);
    }

    /**
     * The type decides which set receives the ids; only USER, ROLE, DUTY and ORG_UNIT contribute,
     * every other type adds nothing.
     */
    private void initExportMemberDataAssignee(AssigneeType assigneeType, List<IdNameDto> assignees, Set<Long> userIds, Set<Long> roleIds, Set<Long> unitIds, Set<Long> dutyIds) {
        if (assignees == null || assignees.isEmpty()) {
            return;
        }
        switch (assigneeType) {
            case USER -> assignees.forEach(assignee -> userIds.add(assignee.getId()));
            case ROLE -> assignees.forEach(assignee -> roleIds.add(assignee.getId()));
            case DUTY -> assignees.forEach(assignee -> dutyIds.add(assignee.getId()));
            case ORG_UNIT -> assignees.forEach(assignee -> unitIds.add(assignee.getId()));
            default -> {}
        }
    }

    /**
     * The global block contributes its special notice users plus the same event and notice scans
     * used for approval nodes.
     */
    private void initExportMemberDataGlobal(GlobalConfigDto global,
                                            Set<Long> userIds,
                                            Set<Long> roleIds,
                                            Set<Long> unitIds,
                                            Set<Long> dutyIds) {
        if (global == null) {
            return;
        }
        if (global.getNoticeSpecialUsers() != null) {
            global.getNoticeSpecialUsers().stream().map(IdNameDto::getId).forEach(userIds::add);
        }
        initExportMemberDataEvent(global.getEvents(), userIds, roleIds, unitIds, dutyIds);
        initExportMemberDataNotice(global.getNotices(), userIds, roleIds);
    }

    /**
     * Only targets with a non-null id and type USER or ROLE are collected; other target types
     * carry no member id to map.
     */
    private void initExportMemberDataNotice(List<NoticeConfigDto> notices,
                                            Set<Long> userIds,
                                            Set<Long> roleIds) {
        if (notices == null || notices.isEmpty()) {
            return;
        }
        notices.forEach(notice -> {
            if (notice.getNoticeTargets() == null || notice.getNoticeTargets().isEmpty()) {
                return;
            }
            notice.getNoticeTargets().stream().filter(target -> target.getId() != null)
                    .forEach(target -> {
                        if (NoticeTargetType.USER.equals(target.getType())) {
                            userIds.add(target.getId());
                        } else if (NoticeTargetType.ROLE.equals(target.getType())) {
                            roleIds.add(target.getId());
                        }
                    });
        });
    }

    /**
     * Only auto-cc actions count: an event without one, without an assignee type, or with no
     * targets is skipped, and target ids are routed to the set matching the action's assignee
     * type.
     */
    private void initExportMemberDataEvent(List<EventConfigDto> events,
                                           Set<Long> userIds,
                                           Set<Long> roleIds,
                                           Set<Long> unitIds,
                                           Set<Long> dutyIds) {
        if (events == null || events.isEmpty()) {
            return;
        }
        events.forEach(event -> {
            AutoCcActionConfig autoCcActionConfig = event.getAutoCcActionConfig();
            if (autoCcActionConfig == null) {
                return;
            }
            if (autoCcActionConfig.getAssigneeType() == null || autoCcActionConfig.getNoticeTargets() == null
                    || autoCcActionConfig.getNoticeTargets().isEmpty()) {
                return;
            }
            switch (autoCcActionConfig.getAssigneeType()) {
                case USER -> autoCcActionConfig.getNoticeTargets().stream()
                        .map(NoticeUserDto::getId)
                        .filter(Objects::nonNull).forEach(userIds::add);
                case ROLE -> autoCcActionConfig.getNoticeTargets().stream()
                        .map(NoticeUserDto::getId)
                        .filter(Objects::nonNull).forEach(roleIds::add);
                case DUTY -> autoCcActionConfig.getNoticeTargets().stream()
                        .map(NoticeUserDto::getId)
                        .filter(Objects::nonNull).forEach(dutyIds::add);
                case ORG_UNIT -> autoCcActionConfig.getNoticeTargets().stream()
                        .map(NoticeUserDto::getId)
                        .filter(Objects::nonNull).forEach(unitIds::add);
                default -> {}
            }
        });
    }

    /**
     * 按父子进行目录排序
     */
    private void sortFlowCategories(List<FlowCategory> flowCategories) {
        //按照父子关系对目录列表进行排序
        List<FlowCategory> result = new ArrayList<>();
        //key是父id,value为子目录的list
        Map<Long, List<FlowCategory>> childrenMap = new HashMap<>(16);
        //遍历查看父子列表
        for (FlowCategory category : flowCategories) {
            //如果没有父,直接添加
            if (CodeUtils.isEmptyId(category.getParentId())) {
                // Categories with an empty parent id are the roots and go straight to the result;
                // the others wait in childrenMap under their parent id.
                result.add(category);
                continue;
            }
            //有父,放入map再进行判断,防止是个倒装父子
            childrenMap.computeIfAbsent(category.getParentId(),
                    k -> new ArrayList<>()).add(category);
        }
        //如果父map为空,则代表没有子目录,直接结束
        if (childrenMap.isEmpty()) {
            // With no child categories the list is already flat and is left in its input order.
            return;
        }
        //有数据,遍历第一层,排列子目录
        int rootSize = result.size();
        // The root count is fixed before the loop because addCategoryChildren appends to the same
        // list; only the original roots are visited here. Example: roots A,B with A→C→D and B→E
        // gives A,B,C,D,E, so every parent comes before its child. Categories whose parent is
        // neither a root nor reachable from one never enter the result.
        for (int i = 0; i < rootSize; i++) {
            FlowCategory category = result.get(i);
            addCategoryChildren(result, childrenMap, category);
        }
        // The caller's list is refilled in place, since getExportData keeps using the same
        // reference.
        flowCategories.clear();
        flowCategories.addAll(result);
    }

    /**
     * 增加每个目录的子目录
     *
     * @param result      输出结果
     * @param childrenMap key是父ID,value是子目录集合
     * @param category    父目录
     */
    private void addCategoryChildren(List<FlowCategory> result, Map<Long, List<FlowCategory>> childrenMap,
                                     FlowCategory category) {
        // Removing the entry consumes each parent's child list once, so no child can be appended
        // twice.
        if (childrenMap.containsKey(category.getId())) {
            List<FlowCategory> children = childrenMap.remove(category.getId());
            //每次处理完,把子孙都加入后，再继续后面新增,避免出现父在子后面的情况
            for (FlowCategory child : children) {
                // Each child is appended before its own descendants, depth first, so a parent
                // always precedes its whole subtree.
                result.add(child);
                addCategoryChildren(result, childrenMap, child);
            }
        }
    }

    /**
     * Reads the uploaded bytes as UTF-8, matching the export encoding; read failures become
     * FLOW_PROJECT_IMPORT_ERROR, while errors raised during the import itself propagate as they
     * are.
     */
    @Override
    public void importFlowProject(MultipartFile file) {
        //解析流程方案
        try {
            String flowProjectData = new String(file.getBytes(), StandardCharsets.UTF_8);
            doImportFlowProject(flowProjectData);
        } catch (IOException e) {
            logger.info("流程方案导入解析出现异常：{}", e.getMessage(), e);
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_IMPORT_ERROR);
        }
    }

    /**
     * The order is required: member id maps first, categories before models so models can take the
     * new category ids, matrices before projects so node configs can take new matrix ids, and
     * models before projects for the new model ids.
     */
    private void doImportFlowProject(String flowProjectDataString) {
        FlowProjectData flowProjectData = JSON.parseObject(flowProjectDataString, FlowProjectData.class);
        //把环境的id对应到当前id
        ImportIdData importIdData = buildImportIdData(flowProjectData);
        //按父子级别以及编码进行导入目录
        //key是旧id,value是新id
        Map<Long, Long> categoryIdMap = importCategories(flowProjectData.getCategories());
        //导入流程模型
        Map<Long, Long> modelIdMap = importModels(flowProjectData.getModels(), categoryIdMap);
        //导入条件矩阵
        Map<Long, Long> conditionMatrixIdMap = importConditionMatrix(flowProjectData.getConditionMatrices());
        //导入流程方案
        importProjects(flowProjectData.getProjects(), modelIdMap, conditionMatrixIdMap, importIdData);
    }

    /**
     * Each map goes from an exported id to the local id found by the same login name or code; a
     * map is empty when the export had no entries or nothing matched.
     */
    private ImportIdData buildImportIdData(FlowProjectData flowProjectData) {
        ImportIdData importIdData = new ImportIdData();
        importIdData.userIdMap = buildImportIdDataUser(flowProjectData.getUserLoginNameMap());
        importIdData.roleIdMap = buildImportIdDataRole(flowProjectData.getRoleCodeMap());
        importIdData.unitIdMap = buildImportIdDataUnit(flowProjectData.getOrgUnitCodeMap());
        importIdData.dutyIdMap = buildImportIdDataDuty(flowProjectData.getDutyCodeMap());
        return importIdData;
    }

    /**
     * Example: an exported {17:"u01"} with a local lookup {"u01":42} yields {17:42}; names with no
     * local user are left out, so their ids stay as exported.
     */
    private Map<Long, Long> buildImportIdDataUser(Map<Long, String> userLoginNameMap) {
        if (userLoginNameMap == null || userLoginNameMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, Long> idMap = userHelperService.getUserLoginNameIdMap(userLoginNameMap.values());
        return buildImportIdDataResultMap(userLoginNameMap, idMap);
    }

    /**
     * Joins exported id→code with local code→id into exported id→local id; an empty local lookup
     * short-circuits to an empty map.
     */
    private Map<Long, Long> buildImportIdDataResultMap(Map<Long, String> codeMap, Map<String, Long> idMap) {
        if (idMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Long, Long> result = MapUtil.newHashMap(idMap.size());
        codeMap.forEach((k, v) -> {
            if (idMap.containsKey(v)) {
                result.put(k, idMap.get(v));
            }
        });
        return result;
    }

    /**
     * Same join as for users, matched by role code.
     */
    private Map<Long, Long> buildImportIdDataRole(Map<Long, String> roleCodeMap) {
        if (roleCodeMap == null || roleCodeMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, Long> idMap = userHelperService.getRoleCodeIdMap(roleCodeMap.values());
        return buildImportIdDataResultMap(roleCodeMap, idMap);
    }

    /**
     * Same join, matched by org unit code.
     */
    private Map<Long, Long> buildImportIdDataUnit(Map<Long, String> orgUnitCodeMap) {
        if (orgUnitCodeMap == null || orgUnitCodeMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, Long> idMap = userHelperService.getOrgUnitCodeIdMap(orgUnitCodeMap.values());
        return buildImportIdDataResultMap(orgUnitCodeMap, idMap);
    }

    /**
     * Same join, matched by duty code.
     */
    private Map<Long, Long> buildImportIdDataDuty(Map<Long, String> dutyCodeMap) {
        if (dutyCodeMap == null || dutyCodeMap.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, Long> idMap = userHelperService.getDutyCodeIdMap(dutyCodeMap.values());
        return buildImportIdDataResultMap(dutyCodeMap, idMap);
    }

    /**
     * Maps each exported matrix id to a local one by matrix code. An existing matrix with that
     * code is reused as is, its rules untouched; otherwise the matrix is saved with its rules and
     * the id assigned by the save is recorded. A null list gives an empty map.
     */
    private Map<Long, Long> importConditionMatrix(List<ConditionMatrixVo> conditionMatrices) {
        Map<Long, Long> result = new HashMap<>();
        if (conditionMatrices == null) {
            return result;
        }
        conditionMatrices.forEach(matrix -> {
            ConditionMatrix existedMatrix = conditionMatrixService.getConditionMatrixByCode(matrix.getMatrixCode());
            if (existedMatrix != null) {
                result.put(matrix.getId(), existedMatrix.getId());
                return;
            }
            ConditionMatrix conditionMatrix = ConditionMatrix.fromConditionMatrixVo(matrix);
            conditionMatrixService.saveConditionMatrix(conditionMatrix,
                    matrix.getRules().stream().map(ConditionMatrixRule::fromConditionMatrixRuleDto).collect(Collectors.toList()));
            result.put(matrix.getId(), conditionMatrix.getId());
        });
        return result;
    }

    /**
     * Walks categories in export order (parents first). A category whose code already exists only
     * gets its name and description refreshed, keeping its local parent; a new one is stripped of
     * source fields, re-parented through idMap and created. Either way its exported id is mapped
     * to the local id, which later categories and models rely on.
     */
    private Map<Long, Long> importCategories(List<FlowCategory> categories) {
        //key是旧id,value是新id
        Map<Long, Long> idMap = MapUtil.newHashMap(categories.size());
        for (FlowCategory category : categories) {
            Long oldId = category.getId();
            Long oldParentId = category.getParentId();
            FlowCategory existedCategory = flowCategoryService.getByCodeName(category.getCodeName());
            //编码已存在,直接更新信息
            if (existedCategory != null) {
                existedCategory.setName(category.getName());
                existedCategory.setDescription(category.getDescription());
                flowCategoryService.updateFlowCategory(existedCategory);
                idMap.put(oldId, existedCategory.getId());
                continue;
            }
            //编码不存在,插入新信息
            cleanNotImportDate(category);
            //获取新建父目录,有则映射
            boolean hasParentId = !CodeUtils.isEmptyId(oldParentId);
            // A parent must already have been imported earlier in the list; otherwise the import
            // stops with PARENT_CATEGORY_NOT_EXISTED.
            if (hasParentId && !idMap.containsKey(oldParentId)) {
                logger.error("导入失败: 父ID[{}]找不到对应的新ID", oldParentId);
                throw new BaseI18nException(FlowErrorCode.PARENT_CATEGORY_NOT_EXISTED);
            }
            if (hasParentId) {
                category.setParentId(idMap.get(oldParentId));
            }
            flowCategoryService.createFlowCategory(category);
            idMap.put(oldId, category.getId());
        }
        return idMap;
    }

    /**
     * Every model is inserted as a new DRAFT record with an empty version number, never merged
     * into an existing one. When a model with the same code exists, the new record takes that last
     * version as its base and inherits its first version id, so it joins the same version chain. A
     * category id absent from categoryIdMap becomes null.
     */
    private Map<Long, Long> importModels(List<FlowModel> models, Map<Long, Long> categoryIdMap) {
        //key是旧id,value是新id
        Map<Long, Long> idMap = MapUtil.newHashMap(models.size());
        for (FlowModel model : models) {
            Long oldId = model.getId();
            cleanNotImportDate(model);
            model.setVersionNo(FlowConstant.EMPTY_VERSION_VALUE);
            model.setStatus(FlowModelStatus.DRAFT);
            model.setFlowCategoryId(categoryIdMap.get(model.getFlowCategoryId()));
            FlowModel existedModel = flowModelService.getLastVersionByCodeName(model.getCodeName());
            if (existedModel != null) {
                model.setBaseModelId(existedModel.getId());
                // An empty first version id on the existing model is stored as EMPTY_ID_VALUE.
                model.setFirstVersionId(CodeUtils.isEmptyId(existedModel.getFirstVersionId()) ?
                        FlowConstant.EMPTY_ID_VALUE : existedModel.getFirstVersionId());
            } else {
                model.setBaseModelId(FlowConstant.EMPTY_ID_VALUE);
                model.setFirstVersionId(FlowConstant.EMPTY_ID_VALUE);
            }
            flowModelService.createFlowModel(model);
            idMap.put(oldId, model.getId());
        }
        return idMap;
    }

    /**
     * Inserts each project as a new DRAFT with an empty version and a cleared definition id,
     * pointing at the remapped model. An existing project with the same code joins the chain as
     * base and first version; a code held by a never-released project aborts the import. Node
     * config ids are rewritten before the insert.
     */
    private void importProjects(List<FlowProject> projects,
                                Map<Long, Long> modelIdMap,
                                Map<Long, Long> conditionMatrixIdMap,
                                ImportIdData importIdData) {
        for (FlowProject project : projects) {
            cleanNotImportDate(project);
            project.setStatus(FlowProjectStatus.DRAFT);
            project.setVersionNo(FlowConstant.EMPTY_VERSION_VALUE);
            project.setFlowModelId(modelIdMap.get(project.getFlowModelId()));
            // The source definition id is blanked so the imported draft carries no definition
            // reference from the other environment.
            project.setDefinitionId("");
            FlowProject existedProject = flowProjectService.getLastVersionFlowProject(project.getCodeName());
            if (existedProject != null && CodeUtils.isEmptyId(existedProject.getFirstVersionId())) {
                //存在相同编码，并且没有首个版本id时，无法区分是新版本，还是独立的方案，不允许导入
                logger.error("导入流程方案的编码[{}]已存在相同编码方案[id:{}]且没有首版本id", project.getCodeName(), existedProject.getId());
                throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_CODE_ALREADY_EXISTED);
            }
            if (existedProject != null) {
                project.setBaseProjectId(existedProject.getId());
                project.setFirstVersionId(existedProject.getFirstVersionId());
            } else {
                project.setBaseProjectId(FlowConstant.EMPTY_ID_VALUE);
                project.setFirstVersionId(FlowConstant.EMPTY_ID_VALUE);
            }
            fixImportNodesConfig(conditionMatrixIdMap, project, importIdData);
            flowProjectService.createFlowProject(project, false);
        }
    }

    /**
     * Parses the node configs, rewrites condition matrix ids and then member ids, and serialises
     * back only when something may have changed. Matrix ids missing from the map keep their
     * exported values through getOrDefault.
     */
    private void fixImportNodesConfig(Map<Long, Long> conditionMatrixIdMap, FlowProject project, ImportIdData importIdData) {
        if (StringUtils.isBlank(project.getNodeConfigs())) {
            return;
        }
        boolean changed = false;
        NodesConfigDto nodesConfigDto = JSON.parseObject(project.getNodeConfigs(), NodesConfigDto.class);
        if (!conditionMatrixIdMap.isEmpty() && nodesConfigDto.getApprovalNodes() != null) {
            nodesConfigDto.getApprovalNodes().forEach(a -> {
                //按条件矩阵id映射id
                a.setConditionMatrixId(conditionMatrixIdMap.getOrDefault(a.getConditionMatrixId(), a.getConditionMatrixId()));
                a.setAssigneeConditionMatrixId(conditionMatrixIdMap.getOrDefault(a.getAssigneeConditionMatrixId(),
                        a.getAssigneeConditionMatrixId()));
            });
            // Set whenever the map and node list are present, even if no id actually matched.
            changed = true;
        }
        // The remapping call comes first in the expression so it always runs; with changed on the
        // left, a true value would short-circuit it and member ids would stay unmapped.
        changed = fixImportDataIds(nodesConfigDto, importIdData) || changed;

        if (changed) {
            project.setNodeConfigs(JSON.toJSONString(nodesConfigDto));
        }
    }

    /**
     * Returns true whenever any of the four maps has entries, whether or not an id was actually
     * replaced, which makes fixImportNodesConfig reserialise.
     */
    private boolean fixImportDataIds(NodesConfigDto nodesConfigDto, ImportIdData importIdData) {
        if (importIdData.userIdMap.isEmpty()
                && importIdData.roleIdMap.isEmpty()
                && importIdData.unitIdMap.isEmpty()
                && importIdData.dutyIdMap.isEmpty()) {
            return false;
        }
        fixImportDataIdsGlobal(nodesConfigDto.getGlobal(), importIdData);
        fixImportDataIdsApprovalNodes(nodesConfigDto.getApprovalNodes(), importIdData);
        return true;
    }

    /**
     * Replaces an id only when it is non-null and present in the map; unmatched ids keep their
     * exported value.
     */
    private void changeImportDataId(Map<Long, Long> idMap, Supplier<Long> idGetter, Consumer<Long> idSetter) {
        if (idMap.isEmpty()) {
            return;
        }
        Long id = idGetter.get();
        if (id != null && idMap.containsKey(id)) {
            idSetter.accept(idMap.get(id));
        }
    }

    /**
     * Mirrors initExportMemberDataGlobal, rewriting special notice users, events and notices.
     */
    private void fixImportDataIdsGlobal(GlobalConfigDto global, ImportIdData importIdData) {
        if (global == null) {
            return;
        }
        if (global.getNoticeSpecialUsers() != null) {
            global.getNoticeSpecialUsers().forEach(user -> changeImportDataId(importIdData.userIdMap, user::getId, user::setId));
        }
        fixImportDataIdsEvent(global.getEvents(), importIdData);
        fixImportDataIdsNotice(global.getNotices(), importIdData);
    }

    /**
     * Null or empty node lists are skipped; each node goes through fixImportDataIdsApprovalNode.
     */
    private void fixImportDataIdsApprovalNodes(List<ApprovalNodeConfigDto> approvalNodes, ImportIdData importIdData) {
        if (approvalNodes == null || approvalNodes.isEmpty()) {
            return;
        }
        approvalNodes.forEach(approvalNode -> fixImportDataIdsApprovalNode(approvalNode, importIdData));
    }

    /**
     * Rewrites the same member references that initExportMemberDataApprovalNode collected, with
     * the same choice of map for each.
     */
    private void fixImportDataIdsApprovalNode(ApprovalNodeConfigDto approvalNode, ImportIdData importIdData) {
        fixImportDataIdsNotice(approvalNode.getNotices(), importIdData);
        fixImportDataIdsEvent(approvalNode.getEvents(), importIdData);
        fixImportDataIdsAssignee(approvalNode.getAssigneeType(), approvalNode.getAssignees(), importIdData);
        fixImportDataIdsUser(approvalNode.getAllowTransferUsers(), importIdData);
        fixImportDataIdsUser(approvalNode.getAllowCcUsers(), importIdData);
        fixImportDataIdsUser(approvalNode.getAllowAddSignUsers(), importIdData);
        fixImportDataIdsUser(approvalNode.getAllowAddNodeUsers(), importIdData);
        fixImportDataIdsAssignee(approvalNode.getAuditMailCcUserType(), approvalNode.getAuditMailCcUsers(),
                importIdData);
    }

    /**
     * The assignee type picks the map; only USER, ROLE, DUTY and ORG_UNIT ids are rewritten, other
     * types are left alone.
     */
    private void fixImportDataIdsAssignee(AssigneeType assigneeType, List<IdNameDto> assignees, ImportIdData importIdData) {
        if (assignees == null || assignees.isEmpty()) {
            return;
        }
        switch (assigneeType) {
            case USER -> assignees.forEach(assignee -> changeImportDataId(importIdData.userIdMap,
                    assignee::getId, assignee::setId));
            case ROLE -> assignees.forEach(assignee -> changeImportDataId(importIdData.roleIdMap,
                    assignee::getId, assignee::setId));
            case DUTY -> assignees.forEach(assignee -> changeImportDataId(importIdData.dutyIdMap,
                    assignee::getId, assignee::setId));
            case ORG_UNIT -> assignees.forEach(assignee -> changeImportDataId(importIdData.unitIdMap,
                    assignee::getId, assignee::setId));
            default -> {}
        }
    }

    /**
     * Used for all four allow-lists; every entry is treated as a user id.
     */
    private void fixImportDataIdsUser(List<IdNameDto> allowTransferUsers, ImportIdData importIdData) {
        if (allowTransferUsers == null || allowTransferUsers.isEmpty()) {
            return;
        }
        allowTransferUsers.forEach(user -> changeImportDataId(importIdData.userIdMap, user::getId, user::setId));
    }

    /**
     * Only auto-cc actions with an assignee type and targets are rewritten, through the map
     * matching that type.
     */
    private void fixImportDataIdsEvent(List<EventConfigDto> events, ImportIdData importIdData) {
        if (events == null || events.isEmpty()) {
            return;
        }
        events.forEach(event -> {
            AutoCcActionConfig autoCcActionConfig = event.getAutoCcActionConfig();
            if (autoCcActionConfig == null) {
                return;
            }
            if (autoCcActionConfig.getAssigneeType() == null || autoCcActionConfig.getNoticeTargets() == null
                    || autoCcActionConfig.getNoticeTargets().isEmpty()) {
                return;
            }
            switch (autoCcActionConfig.getAssigneeType()) {
                case USER -> autoCcActionConfig.getNoticeTargets()
                        .forEach(target -> changeImportDataId(importIdData.userIdMap,
                                target::getId, target::setId));
                case ROLE -> autoCcActionConfig.getNoticeTargets()
                        .forEach(target -> changeImportDataId(importIdData.roleIdMap,
                                target::getId, target::setId));
                case DUTY -> autoCcActionConfig.getNoticeTargets()
                        .forEach(target -> changeImportDataId(importIdData.dutyIdMap,
                                target::getId, target::setId));
                case ORG_UNIT -> autoCcActionConfig.getNoticeTargets()
                        .forEach(target -> changeImportDataId(importIdData.unitIdMap,
                                target::getId, target::setId));
                default -> {}
            }
        });
    }

    /**
     * USER targets use the user map and ROLE targets the role map; other target types are
     * untouched.
     */
    private void fixImportDataIdsNotice(List<NoticeConfigDto> notices, ImportIdData importIdData) {
        if (notices == null || notices.isEmpty()) {
            return;
        }
        notices.forEach(notice -> {
            if (notice.getNoticeTargets() == null || notice.getNoticeTargets().isEmpty()) {
                return;
            }
            notice.getNoticeTargets().forEach(target -> {
                if (NoticeTargetType.USER.equals(target.getType())) {
                    changeImportDataId(importIdData.userIdMap, target::getId, target::setId);
                } else if (NoticeTargetType.ROLE.equals(target.getType())) {
                    changeImportDataId(importIdData.roleIdMap, target::getId, target::setId);
                }
            });
        });
    }

    /**
     * 清洗导入的非必要的数据
     */
    private void cleanNotImportDate(BusinessEntityWithAppInstance entity) {
        // Clears identity, tenancy and audit fields so the imported record carries none of the
        // source environment's values; callers read the new id back after creation.
        entity.setId(null);
        entity.setAppInstanceId(null);
        entity.setBusinessZoneId(null);
        entity.setTenantId(null);
        entity.setCreatedTime(null);
        entity.setCreatedUserId(null);
        entity.setCreatedUserName(null);
        entity.setLastModifiedTime(null);
        entity.setLastModifiedUserId(null);
        entity.setLastModifiedUserName(null);
    }

    /**
     * Thin delegation inside the distributed and local transactions.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void enableFlowProject(long id) {
        flowProjectService.enableFlowProject(id);
    }

    /**
     * Thin delegation inside the distributed and local transactions.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void disableFlowProject(long id) {
        flowProjectService.disableFlowProject(id);
    }

    /**
     * Thin delegation inside the distributed and local transactions.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void deleteFlowProject(long id) {
        flowProjectService.deleteFlowProject(id);
    }

    /**
     * Only a DRAFT version can be released; a missing id or any other status fails before the
     * domain release is called.
     */
    @Override
    public void releaseFlowProject(long id) {
        FlowProject flowProject = flowProjectService.getFlowProject(id);
        if (flowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }
        if (!FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            //非草稿状态无法发布
            throw new BaseI18nException(FlowErrorCode.RELEASED_PROJECT_NOT_ALLOW_ACTION);
        }
        flowProjectService.releaseFlowProject(flowProject);
    }

    /**
     * Applies the request to the existing record, saves it and optionally releases it; this is the
     * in-place path of modifyFlowProject.
     */
    private FlowProjectStatusInfoVo updateSameVersion(FlowProject flowProject, FlowProjectModifyDto dto) {
        flowProject.update(dto);
        flowProjectService.modifyFlowProject(flowProject);
        if (Boolean.TRUE.equals(dto.getRelease())) {
            flowProjectService.releaseFlowProject(flowProject);
        }
        return flowProject.toFlowProjectStatusInfoVo();
    }

    /**
     * Scoped to the tenant of the current request context.
     */
    @Override
    public List<IdNameVo> listEnabledFirstVersion() {
        return flowProjectService.listEnabledFirstVersion(ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * All entries run in one transaction, so the first failing entry rolls back the ones already
     * saved.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void modifyProjectForMetadataEntity(List<ModifyEntityProjectDto> dtoList) {
        dtoList.forEach(this::modifyProjectForMetadataEntity);
    }

    /**
     * Aligns a project with a metadata entity: form URL, edit form URL and a FLOW_COMPLETE
     * internal HTTP callback event. A non-draft version is copied first; the copy is inserted only
     * if something changed, while an existing draft is updated only on change. Example: an enabled
     * project with no change saves nothing and is not released; a draft with no change saves
     * nothing but is still released when autoRelease is TRUE.
     */
    private void modifyProjectForMetadataEntity(ModifyEntityProjectDto dto) {
        FlowProject flowProject = flowProjectService.findDraftOrEnabled(dto.getFlowProjectCode());
        if (flowProject == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_CODE_NOT_EXISTED);
        }

        boolean needNewDraft = !FlowProjectStatus.DRAFT.equals(flowProject.getStatus());
        if (needNewDraft) {
            flowProject = FlowProject.fromOldVersion(flowProject);
        }

        boolean hasChange = false;

        //表单地址不相同，直接更新
        if (!dto.getFormUrl().equals(flowProject.getFormUrl())) {
            // Entity fields are changed directly; only the node configs need reserialising.
            flowProject.setFormUrl(dto.getFormUrl());
            hasChange = true;
        }
        // A null edit URL is normalised to "" before comparing, so it matches a stored empty
        // value.
        String editFormUrl = StringUtils.defaultString(dto.getEditFormUrl());
        if (!editFormUrl.equals(flowProject.getEditFormUrl())) {
            flowProject.setEditFormUrl(editFormUrl);
            hasChange = true;
        }

        // 判断是否已配置
        NodesConfigDto nodesConfigDto = JSON.parseObject(flowProject.getNodeConfigs(), NodesConfigDto.class);
        List<EventConfigDto> events = nodesConfigDto.getGlobal().getEvents();
        // A missing event list is created and attached to the global config so the new event gets
        // serialised.
        if (events == null) {
            events = new ArrayList<>();
            nodesConfigDto.getGlobal().setEvents(events);
        }
        // An event counts as already present when isMetadataEntityEvent matches it; a match is
        // kept as it is, even if its name or call type differ.
        Optional<EventConfigDto> event = events.stream()
                .filter(e -> isMetadataEntityEvent(e, dto))
                .findFirst();
        //未找到，则添加
        if (event.isEmpty()) {
            EventConfigDto eventConfigDto = new EventConfigDto();
            eventConfigDto.setActionType(EventActionType.INTERNAL_HTTP);
            eventConfigDto.setName("元数据实体流程办结回调");
            eventConfigDto.setCallType(ActionCallType.ASYNC);
            InternalHttpActionConfigDto actionConfig = new InternalHttpActionConfigDto();
            actionConfig.setApiPath(dto.getCallbackApiPath());
            actionConfig.setServiceName(dto.getCenterRegisterName());
            actionConfig.setHttpMethod(dto.getHttpActionHttpMethod());
            actionConfig.setSendVariablesJson(true);
            eventConfigDto.setInternalHttpActionConfig(actionConfig);
            eventConfigDto.setType(EventType.FLOW_COMPLETE);
            events.add(eventConfigDto);
            // Serialised here only because an event was added; the URL changes above live on
            // entity fields.
            flowProject.setNodeConfigs(JSON.toJSONString(nodesConfigDto));
            hasChange = true;
        }

        //更新
        if (hasChange || !needNewDraft) {
            if (needNewDraft) {
                //创建新版本
                flowProjectService.createFlowProject(flowProject, false);
            } else if (hasChange) {
                flowProjectService.modifyFlowProject(flowProject);
            }
            if (Boolean.TRUE.equals(dto.getAutoRelease())) {
                flowProjectService.releaseFlowProject(flowProject);
            }
        }
    }

    /**
     * A match needs INTERNAL_HTTP plus the same API path, service name and HTTP method; the
     * request values sit on the left of equals, so a null field on the event simply does not
     * match.
     */
    private boolean isMetadataEntityEvent(EventConfigDto eventConfigDto, ModifyEntityProjectDto dto) {
        if (!EventActionType.INTERNAL_HTTP.equals(eventConfigDto.getActionType())) {
            return false;
        }
        InternalHttpActionConfigDto actionConfig = eventConfigDto.getInternalHttpActionConfig();
        return dto.getCallbackApiPath().equals(actionConfig.getApiPath())
                && dto.getCenterRegisterName().equals(actionConfig.getServiceName())
                && dto.getHttpActionHttpMethod().equals(actionConfig.getHttpMethod());
    }

    /**
     * Creates a model and a project sharing one code: the code must be unused among projects and
     * among models, the model copies code, name, category, description, design and image, and the
     * project is linked to the new model id and optionally released.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public long bundleCreateFlowProject(FlowProjectBundleCreateDto dto) {
        //校验编码是否唯一
        if (flowProjectService.checkCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_CODE_ALREADY_EXISTED);
        }
        if (flowModelService.checkCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_CODE_ALREADY_EXISTED);
        }
        //创建模型
        FlowModelCreateDto flowModelCreateDto = new FlowModelCreateDto();
        flowModelCreateDto.setCodeName(dto.getCodeName());
        flowModelCreateDto.setName(dto.getName());
        flowModelCreateDto.setFlowCategoryId(dto.getFlowCategoryId());
        flowModelCreateDto.setDescription(dto.getDescription());
        FlowModel flowModel = FlowModel.fromFlowModelCreateDto(flowModelCreateDto);
        flowModel.setDesignContent(dto.getDesignContent());
        flowModel.setImageBase64(dto.getImageBase64());
        //生成的新的草稿模型，不校验
        flowModelService.createFlowModel(flowModel);
        FlowProject flowProject = FlowProject.fromFlowProjectBundleCreateDto(dto);
        flowProject.setFlowModelId(flowModel.getId());
        flowProjectService.createFlowProject(flowProject, false);
        if (Boolean.TRUE.equals(dto.getRelease())) {
            flowProjectService.releaseFlowProject(flowProject);
        }
        return flowProject.getId();
    }

    /**
     * Edits a project together with its model. The code may change only while the project is
     * unreleased and the new code is unused. When model fields differ, a non-draft model gets a
     * new version and the project is re-pointed at it; a non-draft project is always copied into a
     * new version. Records without an id are created, the others updated.
     */
    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public FlowProjectStatusInfoVo bundleModifyFlowProject(FlowProjectBundleModifyDto dto) {
        //获取流程方案
        FlowProject flowProject = flowProjectService.getFlowProject(dto.getId());
        if (flowProject == null) {
            //流程方案id不存在
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_ID_NOT_EXISTED);
        }
        //获取流程模型
        FlowModel flowModel = flowModelService.getFlowModel(flowProject.getFlowModelId());
        //检查编码是否修改
        boolean neverReleased = CodeUtils.isEmptyId(flowProject.getFirstVersionId());
        boolean changeCodeName = !flowProject.getCodeName().equals(dto.getCodeName());
        if (!neverReleased && changeCodeName) {
            throw new BaseI18nException(FlowErrorCode.RELEASED_PROJECT_CANT_CHANGE_CODE);
        } else if (neverReleased && changeCodeName && flowProjectService.checkCodeExisted(dto.getCodeName())) {
            throw new BaseI18nException(FlowErrorCode.FLOW_PROJECT_CODE_ALREADY_EXISTED);
        }
        // Evaluated against the stored model before any copy is made, so it reflects the
        // difference from what was last saved.
        boolean modifyModel = modifyModel(flowModel, dto);
        if (!FlowProjectStatus.DRAFT.equals(flowProject.getStatus())) {
            //不是草稿状态需要生成新版本进行修改
            //生成旧数据的草稿对象，之后用这个替换成修改后保存
            flowProject = FlowProject.fromOldVersion(flowProject);
        }
        if (!FlowModelStatus.DRAFT.equals(flowModel.getStatus()) && modifyModel) {
            //不是草稿状态需要生成新版本进行修改
            //生成旧数据的草稿对象，之后用这个替换成修改后保存
            flowModel = FlowModel.fromOldVersion(flowModel);
        }
        if (modifyModel) {
            flowModel.setCodeName(dto.getCodeName());
            flowModel.setName(dto.getName());
            flowModel.setDescription(dto.getDescription());
            flowModel.setFlowCategoryId(dto.getFlowCategoryId());
            flowModel.setDesignContent(dto.getDesignContent());
            flowModel.setImageBase64(dto.getImageBase64());
            // A record without an id has not been stored yet, so it is created and the project
            // takes its new id; otherwise the draft model is updated in place.
            if (flowModel.getId() == null) {
                //创建流程模型,设置流程方案的模型id
                flowModelService.createFlowModel(flowModel);
                flowProject.setFlowModelId(flowModel.getId());
            } else {
                flowModelService.modifyFlowModel(flowModel);
            }
        }
        // Applied after the model step so a re-pointed model id is part of the saved project.
        flowProject.updateByFlowProjectCreateBaseDto(dto);
        if (flowProject.getId() == null) {
            flowProjectService.createFlowProject(flowProject, false);
        } else {
            flowProjectService.modifyFlowProject(flowProject);
        }
        if (Boolean.TRUE.equals(dto.getRelease())) {
            flowProjectService.releaseFlowProject(flowProject);
        }
        return flowProject.toFlowProjectStatusInfoVo();
    }

    /**
     * Same count-then-page flow as queryFlowProject, with bundle list items.
     */
    @Override
    public Page<FlowProjectBundleListVo> bundleQueryFlowProject(FlowProjectBundlePageDto dto) {
        SimpleFlowProjectQuery simpleFlowProjectQuery = SimpleFlowProjectQuery.fromFlowProjectBundlePageDto(dto);
        long count = flowProjectService.countFlowProject(simpleFlowProjectQuery);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<SimpleFlowProject> projects = flowProjectService.pageQueryFlowProject(simpleFlowProjectQuery, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                projects.stream().map(SimpleFlowProject::toFlowProjectBundleListVo).collect(Collectors.toList()));
    }

    /**
     * Lists the version chain newest first. An id with no project is treated as a first version
     * id; a never-released project lists only itself; otherwise every record sharing its first
     * version id is returned. An empty id yields an empty list without querying.
     */
    @Override
    public List<FlowProjectBundleVersionVo> bundleListFlowProjectVersions(long id) {
        //查询流程方案
        if (CodeUtils.isEmptyId(id)) {
            //id为空，直接返回
            return Collections.emptyList();
        }
        FlowProject flowProject = flowProjectService.getFlowProject(id);
        SimpleFlowProjectQuery query = new SimpleFlowProjectQuery();
        if (flowProject == null) {
            query.setFirstVersionId(id);
        } else if (CodeUtils.isEmptyId(flowProject.getFirstVersionId())) {
            query.setId(id);
        } else {
            query.setFirstVersionId(flowProject.getFirstVersionId());
        }
        // Sorts by creation time descending, so the newest version comes first.
        query.setOrderFragment(new OrderFragment("p.created_time", "DESC"));
        List<SimpleFlowProject> list = flowProjectService.listFlowProject(query);
        return list.stream().map(SimpleFlowProject::toFlowProjectBundleVersionVo).collect(Collectors.toList());
    }

    /**
     * Every record with exactly this code, newest first, in any status.
     */
    @Override
    public List<FlowProjectBundleVersionVo> bundleListFlowProjectVersionsByCode(String code) {
        //查询流程方案
        SimpleFlowProjectQuery query = new SimpleFlowProjectQuery();
        query.setCodeNameEq(code);
        query.setOrderFragment(new OrderFragment("p.created_time", "DESC"));
        List<SimpleFlowProject> list = flowProjectService.listFlowProject(query);
        return list.stream().map(SimpleFlowProject::toFlowProjectBundleVersionVo).collect(Collectors.toList());
    }

    /**
     * 修改模型参数检查
     *
     * @param flowModel 原模型
     * @param dto       修改参数
     * @return 是否修改
     */
    private boolean modifyModel(FlowModel flowModel, FlowProjectBundleModifyDto dto) {
        // True when any of category, design, image, name or description differs; only the
        // description is normalised, a null request description counting as "".
        return !flowModel.getFlowCategoryId().equals(dto.getFlowCategoryId())
                || !flowModel.getDesignContent().equals(dto.getDesignContent())
                || !flowModel.getImageBase64().equals(dto.getImageBase64())
                || !flowModel.getName().equals(dto.getName())
                || !flowModel.getDescription().equals(StringUtils.defaultString(dto.getDescription()));
    }

    /**
     * Resolves the project by precedence: explicit id, then last enabled version by code, then the
     * project of a flow instance. With no project found, the result is empty and has no entity
     * code.
     */
    @Override
    public NodeFormFieldConfigVo loadFirstNodeFormFieldConfig(FirstNodeFormFieldQueryDto dto) {
        FlowProject flowProject = null;
        //根据参数获取流程方案
        if (dto.getFlowProjectId() != null) {
            flowProject = flowProjectService.getFlowProject(dto.getFlowProjectId());
        } else if (StringUtils.isNotBlank(dto.getFlowProjectCode())) {
            flowProject = flowProjectService.getLastEnabledVersionFlowProject(dto.getFlowProjectCode());
        } else if (dto.getFlowInstanceId() != null) {
            FlowInstance flowInstance = flowInstanceService.getFlowInstance(dto.getFlowInstanceId());
            if (flowInstance != null) {
                flowProject = flowProjectService.getFlowProject(flowInstance.getFlowProjectId());
            }
        }
        if (flowProject == null) {
            return buildEmptyNodeFormFieldConfigVo();
        }
        return loadFirstNodeFormFieldConfig(dto, flowProject);
    }

    /**
     * Returns null, not an error, when the code has no enabled version.
     */
    @Override
    public FlowProjectSimpleInfoVo getFlowProjectInfoByCode(String code) {
        FlowProject flowProject = flowProjectService.getLastEnabledVersionFlowProject(code);
        if (flowProject == null) {
            return null;
        }
        return flowProject.toFlowProjectSimpleInfoVo();
    }

    /**
     * Variant with no project, so the entity code stays unset.
     */
    private NodeFormFieldConfigVo buildEmptyNodeFormFieldConfigVo() {
        return buildEmptyNodeFormFieldConfigVo(null);
    }

    /**
     * Empty maps and list mean no field restrictions; the entity code is filled when the project
     * is known.
     */
    private NodeFormFieldConfigVo buildEmptyNodeFormFieldConfigVo(FlowProject flowProject) {
        NodeFormFieldConfigVo vo = new NodeFormFieldConfigVo();
        vo.setFieldConfigs(Collections.emptyMap());
        vo.setFieldGroupConfigs(Collections.emptyMap());
        vo.setSubFormConfigs(Collections.emptyList());
        if (flowProject != null) {
            vo.setEntityCode(flowProject.getFormEntityCode());
        }
        return vo;
    }

    /**
     * Parses the model design and finds the first approval node reachable from the start node
     * under the supplied start variables. A design with no start node, a start node without out
     * edges, or no reachable approval node gives an empty config that still carries the entity
     * code.
     */
    private NodeFormFieldConfigVo loadFirstNodeFormFieldConfig(FirstNodeFormFieldQueryDto dto, FlowProject flowProject) {
        FlowModel flowModel = flowModelService.getFlowModel(flowProject.getFlowModelId());
        JSONArray designJson = JSON.parseArray(flowModel.getDesignContent());
        FlowUtils.ModelDesignContentInfo designContentInfo = FlowUtils.extractModelDesignContent(designJson);
        if (designContentInfo.getStartNode() == null
                || !designContentInfo.edgeOutMap.containsKey(designContentInfo.getStartNode().getString(NODE_ID))) {
            return buildEmptyNodeFormFieldConfigVo(flowProject);
        }
        // Blank node configs parse as "{}" so the lookups below see empty structures.
        NodesConfigDto nodesConfigDto = JSON.parseObject(StringUtils.defaultIfBlank(flowProject.getNodeConfigs(), "{}"), NodesConfigDto.class);
        //寻找第一个审批节点
        JSONObject firstApproveNode = findFirstNode(dto, designContentInfo, nodesConfigDto);
        if (firstApproveNode == null) {
            return buildEmptyNodeFormFieldConfigVo(flowProject);
        }
        String firstNodeId = firstApproveNode.getString(NODE_ID);
        return loadFieldAuthConfig(flowProject, nodesConfigDto, firstNodeId);
    }

    /**
     * Start variables come from the map form when it has entries, otherwise from the typed list.
     * Each edge leaving the start node is tried in order, and the first approval node found wins.
     */
    private JSONObject findFirstNode(FirstNodeFormFieldQueryDto dto,
                                     FlowUtils.ModelDesignContentInfo designContentInfo,
                                     NodesConfigDto nodesConfigDto) {
        Map<String, Object> attrs = new HashMap<>(16);
        if (dto.getStartVariablesMap() != null && !dto.getStartVariablesMap().isEmpty()) {
            attrs.putAll(dto.getStartVariablesMap());
        } else if (dto.getStartVariables() != null && !dto.getStartVariables().isEmpty()) {
            dto.getStartVariables().forEach(v -> FlowUtils.putVariable(attrs, objectMapper, v.getVariableType(), v.getKey(), v.getValue()));
        }
        FlowExpressionExecutor expressionExecutor = flowEngineService.getFlowExpressionExecutor(attrs, true);
        for (JSONObject edge : designContentInfo.edgeOutMap.get(designContentInfo.getStartNode().getString(NODE_ID))) {
            String targetId = edge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
            JSONObject targetNode = designContentInfo.designNodeMap.get(targetId);
            if (targetNode == null) {
                continue;
            }
            JSONObject firstApproveNode = findFirstApproveNode(targetNode, nodesConfigDto, expressionExecutor, designContentInfo);
            if (firstApproveNode != null) {
                return firstApproveNode;
            }
        }
        return null;
    }

    /**
     * Depth-first search: an approval node is returned as found, a node without out edges ends the
     * branch, and every other node has its out edges tried in order. For an exclusive gateway,
     * edges whose target has a formula are followed only when it evaluates to TRUE.
     */
    private JSONObject findFirstApproveNode(JSONObject node,
                                            NodesConfigDto nodesConfigDto,
                                            FlowExpressionExecutor expressionExecutor,
                                            FlowUtils.ModelDesignContentInfo designContentInfo) {
        String nodeShape = node.getString(NODE_SHAPE);
        if (NODE_APPROVAL.equals(nodeShape)) {
            return node;
        }
        String nodeId = node.getString(NODE_ID);
        if (!designContentInfo.edgeOutMap.containsKey(nodeId)) {
            return null;
        }
        Map<String, String> lineConfigMap = new HashMap<>(16);
        if (NODE_EXCLUSIVE_GATEWAY.equals(nodeShape)) {
            // Maps each line's target node key to its formula; targets without an entry are
            // followed unconditionally.
            nodesConfigDto.getGatewayNodes().stream()
                    .filter(c -> nodeId.equals(c.getNodeKey()) && c.getLineConfigs() != null)
                    .findAny()
                    .ifPresent(c -> c.getLineConfigs().forEach(l -> lineConfigMap.put(l.getTargetNodeKey(), l.getFormula())));
        }
        List<JSONObject> edges = designContentInfo.edgeOutMap.get(nodeId);

        for (JSONObject edge : edges) {
            JSONObject firstApproveNode = findFirstApproveNodeForEdge(edge, nodesConfigDto, expressionExecutor,
                    designContentInfo, lineConfigMap);
            if (firstApproveNode != null) {
                return firstApproveNode;
            }
        }

        return null;
    }

    private JSONObject findFirstApproveNodeForEdge(JSONObject edge,
                                                   NodesConfigDto nodesConfigDto,
                                                   FlowExpressionExecutor expressionExecutor,
                                                   FlowUtils.ModelDesignContentInfo designContentInfo,
                                                   Map<String, String> lineConfigMap) {
        String targetId = edge.getJSONObject(NODE_TARGET).getString(NODE_CELL);
        JSONObject targetNode = designContentInfo.designNodeMap.get(targetId);
        if (targetNode == null) {
            return null;
        }
        // An edge is skipped only when a formula exists for its target and does not evaluate to
        // TRUE.
        if (lineConfigMap.containsKey(targetId) && !executeFormula(expressionExecutor, lineConfigMap.get(targetId))) {
            //不满足表达式,略过
            return null;
        }
        return findFirstApproveNode(targetNode, nodesConfigDto, expressionExecutor, designContentInfo);
    }

    /**
     * The result starts as true, so a formula that throws counts as satisfied and the branch is
     * followed; otherwise only Boolean.TRUE passes. Example: a result of the string "true" returns
     * false.
     */
    private boolean executeFormula(FlowExpressionExecutor expressionExecutor, String formula) {
        Object expressionResult = true;
        try {
            expressionResult = expressionExecutor.execute(formula);
        } catch (Exception e) {
            logger.info("Execute expression [{}] failed", formula);
        }
        return Boolean.TRUE.equals(expressionResult);
    }

    /**
     * Uses the approval config whose node key matches the first node, or null, and lets the helper
     * build field permissions for the project's form entity.
     */
    private NodeFormFieldConfigVo loadFieldAuthConfig(FlowProject flowProject,
                                                      NodesConfigDto nodesConfigDto,
                                                      String firstNodeId) {
        ApprovalNodeConfigDto config = null;
        if (nodesConfigDto.getApprovalNodes() != null) {
            config = nodesConfigDto.getApprovalNodes().stream()
                    .filter(c -> firstNodeId.equals(c.getNodeKey()))
                    .findAny()
                    .orElse(null);
        }
        //获取字段及其权限配置
        String entityCode = flowProject.getFormEntityCode();
        return roleFieldAuthHelperService.convertNodeFormFieldConfigVo(entityCode, config);
    }

    /**
     * Returns one version per code. Versions are merged pairwise: an ENABLED one wins (the first
     * seen if both are), then a draft over a non-draft, and between two of the same kind the
     * larger id. Example: ids 5 DISABLED, 7 DRAFT, 9 DRAFT give 9. The output order follows the
     * map's values, not the input.
     */
    @Override
    public List<FlowProjectSimpleInfoVo> listForExportByCodes(Set<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return Collections.emptyList();
        }
        SimpleFlowProjectQuery query = new SimpleFlowProjectQuery();
        // Matches any of the requested codes; unknown codes simply yield no entry.
        query.setCodeNameIn(codes);
        return flowProjectService.listFlowProject(query).stream()
                .collect(Collectors.toMap(SimpleFlowProject::getCodeName, Function.identity(), (a, b) -> {
                    /*
                     1、有启用状态时，取启用状态版本
                     2、没有启用状态时取最新的草稿
                     3、都没有，取最新的停用状态
                     */
                    if (FlowProjectStatus.ENABLED.equals(a.getStatus())) {
                        return a;
                    }
                    if (FlowProjectStatus.ENABLED.equals(b.getStatus())) {
                        return b;
                    }
                    boolean isDraftA = FlowProjectStatus.DRAFT.equals(a.getStatus());
                    boolean isDraftB = FlowProjectStatus.DRAFT.equals(b.getStatus());
                    if (isDraftA && !isDraftB) {
                        return a;
                    }
                    if (!isDraftA && isDraftB) {
                        return b;
                    }
                    // A larger id is taken as the newer version.
                    return a.getId() > b.getId() ? a : b;
                })).values().stream().map(SimpleFlowProject::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * Dry-runs the design against the given node configs and returns the annotated design. Blank
     * content, no start node or a start node without out edges returns the input unchanged;
     * several start edges mark the start node in error. Otherwise the single start edge is
     * followed, paths are evaluated recursively, unfinished parallel gateways are flagged, and
     * computed assignees get their names.
     */
    @Override
    public String testProject(FlowProjectTestDto dto) {
        if (StringUtils.isBlank(dto.getDesignContent())) {
            return dto.getDesignContent();
        }
        JSONArray designJson = JSON.parseArray(dto.getDesignContent());
        FlowUtils.ModelDesignContentInfo designContentInfo = FlowUtils.extractModelDesignContent(designJson);
        if (designContentInfo.getStartNode() == null) {
            return dto.getDesignContent();
        }
        List<JSONObject> startOutEdges = designContentInfo.edgeOutMap.get(designContentInfo.getStartNode().getString(NODE_ID));
        if (startOutEdges == null || startOutEdges.isEmpty()) {
            return dto.getDesignContent();
        }
        if (startOutEdges.size() > 1) {
            markNodeError(designContentInfo.getStartNode());
            putTestFailMsg(designContentInfo.getStartNode(), TEST_FAIL_MULTI_OUT);
            return designJson.toJSONString();
        }
        markNodeRun(designContentInfo.getStartNode());
        //节点配置
        NodesConfigDto nodeConfigs = dto.getNodeConfigs();
        //审批节点配置,节点key为key
        Map<String, ApprovalNodeConfigDto> approvalNodeConfigMap = nodeConfigs.getApprovalNodes().stream()
                .collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, Function.identity(), (a, b) -> a));
        //网关节点配置,节点key为key
        Map<String, GatewayNodeConfigDto> gatewayNodeConfigMap = nodeConfigs.getGatewayNodes().stream()
                .collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, Function.identity(), (a, b) -> a));
        // Exactly one start edge exists here; it is coloured as run before the recursion reaches
        // its target.
        JSONObject startOutEdge = startOutEdges.get(0);
        markEdgeRun(startOutEdge);
        //第一个节点
        JSONObject firstNode = designContentInfo.designNodeMap
                .get(startOutEdge.getJSONObject(NODE_TARGET).getString(NODE_CELL));
        //按流程的执行器规则设置变量
        Map<String, Object> variables = new HashMap<>(16);
        //发起人id
        variables.put("_START_USER_ID", ObjectUtils.defaultIfNull(dto.getStartUserId(),
                ServiceContext.getContext().getRequestUserId()));
        //构建表达式执行器
        FlowExpressionExecutor executor = flowEngineService.getFlowExpressionExecutor(variables, false);
        //递归计算流程走向
        TestNodeRunParams testNodeRunParams = new TestNodeRunParams();
        // One params object is shared across the whole recursion, so counts, finished nodes and
        // assignees accumulate across all branches.
        testNodeRunParams.designContentInfo = designContentInfo;
        testNodeRunParams.approvalNodeConfigMap = approvalNodeConfigMap;
        testNodeRunParams.gatewayNodeConfigMap = gatewayNodeConfigMap;
        testNodeRunParams.executor = executor;
        testNodeRun(firstNode, testNodeRunParams);
        //标记进入的线未全部经过的并行网关
        testNodeRunParams.parallelCountMap.forEach((k, v) -> {
            if (v > 0) {
                putTestFailMsg(designContentInfo.designNodeMap.get(k), TEST_FAIL_PARALLEL_NOT_ENOUGH_IN);
            }
        });
        //查询用户名称更新
        userHelperService.getUserNameMap(testNodeRunParams.assigneeMap.keySet())
                .forEach((k, v) -> {
                    // All JSON entries that share an id get the name; ids with no name returned
                    // keep none.
                    List<JSONObject> assignees = testNodeRunParams.assigneeMap.get(k);
                    assignees.forEach(assignee -> assignee.put("name", v));
                });
        return designJson.toJSONString();
    }

    /**
     * 测试规则：
     * 1、线需要指向目标节点
     * 2、审批节点只能有一条出去的线
     * 3、普通节点只能有一条出去的线
     * 4、并行网关所有进入的线都经过后才往外执行，否则只计数
     * 5、排他网关多条出去的线需要配置相对应的公式，有且仅有一条满足公式的线时才往外执行
     * 6、结束节点不能有线继续往外
     *
     * @param node               需要执行的节点
     * @param testNodeRunParams  参数
     */
    private void testNodeRun(JSONObject node, TestNodeRunParams testNodeRunParams) {
        // Records end nodes in finNodeKey and keeps runningNodeKey as the current recursion path.
        // An edge into either set is marked as a cycle and not followed. Example: two branches of
        // a parallel gateway both ending in the same end node means the second branch's edge hits
        // finNodeKey and is flagged.
        String shape = StringUtils.defaultString(node.getString(NODE_SHAPE));
        String nodeId = node.getString(NODE_ID);
        // May be null when the node has no outgoing edges.
        List<JSONObject> outEdges = testNodeRunParams.designContentInfo.edgeOutMap.get(nodeId);
        //如果是结束节点,则必须无出去的线, 否则不通过
        if (NODE_END.equals(shape)) {
            if (outEdges != null && !outEdges.isEmpty()) {
                putTestFailMsg(node, TEST_FAIL_END_HAS_OUT);
            }
            //标记为结束状态
            testNodeRunParams.finNodeKey.add(nodeId);
            return;
        }
        //出去的线为空,不通过
        if (outEdges == null || outEdges.isEmpty()) {
            putTestFailMsg(node, TEST_FAIL_NO_OUT);
            return;
        }
        //先获取可以进入的出去的线
        List<JSONObject> runOutEdges = testCalRunOutEdges(node, testNodeRunParams, shape, nodeId, outEdges);
        // Added only after the edges are computed and removed once all children return, so the set
        // holds just the current path.
        testNodeRunParams.runningNodeKey.add(nodeId);
        //如果有出去的线,查看线对应的目标节点并执行
        runOutEdges.forEach(edge -> {
            String targetId = getEdgeTargetId(edge);
            //线的目标节点为空,标记不通过,不处理
            if (targetId == null) {
                putTestFailMsg(edge, TEST_FAIL_LINE_NO_TARGET);
                markEdgeError(edge);
                return;
            }
            // Example: an edge pointing back to an ancestor on the current path, or into an end
            // node already reached, is flagged and the walk stops there.
            if (testNodeRunParams.finNodeKey.contains(targetId)
                    || testNodeRunParams.runningNodeKey.contains(targetId)) {
                //目标节点已经结束, 标记不通过, 不处理
                putTestFailMsg(edge, TEST_FAIL_CYCLE);
                markEdgeError(edge);
                return;
            }
            //走向没有问题,标记为运行成功
            markEdgeRun(edge);
            testNodeRun(testNodeRunParams.designContentInfo.designNodeMap.get(targetId), testNodeRunParams);
        });
        // Popping the node lets another branch reach it later without being taken for a cycle.
        testNodeRunParams.runningNodeKey.remove(nodeId);
    }

    /**
     * Chooses which out edges to follow by shape. Approval and other nodes need exactly one out
     * edge, otherwise they are marked in error and added to finNodeKey. Exclusive gateways go
     * through formula evaluation. Parallel gateways wait until every incoming edge has arrived.
     */
    private List<JSONObject> testCalRunOutEdges(JSONObject node,
                                                TestNodeRunParams testNodeRunParams,
                                                String shape,
                                                String nodeId,
                                                List<JSONObject> outEdges) {
        List<JSONObject> runOutEdges;
        switch (shape) {
            case NODE_APPROVAL -> {
                //审批节点
                ApprovalNodeConfigDto approvalConfig = testNodeRunParams.approvalNodeConfigMap.get(nodeId);
                //审批节点表示运行成功（此时还不一定成功）
                markNodeRun(node);
                // Assignees are computed even when the node later fails the single-edge rule, so
                // the result still shows them.
                testCalAssignee(node, approvalConfig, testNodeRunParams);
                if (outEdges.size() > 1) {
                    putTestFailMsg(node, TEST_FAIL_MULTI_OUT);
                    //送审节点出多条线，标记为结束，不再执行
                    testNodeRunParams.finNodeKey.add(nodeId);
                    markNodeError(node);
                    return Collections.emptyList();
                }
                runOutEdges = outEdges;
            }
            case NODE_EXCLUSIVE_GATEWAY -> {
                GatewayNodeConfigDto gatewayConfig = testNodeRunParams.gatewayNodeConfigMap.get(nodeId);
                //排除网关
                runOutEdges = testExclusiveGatewayRun(node, outEdges, gatewayConfig, testNodeRunParams.executor);
            }
            case NODE_PARALLEL_GATEWAY -> {
                //并行网关
                int inCount = testNodeRunParams.parallelCountMap
                        .computeIfAbsent(nodeId, k -> testNodeRunParams.designContentInfo.edgeInMap.get(k).size());
                testNodeRunParams.parallelCountMap.put(nodeId, inCount - 1);
                if (inCount > 1) {
                    //还有未经过的线,只减少计数,不往外执行
                    return Collections.emptyList();
                }
                runOutEdges = testNodeRunParams.designContentInfo.edgeOutMap.get(nodeId);
                //标记为运行成功
                markNodeRun(node);
            }
            default -> {
                //其他节点，只能有一条出去的线
                if (outEdges.size() > 1) {
                    putTestFailMsg(node, TEST_FAIL_MULTI_OUT);
                    //其他节点出多条线，标记为结束，不再执行
                    testNodeRunParams.finNodeKey.add(nodeId);
                    markNodeError(node);
                    return Collections.emptyList();
                }
                markNodeRun(node);
                runOutEdges = outEdges;
            }
        }
        return runOutEdges;
    }

    /**
     * 计算送审人
     *
     * @param node              流程图节点
     * @param approvalConfig    节点流程配置
     * @param testNodeRunParams 参数
     */
    private void testCalAssignee(JSONObject node,
                                 ApprovalNodeConfigDto approvalConfig,
                                 TestNodeRunParams testNodeRunParams) {
        // The assignees array is replaced on every run and attached before any check, so a node
        // without a usable config shows an empty list.
        JSONArray assignees = new JSONArray();
        JSONObject data;
        if (node.containsKey(NODE_DATA)) {
            data = node.getJSONObject(NODE_DATA);
        } else {
            data = new JSONObject();
            node.put(NODE_DATA, data);
        }
        data.put("assignees", assignees);
        if (approvalConfig == null || approvalConfig.getAssigneeType() == null) {
            return;
        }
        //先处理使用固定用户的情况
        if (AssigneeType.USER.equals(approvalConfig.getAssigneeType())
                && !Boolean.TRUE.equals(approvalConfig.getUseConditionMatrix())) {
            if (approvalConfig.getAssignees() == null) {
                return;
            }
            approvalConfig.getAssignees().forEach(a -> {
                JSONObject assignee = new JSONObject();
                assignee.put("id", a.getId());
                assignee.put("name", a.getName());
                assignees.add(assignee);
            });
            return;
        }
        //构建送审人表达式公式
        String formula = flowDefinitionGenerateService.buildAssigneeCollectionExpression(approvalConfig, node.getString(NODE_ID));
        // A blank expression leaves the list empty without marking an error.
        if (StringUtils.isBlank(formula)) {
            return;
        }
        Object expressionResult;
        try {
            expressionResult = testNodeRunParams.executor.execute(formula);
        } catch (Exception e) {
            logger.info(e.getMessage(), e);
            //审批人表达式计算出错,不处理审批人,标记为不通过
            putTestFailMsg(node, "审批人表达式计算出错, 错误信息: " + e.getMessage());
            markNodeError(node);
            return;
        }
        //根据不同的类型进行转换, 如果是集合
        if (expressionResult instanceof Collection) {
            ((Collection<?>) expressionResult).forEach(id -> convertTestAssignee(node, testNodeRunParams, assignees, id));
        } else if (expressionResult != null) {
            convertTestAssignee(node, testNodeRunParams, assignees, expressionResult);
        }
    }

    /**
     * Parses the value's text as a long; example "42" becomes id 42, while "abc" appends an
     * invalid-id message and marks the node in error. Valid ids are registered in assigneeMap so
     * testProject can fill in all names with one lookup.
     */
    private void convertTestAssignee(JSONObject node,
                                     TestNodeRunParams testNodeRunParams,
                                     JSONArray assignees,
                                     Object id) {
        try {
            Long longId = Long.parseLong(id.toString());
            JSONObject assignee = new JSONObject();
            assignee.put("id", longId);
            assignees.add(assignee);
            testNodeRunParams.assigneeMap.computeIfAbsent(longId, k -> new ArrayList<>())
                    .add(assignee);
        } catch (Exception e) {
            //id值无效,不处理审批人,标记为不通过
            logger.info(e.getMessage(), e);
            putTestFailMsg(node, "无效的审批用户ID值: " + id);
            markNodeError(node);
        }
    }

    /**
     * With one out edge the single-line rule applies. With several, every edge needs a formula
     * configured for its target. Any missing formula or evaluation error marks the gateway in
     * error and stops. Then exactly one TRUE edge must remain. Example: results TRUE, FALSE, TRUE
     * give two matches and a multi-out failure, although both matched edges have already been
     * coloured as run.
     */
    private List<JSONObject> testExclusiveGatewayRun(JSONObject node,
                                                     List<JSONObject> outEdges,
                                                     GatewayNodeConfigDto gatewayConfig,
                                                     FlowExpressionExecutor executor) {
        if (outEdges.size() == 1) {
            //只有一条线，按单出口网关处理
            return testExclusiveGatewayRunSingleLine(node, outEdges, gatewayConfig);
        }
        if (gatewayConfig == null || gatewayConfig.getLineConfigs() == null || gatewayConfig.getLineConfigs().isEmpty()) {
            //多条出去的线，但没有走向配置，标记为失败
            putTestFailMsg(node, TEST_FAIL_NO_GATEWAY_CONFIG);
            markNodeError(node);
            return Collections.emptyList();
        }
        // Keyed by target node key, the first entry winning on duplicates.
        Map<String, GatewayLineConfigDto> lineConfigMap = gatewayConfig.getLineConfigs().stream()
                .collect(Collectors.toMap(GatewayLineConfigDto::getTargetNodeKey, Function.identity(), (a, b) -> a));
        Object formulaResult;
        List<JSONObject> runOutEdges = new ArrayList<>();
        boolean hasError = false;
        for (JSONObject edge : outEdges) {
            String targetId = getEdgeTargetId(edge);
            //依次判断每种走向的条件
            GatewayLineConfigDto lineConfig = lineConfigMap.get(targetId);
            // An edge without a target id also lands here, since its lookup finds nothing.
            if (lineConfig == null || StringUtils.isBlank(lineConfig.getFormula())) {
                putTestFailMsg(edge, TEST_FAIL_LINE_NO_CONFIG);
                //线未配置条件, 标记为失败
                markEdgeError(edge);
                hasError = true;
                continue;
            }
            try {
                formulaResult = executor.execute(lineConfig.getFormula());
                // Only Boolean.TRUE counts as a match; false, null or any other value leaves the
                // edge unselected.
                if (Boolean.TRUE.equals(formulaResult)) {
                    runOutEdges.add(edge);
                    //表达式满足条件,可以正常进入,标记为运行成功
                    markEdgeRun(edge);
                }
            } catch (Exception e) {
                logger.info(e.getMessage(), e);
                hasError = true;
                //线表达式执行错误, 标记为失败
                putTestFailMsg(edge, "条件表达式执行出错, 错误消息: " + e.getMessage());
                markEdgeError(edge);
            }
        }
        //有任何报错,标记失败,不再处理
        if (hasError) {
            markNodeError(node);
            return Collections.emptyList();
        }
        //没有满足条件的线,标记不通过,不再处理
        if (runOutEdges.isEmpty()) {
            putTestFailMsg(node, TEST_FAIL_LINE_NO_MATCH);
            markNodeError(node);
        } else {
            //排他网关有多条满足的线，不处理，标记不通过
            if (runOutEdges.size() > 1) {
                putTestFailMsg(node, TEST_FAIL_MULTI_OUT);
                markNodeError(node);
                return Collections.emptyList();
            }
            markNodeRun(node);
        }
        return runOutEdges;
    }

    /**
     * 排他网关，只有一条出去的线
     *
     * @param node          网关节点
     * @param outEdges      出去的线
     * @param gatewayConfig 网关配置
     * @return 可执行的线
     */
    private List<JSONObject> testExclusiveGatewayRunSingleLine(JSONObject node,
                                                                List<JSONObject> outEdges,
                                                                GatewayNodeConfigDto gatewayConfig) {
        //单出口网关，可以不配置线，但如果配置了，公式必须为空
        if (gatewayConfig == null || gatewayConfig.getLineConfigs() == null || gatewayConfig.getLineConfigs().isEmpty()) {
            //可以不配置线信息
            return outEdges;
        }
        // With line configs present, the single edge passes when its target has no config or a
        // blank formula; a non-blank formula adds a failure message, though the node's status is
        // not set to error here.
        JSONObject edge = outEdges.get(0);
        String targetId = getEdgeTargetId(edge);
        Optional<GatewayLineConfigDto> lineConfig = gatewayConfig.getLineConfigs().stream()
                .filter(c -> c.getTargetNodeKey().equals(targetId))
                .findAny();
        //线在配置中未找到或没有配置公式,正常执行
        if (lineConfig.isEmpty() || StringUtils.isBlank(lineConfig.get().getFormula())) {
            return outEdges;
        }
        putTestFailMsg(node, TEST_FAIL_GATEWAY_SINGLE_LINE_CONFIG);
        //网关只有一条出去的线，不允许配置条件，标记为失败
        return Collections.emptyList();
    }

    /**
     * Null when the edge has no target object, which testNodeRun reports as an edge without a
     * target.
     */
    private String getEdgeTargetId(JSONObject edge) {
        JSONObject target = edge.getJSONObject(NODE_TARGET);
        if (target == null) {
            return null;
        }
        return target.getString(NODE_CELL);
    }

    private void markEdgeRun(JSONObject edge) {
        changeEdgeColor(edge, FIN_COLOR);
    }

    private void markEdgeError(JSONObject edge) {
        changeEdgeColor(edge, ERR_COLOR);
    }

    /**
     * Expects attrs.line on the edge and overwrites its stroke, so the last mark wins.
     */
    private void changeEdgeColor(JSONObject edge, String color) {
        edge.getJSONObject("attrs").getJSONObject("line").put("stroke", color);
    }

    private void markNodeRun(JSONObject node) {
        changeNodeTestStatus(node, NODE_TEST_STATUS_RUN);
    }

    private void markNodeError(JSONObject node) {
        changeNodeTestStatus(node, NODE_TEST_STATUS_ERR);
    }

    /**
     * Creates the data object when absent; a later mark replaces an earlier one, so an approval
     * node first marked run and then error ends as error.
     */
    private void changeNodeTestStatus(JSONObject node, String status) {
        JSONObject data;
        if (node.containsKey(NODE_DATA)) {
            data = node.getJSONObject(NODE_DATA);
        } else {
            data = new JSONObject();
            node.put(NODE_DATA, data);
        }
        data.put(NODE_TEST_STATUS, status);
    }

    /**
     * Works for both nodes and edges. Messages accumulate: "A" followed by "B" becomes "A; B".
     */
    private void putTestFailMsg(JSONObject node, String msg) {
        JSONObject data;
        if (node.containsKey(NODE_DATA)) {
            data = node.getJSONObject(NODE_DATA);
        } else {
            data = new JSONObject();
            node.put(NODE_DATA, data);
        }
        if (data.containsKey(NODE_TEST_FAIL_MSG)) {
            data.put(NODE_TEST_FAIL_MSG, data.getString(NODE_TEST_FAIL_MSG) + "; " + msg);
        } else {
            data.put(NODE_TEST_FAIL_MSG, msg);
        }
    }

    /**
     * Maps from exported id to local id per member kind; buildImportIdData fills all four, with an
     * empty map when nothing matched.
     */
    private static final class ImportIdData {
        private Map<Long, Long> userIdMap;
        private Map<Long, Long> roleIdMap;
        private Map<Long, Long> unitIdMap;
        private Map<Long, Long> dutyIdMap;
    }

    /**
     * Mutable state for one testProject call, shared through the recursion; the collections start
     * empty, and the config fields are set once before testNodeRun starts.
     */
    private static final class TestNodeRunParams {
        /**
         * 并行网关剩余未经过的进入线数量,key为并行网关节点id
         */
        private final Map<String, Integer> parallelCountMap = new HashMap<>(16);
        /**
         * 已经结束的节点id,如果线指向其中的节点,则标记该线不通过
         */
        private final Set<String> finNodeKey = new HashSet<>();
        /**
         * 当前递归路径上的节点id,如果线指向其中的节点,则标记该线不通过
         */
        private final Set<String> runningNodeKey = new HashSet<>();
        /**
         * 计算出来的所有审批人,如果有动态计算需要一次性获取用户名称
         */
        private final Map<Long, List<JSONObject>> assigneeMap = new HashMap<>(16);
        /**
         * 流程图分析结果
         */
        private FlowUtils.ModelDesignContentInfo designContentInfo;
        /**
         * 审批节点配置
         */
        private Map<String, ApprovalNodeConfigDto> approvalNodeConfigMap;
        /**
         * 网关节点配置
         */
        private Map<String, GatewayNodeConfigDto> gatewayNodeConfigMap;
        /**
         * 执行器
         */
        private FlowExpressionExecutor executor;

    }
}
