/*
 * Adds Flowable-specific markup to the generic BPMN XML generator. The constructor sets the
 * element prefixes used by the inherited generator. Each init hook first lets the parent build the
 * element, then adds Flowable attributes or children: namespaces on the definitions, a
 * multi-instance loop over approvers on user tasks, dock coordinates on edges, the script format
 * and body on script tasks, and a delegate expression on service tasks. Most of the code builds
 * the EL expression that yields each user task's approver collection, choosing among a condition
 * matrix, a formula, a business line and an explicit assignee list.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.model.vo.FlowModelLineVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodeVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.ScriptNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.ServiceNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.project.enums.ScriptType;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.infra.service.BpmnXmlFlowDefinitionGenerateServiceImpl;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FlowableFlowDefinitionGenerateServiceImpl extends BpmnXmlFlowDefinitionGenerateServiceImpl {
    public FlowableFlowDefinitionGenerateServiceImpl() {
        bpmnElementPrefix = "";
        dcElementPrefix = "omgdc:";
        diElementPrefix = "omgdi:";
    }

    @Override
    protected void initDefinitions(Element definitions) {
        super.initDefinitions(definitions);
        // Declares the namespace bound to the flowable: prefix that the other hooks use on their
        // attributes.
        definitions.setAttribute("xmlns:flowable", "http://flowable.org/bpmn");
        definitions.setAttribute("typeLanguage", "http://www.w3.org/2001/XMLSchema");
        definitions.setAttribute("expressionLanguage", "http://www.w3.org/1999/XPath");
        definitions.setAttribute("targetNamespace", "http://www.flowable.org/processdef");
    }

    @Override
    protected void initUserTask(Element userTask, FlowModelNodeVo node, ApprovalNodeConfigDto approvalNodeConfig, BpmnInfo bpmnInfo) {
        super.initUserTask(userTask, node, approvalNodeConfig, bpmnInfo);
        // The check runs after the parent hook. A missing approval config stops generation with an
        // error that carries the node name.
        if (approvalNodeConfig == null) {
            throw new BaseI18nException(FlowErrorCode.NODE_CONFIG_NULL, new Object[]{node.getNodeName()});
        }
        // Flowable binds each element of the collection to the loop variable assignee, set below,
        // so one task instance is created per approver and each instance is assigned to that
        // approver.
        userTask.setAttribute("flowable:assignee", "${assignee}");
        Document document = userTask.getOwnerDocument();
        Element multiInstanceLoopCharacteristics = document.createElement("multiInstanceLoopCharacteristics");
        // Only SEQUENTIAL gives one approver at a time; any other value, or null, gives parallel
        // instances.
        multiInstanceLoopCharacteristics.setAttribute("isSequential",
                TaskExecuteType.SEQUENTIAL.equals(approvalNodeConfig.getTaskExecuteType()) ? "true" : "false");
        multiInstanceLoopCharacteristics.setAttribute("flowable:collection", buildAssigneeCollectionExpression(approvalNodeConfig, node.getNodeKey()));
        multiInstanceLoopCharacteristics.setAttribute("flowable:elementVariable", "assignee");
        userTask.appendChild(multiInstanceLoopCharacteristics);
    }

    /**
     * Chooses the approver expression in a fixed order. A true useConditionMatrix flag wins
     * whatever the assignee type; null counts as false. After that the order is FORMULA,
     * CONDITION_MATRIX, BUSINESS_LINE, and finally an explicit id list. Each branch throws
     * NODE_ASSIGNEE_EMPTY when the inputs it needs are missing.
     */
    public String buildAssigneeCollectionExpression(ApprovalNodeConfigDto approvalNodeConfig, String nodeKey) {
        if (Boolean.TRUE.equals(approvalNodeConfig.getUseConditionMatrix())) {
            return buildMatrixCollectionExpression(approvalNodeConfig, nodeKey);
        } else if (AssigneeType.FORMULA.equals(approvalNodeConfig.getAssigneeType())) {
            if (StringUtils.isBlank(approvalNodeConfig.getAssigneeFormula())) {
                throw new BaseI18nException(FlowErrorCode.NODE_ASSIGNEE_EMPTY);
            }
            // The formula is returned as written, including any ${...} wrapper. The matrix path,
            // by contrast, strips that wrapper.
            return approvalNodeConfig.getAssigneeFormula();
        } else if (AssigneeType.CONDITION_MATRIX.equals(approvalNodeConfig.getAssigneeType())) {
            if (approvalNodeConfig.getAssigneeConditionMatrixId() == null) {
                throw new BaseI18nException(FlowErrorCode.NODE_ASSIGNEE_EMPTY);
            }
            return buildMatrixOnlyExpression(approvalNodeConfig.getAssigneeConditionMatrixId(), nodeKey, true);
        } else if (AssigneeType.BUSINESS_LINE.equals(approvalNodeConfig.getAssigneeType())) {
            if (StringUtils.isBlank(approvalNodeConfig.getBusinessLineCode())
                    || StringUtils.isBlank(approvalNodeConfig.getReporterIdExpression())
                    || approvalNodeConfig.getReporterIdType() == null) {
                throw new BaseI18nException(FlowErrorCode.NODE_ASSIGNEE_EMPTY);
            }
            return buildBusinessLineExpression(approvalNodeConfig);
        } else {
            if (approvalNodeConfig.getAssignees() == null || approvalNodeConfig.getAssignees().isEmpty()) {
                throw new BaseI18nException(FlowErrorCode.NODE_ASSIGNEE_EMPTY);
            }
            // Assignee ids 3 and 7 become the single string argument "3,7", which follows the
            // quoted enum name of the assignee type.
            return "${userHelper.findByTypeAndIds(\"" + approvalNodeConfig.getAssigneeType().name()
                    + "\", \"" + approvalNodeConfig.getAssignees().stream()
                        .map(assignee -> assignee.getId().toString()).collect(Collectors.joining(",")) + "\")}";
        }
    }

    /**
     * Only the business line code is quoted as a string literal. The reporter id expression, the
     * reporter id type and the org-unit expression are inserted unquoted, so EL evaluates them. A
     * blank org-unit expression becomes the EL literal null.
     */
    private static String buildBusinessLineExpression(ApprovalNodeConfigDto approvalNodeConfig) {
        String orgUnitExpression = StringUtils.isBlank(approvalNodeConfig.getReporterOrgUnitExpression()) ?
                "null" : approvalNodeConfig.getReporterOrgUnitExpression();
        return "${userHelper.findUserIdsByBusinessLine(\"" + approvalNodeConfig.getBusinessLineCode()
                + "\", " + approvalNodeConfig.getReporterIdExpression() + ", " + approvalNodeConfig.getReporterIdType()
                + ", " + orgUnitExpression + ")}";
    }

    /**
     * The boolean is written as the literal true or false. The assignee path passes true and the
     * matrix-only fallback passes false. For example, matrix 12 at node n1 with true gives
     * ${flowHelper.conditionMatrixFilter(12, variableContainer, "n1", true)}.
     */
    private static String buildMatrixOnlyExpression(Long matrixId, String nodeKey, boolean assigneeRule) {
        return "${flowHelper.conditionMatrixFilter("
                + matrixId + ", variableContainer, \"" + nodeKey + "\", " + assigneeRule + ")}";
    }

    /**
     * Requires both a non-empty rule map and a matrix id, and throws a different error for each.
     * If there is no base approver expression, it filters by the matrix alone. Otherwise the base
     * expression, without its ${ } wrapper, becomes the first argument of the four-argument
     * conditionMatrixFilter call.
     */
    private static String buildMatrixCollectionExpression(ApprovalNodeConfigDto approvalNodeConfig, String nodeKey) {
        Map<String, String> ruleMap = approvalNodeConfig.getConditionMatrixRuleMap();
        if (ruleMap == null || ruleMap.isEmpty()) {
            throw new BaseI18nException(FlowErrorCode.NODE_CONDITION_MATRIX_RULE_MAP_EMPTY);
        }
        Long matrixId = approvalNodeConfig.getConditionMatrixId();
        if (matrixId == null) {
            throw new BaseI18nException(FlowErrorCode.NODE_CONDITION_MATRIX_EMPTY);
        }

        String baseExpression = buildMatrixBaseExpression(approvalNodeConfig);
        if (StringUtils.isBlank(baseExpression)) {
            return buildMatrixOnlyExpression(matrixId, nodeKey, false);
        }
        return "${flowHelper.conditionMatrixFilter("
                + baseExpression + ", " + matrixId + ", variableContainer, \"" + nodeKey + "\")}";
    }

    /**
     * Returns the approver expression without a ${ } wrapper so it can be nested inside another
     * call. It returns a blank result when the assignee type has no usable input.
     */
    private static String buildMatrixBaseExpression(ApprovalNodeConfigDto approvalNodeConfig) {
        if (AssigneeType.FORMULA.equals(approvalNodeConfig.getAssigneeType())) {
            if (StringUtils.isBlank(approvalNodeConfig.getAssigneeFormula())) {
                return "";
            }
            String formula = approvalNodeConfig.getAssigneeFormula().trim();
            // The formula is trimmed first, then the leading ${ and the last character are cut
            // off, so ${a.b()} becomes a.b().
            if (formula.startsWith("${")) {
                formula = formula.substring(2, formula.length() - 1);
            }
            return formula;
        } else if (AssigneeType.CONDITION_MATRIX.equals(approvalNodeConfig.getAssigneeType())) {
            if (approvalNodeConfig.getAssigneeConditionMatrixId() == null) {
                return "";
            }
            // This path takes the node key from the config itself, not from the nodeKey argument
            // of the caller.
            return "flowHelper.conditionMatrixFilter("
                    + approvalNodeConfig.getAssigneeConditionMatrixId() + ", variableContainer, \"" + approvalNodeConfig.getNodeKey() + "\", true)";
        } else {
            // All remaining types use the explicit assignee ids, joined with commas as in the
            // top-level builder.
            if (approvalNodeConfig.getAssignees() == null || approvalNodeConfig.getAssignees().isEmpty()) {
                return "";
            }
            return "userHelper.findByTypeAndIds(\"" + approvalNodeConfig.getAssigneeType().name()
                    + "\", \"" + approvalNodeConfig.getAssignees().stream()
                            .map(assignee -> assignee.getId().toString()).collect(Collectors.joining(",")) + "\")";
        }
    }

    @Override
    protected void initEdge(Element edge, FlowModelLineVo line, FlowModelNodeVo sourceNode, FlowModelNodeVo targetNode) {
        super.initEdge(edge, line, sourceNode, targetNode);
        // Copies the source and target node positions onto the edge. toString is called on each
        // position, so all four values must be non-null.
        edge.setAttribute("flowable:sourceDockerX", sourceNode.getPositionX().toString());
        edge.setAttribute("flowable:sourceDockerY", sourceNode.getPositionY().toString());
        edge.setAttribute("flowable:targetDockerX", targetNode.getPositionX().toString());
        edge.setAttribute("flowable:targetDockerY", targetNode.getPositionY().toString());
    }

    @Override
    protected void initScriptTask(Element scriptTask, FlowModelNodeVo node, ScriptNodeConfigDto scriptNodeConfig, BpmnInfo bpmnInfo) {
        super.initScriptTask(scriptTask, node, scriptNodeConfig, bpmnInfo);
        // Only GROOVY selects groovy; any other script type, or null, is written as javascript.
        if (ScriptType.GROOVY.equals(scriptNodeConfig.getScriptType())) {
            scriptTask.setAttribute("scriptFormat", "groovy");
        } else {
            scriptTask.setAttribute("scriptFormat", "javascript");
        }
        // Stops Flowable from storing the script's top-level variables as process variables.
        scriptTask.setAttribute("flowable:autoStoreVariables", "false");
        Document document = scriptTask.getOwnerDocument();
        Element script = document.createElement("script");
        // The CDATA section keeps characters such as < and & in the script from being parsed as
        // XML.
        script.appendChild(document.createCDATASection(scriptNodeConfig.getScript()));
        scriptTask.appendChild(script);
    }

    @Override
    protected void initServiceTask(Element serviceTask, FlowModelNodeVo node, ServiceNodeConfigDto serviceNodeConfig, BpmnInfo bpmnInfo) {
        super.initServiceTask(serviceTask, node, serviceNodeConfig, bpmnInfo);
        // Every service task delegates to the object resolved by the serviceTaskHelper expression.
        serviceTask.setAttribute("flowable:delegateExpression", "${serviceTaskHelper}");
    }
}
