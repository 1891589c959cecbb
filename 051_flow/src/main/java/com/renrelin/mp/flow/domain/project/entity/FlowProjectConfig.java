/*
 * Builds a lookup view of one flow project by combining the project's stored node configs with its
 * flow model's node layout. fromFlowProject parses both JSON documents once and indexes every
 * model node's type and name by node key. It also puts each kind of node config into its own map
 * keyed by node key, so callers can find a node by key without parsing again. Form types and URLs
 * are copied alongside.
 */
package com.renrelin.mp.flow.domain.project.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.model.enums.FlowModelNodeType;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodeVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.BaseNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GatewayNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.dto.ManualNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.dto.ReceiveNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.ScriptNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.ServiceNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 流程项目配置
 *
 */
public class FlowProjectConfig {
	/**
	 * 流程定义id
	 */
	private String processDefinitionId;
	/** 填表表单类型 */
	private FormType formType;
	/** 填表表单URL */
	private String formUrl;

	/** 编辑表单URL */
	private String editFormUrl;
	/** 编辑表单类型 */
	private FormType editFormType;
	/**
	 * 节点类型Map，key：节点key，value：节点类型
	 */
	private Map<String, FlowModelNodeType> nodeTypeMap = new HashMap<>();

	/**
	 * 节点名称Map，key：节点key，value：节点名称
	 */
	private Map<String, String> nodeNameMap = new HashMap<>();

	/**
	 * 项目全局配置
	 */
	private GlobalConfigDto globalConfig;
	/**
	 * 节点配置Map，key：节点key，value：节点配置
	 */
	private Map<String, ApprovalNodeConfigDto> approvalNodeConfigMap = new HashMap<>();
	/**
	 * Like the approval map, each of these is keyed by node key and replaced as a whole in
	 * fromFlowProject by a map built from the matching config list; a node with no config in that
	 * list has no entry.
	 */
	private Map<String, GatewayNodeConfigDto> gatewayNodeConfigMap = new HashMap<>();
	private Map<String, ManualNodeConfigDto> manualNodeConfigMap = new HashMap<>();
	private Map<String, ReceiveNodeConfigDto> receiveNodeConfigMap = new HashMap<>();
	private Map<String, ScriptNodeConfigDto> scriptNodeConfigMap = new HashMap<>();
	private Map<String, ServiceNodeConfigDto> serviceNodeConfigMap = new HashMap<>();

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public FormType getFormType() {
		return formType;
	}

	public void setFormType(FormType formType) {
		this.formType = formType;
	}

	public String getFormUrl() {
		return formUrl;
	}

	public void setFormUrl(String formUrl) {
		this.formUrl = formUrl;
	}

	public String getEditFormUrl() {
		return editFormUrl;
	}

	public void setEditFormUrl(String editFormUrl) {
		this.editFormUrl = editFormUrl;
	}

	/**
	 * When built by fromFlowProject, this map is filled together with nodeNameMap, so both carry
	 * the same keys.
	 */
	public Map<String, FlowModelNodeType> getNodeTypeMap() {
		return nodeTypeMap;
	}

	public void setNodeTypeMap(Map<String, FlowModelNodeType> nodeTypeMap) {
		this.nodeTypeMap = nodeTypeMap;
	}

	public Map<String, String> getNodeNameMap() {
		return nodeNameMap;
	}

	public void setNodeNameMap(Map<String, String> nodeNameMap) {
		this.nodeNameMap = nodeNameMap;
	}

	public GlobalConfigDto getGlobalConfig() {
		return globalConfig;
	}

	public void setGlobalConfig(GlobalConfigDto globalConfig) {
		this.globalConfig = globalConfig;
	}

	public Map<String, ApprovalNodeConfigDto> getApprovalNodeConfigMap() {
		return approvalNodeConfigMap;
	}

	public void setApprovalNodeConfigMap(Map<String, ApprovalNodeConfigDto> approvalNodeConfigMap) {
		this.approvalNodeConfigMap = approvalNodeConfigMap;
	}

	public Map<String, GatewayNodeConfigDto> getGatewayNodeConfigMap() {
		return gatewayNodeConfigMap;
	}

	public void setGatewayNodeConfigMap(Map<String, GatewayNodeConfigDto> gatewayNodeConfigMap) {
		this.gatewayNodeConfigMap = gatewayNodeConfigMap;
	}

	public Map<String, ManualNodeConfigDto> getManualNodeConfigMap() {
		return manualNodeConfigMap;
	}

	public void setManualNodeConfigMap(Map<String, ManualNodeConfigDto> manualNodeConfigMap) {
		this.manualNodeConfigMap = manualNodeConfigMap;
	}

	public Map<String, ReceiveNodeConfigDto> getReceiveNodeConfigMap() {
		return receiveNodeConfigMap;
	}

	public void setReceiveNodeConfigMap(Map<String, ReceiveNodeConfigDto> receiveNodeConfigMap) {
		this.receiveNodeConfigMap = receiveNodeConfigMap;
	}

	public Map<String, ScriptNodeConfigDto> getScriptNodeConfigMap() {
		return scriptNodeConfigMap;
	}

	public void setScriptNodeConfigMap(Map<String, ScriptNodeConfigDto> scriptNodeConfigMap) {
		this.scriptNodeConfigMap = scriptNodeConfigMap;
	}

	public Map<String, ServiceNodeConfigDto> getServiceNodeConfigMap() {
		return serviceNodeConfigMap;
	}

	public void setServiceNodeConfigMap(Map<String, ServiceNodeConfigDto> serviceNodeConfigMap) {
		this.serviceNodeConfigMap = serviceNodeConfigMap;
	}

	/**
	 * Both JSON inputs must parse to non-null objects with non-null lists and a non-null start
	 * node, because each is dereferenced without checks; otherwise the method fails with an
	 * exception.
	 */
	public static FlowProjectConfig fromFlowProject(FlowProject flowProject, FlowModel flowModel) {
		FlowProjectConfig flowProjectConfig = new FlowProjectConfig();
		flowProjectConfig.setProcessDefinitionId(flowProject.getDefinitionId());
		// Null form URLs become empty strings, so objects from this factory never return null from
		// getFormUrl or getEditFormUrl.
		flowProjectConfig.setFormUrl(StringUtils.defaultString(flowProject.getFormUrl()));
		flowProjectConfig.setEditFormUrl(StringUtils.defaultString(flowProject.getEditFormUrl()));
		flowProjectConfig.setFormType(flowProject.getFormType());
		flowProjectConfig.setEditFormType(flowProject.getEditFormType());
		FlowModelNodesVo nodesVo = JSON.parseObject(flowModel.getModelNodes(), FlowModelNodesVo.class);

		// Lists are indexed in this order and the start node last; if a key appeared in more than
		// one list, the later put would overwrite the earlier type and name.
		flowProjectConfig.initNodeTypeMap(nodesVo.getApprovalNodes());
		flowProjectConfig.initNodeTypeMap(nodesVo.getGatewayNodes());
		flowProjectConfig.initNodeTypeMap(nodesVo.getManualNodes());
		flowProjectConfig.initNodeTypeMap(nodesVo.getReceiveNodes());
		flowProjectConfig.initNodeTypeMap(nodesVo.getScriptNodes());
		flowProjectConfig.initNodeTypeMap(nodesVo.getServiceNodes());
		flowProjectConfig.initNodeTypeMap(nodesVo.getEndNodes());

		// The start node is a single object rather than a list, so it is added outside
		// initNodeTypeMap.
		flowProjectConfig.getNodeTypeMap().put(nodesVo.getStartNode().getNodeKey(), nodesVo.getStartNode().getNodeType());
		flowProjectConfig.getNodeNameMap().put(nodesVo.getStartNode().getNodeKey(), nodesVo.getStartNode().getNodeName());

		// The project's node config JSON is parsed once here; the global config is kept as is, and
		// each list becomes one of the maps below.
		NodesConfigDto nodesConfig = JSON.parseObject(flowProject.getNodeConfigs(), NodesConfigDto.class);
		flowProjectConfig.setGlobalConfig(nodesConfig.getGlobal());
		// Collectors.toMap throws IllegalStateException when two configs in one list share a node
		// key, and a NullPointerException for a null config element.
		flowProjectConfig.setApprovalNodeConfigMap(nodesConfig.getApprovalNodes().stream()
			.collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, d -> d)));
		flowProjectConfig.setGatewayNodeConfigMap(nodesConfig.getGatewayNodes().stream()
			.collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, d -> d)));
		flowProjectConfig.setManualNodeConfigMap(nodesConfig.getManualNodes().stream()
			.collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, d -> d)));
		flowProjectConfig.setReceiveNodeConfigMap(nodesConfig.getReceiveNodes().stream()
			.collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, d -> d)));
		flowProjectConfig.setScriptNodeConfigMap(nodesConfig.getScriptNodes().stream()
			.collect(Collectors.toMap(BaseNodeConfigDto::getNodeKey, d -> d)));
		flowProjectConfig.setServiceNodeConfigMap(nodesConfig.getServiceNodes().stream()
			.collect(Collectors.toMap(ServiceNodeConfigDto::getNodeKey, d -> d)));
		return flowProjectConfig;
	}

	/**
	 * Writes each node's type and name under its key into both maps; a null list throws, and a
	 * repeated key keeps the last node seen.
	 */
	private void initNodeTypeMap(List<FlowModelNodeVo> nodeVos) {
		for (FlowModelNodeVo nodeVo : nodeVos) {
			nodeTypeMap.put(nodeVo.getNodeKey(), nodeVo.getNodeType());
			nodeNameMap.put(nodeVo.getNodeKey(), nodeVo.getNodeName());
		}
	}

	/**
	 * Copied from the project without any default, so it may be null even when the edit form URL
	 * has become an empty string.
	 */
	public FormType getEditFormType() {
		return editFormType;
	}

	public void setEditFormType(FormType editFormType) {
		this.editFormType = editFormType;
	}
}
