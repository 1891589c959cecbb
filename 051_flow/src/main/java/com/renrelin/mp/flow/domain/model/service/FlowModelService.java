/*
 * Manages flow models through FlowModelRepository: creating them, reading them, changing their
 * status, deleting drafts, listing them and releasing a draft as a numbered version. Versions of
 * one model share a firstVersionId. Enabling a disabled version, or releasing a later version,
 * calls disableAll on that id before this model is written as ENABLED. Releasing parses the
 * draft's design JSON into typed node lists and checks the topology in three passes: out-lines per
 * node, then in and out rules per node type, then whole-graph rules. The result is stored as the
 * model's modelNodes. Every rule violation throws BaseI18nException carrying one of the
 * FlowErrorCode constants.
 */
package com.renrelin.mp.flow.domain.model.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;
import com.renrelin.mp.flow.api.model.enums.FlowModelNodeType;
import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;
import com.renrelin.mp.flow.api.model.vo.FlowModelLineVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodeVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.model.entity.FlowModelWithCategoryName;
import com.renrelin.mp.flow.domain.model.entity.SimpleFlowModel;
import com.renrelin.mp.flow.domain.model.entity.SimpleFlowModelWithCategoryName;
import com.renrelin.mp.flow.domain.model.repository.FlowModelRepository;
import com.renrelin.mp.flow.domain.model.repository.query.FlowModelQuery;
import com.renrelin.mp.flow.domain.model.repository.query.FlowModelWithCategoryNameQuery;
import com.renrelin.mp.flow.domain.model.repository.query.SimpleFlowModelQuery;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

import static com.renrelin.mp.flow.api.constants.FlowErrorCode.*;

/**
 * The repository is the only field, so the service holds no state of its own between calls; the
 * private methods work only on the values passed to them.
 */
public class FlowModelService {

	private final FlowModelRepository flowModelRepository;

	public FlowModelService(FlowModelRepository flowModelRepository) {
		this.flowModelRepository = flowModelRepository;
	}

	/**
	 * The code-name check runs only when baseModelId is empty, so a model that carries a base
	 * model id may reuse a code already stored. Without a base id, an existing code raises
	 * FLOW_MODEL_CODE_ALREADY_EXISTED and nothing is saved.
	 */
	public void createFlowModel(FlowModel model) {
		// 流程模型编码唯一性校验
		if (CodeUtils.isEmptyId(model.getBaseModelId())
				&& checkCodeExisted(model.getCodeName())) {
			throw new BaseI18nException(FLOW_MODEL_CODE_ALREADY_EXISTED);
		}
		flowModelRepository.save(model);
	}

	/**
	 * True when the repository counts at least one model with this code name.
	 */
	public boolean checkCodeExisted(String code) {
		return flowModelRepository.countByCodeName(code) > 0;
	}

	/**
	 * Returns the result of findOne unchanged; the status and release methods below treat a null
	 * result as an unknown id.
	 */
	public FlowModel getFlowModel(long id) {
		return flowModelRepository.findOne(id);
	}

	public SimpleFlowModelWithCategoryName getSimpleFlowModelWithCategoryName(long id) {
		// Reuses the category-name search filtered by id, and returns its first row, or null when
		// no row matches.
		List<SimpleFlowModelWithCategoryName> results = flowModelRepository.searchSimpleWithCategoryNameNoPage(
				new FlowModelWithCategoryNameQuery(id)
		);
		return results.isEmpty() ? null : results.get(0);
	}

	public FlowModelWithCategoryName getFlowModelWithCategoryName(long id) {
		// Same lookup as the simple variant above, but through searchWithCategoryName, which
		// yields the full entity type.
		List<FlowModelWithCategoryName> results = flowModelRepository.searchWithCategoryName(
				new FlowModelWithCategoryNameQuery(id)
		);
		return results.isEmpty() ? null : results.get(0);
	}

	public void modifyFlowModel(FlowModel model) {
		// Writes the model under its own id with no status or code checks, so callers must not use
		// it to bypass the draft-only rules enforced elsewhere here.
		flowModelRepository.updateById(model, model.getId());
	}

	public void enableModel(long id) {
		// A DRAFT throws and an already ENABLED model is left as it is; only DISABLED changes
		// state.
		FlowModel model = flowModelRepository.findOne(id);
		if (model == null) {
			throw new BaseI18nException(FLOW_MODEL_ID_NOT_EXISTED);
		}
		switch (model.getStatus()) {
			case DRAFT:
				throw new BaseI18nException(DRAFT_MODEL_NOT_ALLOW_ACTION);
			case DISABLED:
				// disableAll runs before the update, and updateById then writes this in-memory
				// model as ENABLED, so whatever disableAll changes for this row is overwritten by
				// the enabled state.
				flowModelRepository.disableAll(model.getFirstVersionId());
				model.setStatus(FlowModelStatus.ENABLED);
				flowModelRepository.updateById(model, model.getId());
				break;
			default:
				break;
		}

	}

	public void disableModel(long id) {
		// Only ENABLED becomes DISABLED, and no other version sharing the firstVersionId is
		// touched; a model already DISABLED is left unchanged, and a DRAFT throws.
		FlowModel model = flowModelRepository.findOne(id);
		if (model == null) {
			throw new BaseI18nException(FLOW_MODEL_ID_NOT_EXISTED);
		}
		switch (model.getStatus()) {
			case DRAFT:
				throw new BaseI18nException(DRAFT_MODEL_NOT_ALLOW_ACTION);
			case ENABLED:
				model.setStatus(FlowModelStatus.DISABLED);
				flowModelRepository.updateById(model, model.getId());
				break;
			default:
				break;
		}

	}

	public void deleteFlowModel(long modelId) {
		// Deletion is limited to drafts; any released status raises
		// RELEASED_MODEL_NOT_ALLOW_ACTION before delete is called.
		FlowModel model = flowModelRepository.findOne(modelId);
		if (model == null) {
			throw new BaseI18nException(FLOW_MODEL_ID_NOT_EXISTED);
		}
		if (!FlowModelStatus.DRAFT.equals(model.getStatus())) {
			throw new BaseI18nException(RELEASED_MODEL_NOT_ALLOW_ACTION);
		}
		flowModelRepository.delete(modelId);
	}

	public void releaseFlowModel(long flowModelId) {
		// Loads the model by id so an unknown id fails with FLOW_MODEL_ID_NOT_EXISTED before the
		// overload below is reached.
		FlowModel flowModel = flowModelRepository.findOne(flowModelId);
		if (flowModel == null) {
			throw new BaseI18nException(FLOW_MODEL_ID_NOT_EXISTED);
		}
		releaseFlowModel(flowModel);
	}

	public void releaseFlowModel(FlowModel flowModel) {
		// Only a DRAFT with non-blank design content can be released. Parsing runs before any
		// repository call, so a topology error leaves both the stored row and the passed object
		// unchanged.
		if (!FlowModelStatus.DRAFT.equals(flowModel.getStatus())) {
			throw new BaseI18nException(RELEASE_NO_DRAFT_MODEL);
		}
		if (StringUtils.isBlank(flowModel.getDesignContent())) {
			throw new BaseI18nException(FLOW_MODEL_CONTENT_EMPTY);
		}

		// 校验流程节点拓扑关系，并解析&生成modelNodes
		flowModel.setModelNodes(JSON.toJSONString(
				readNodesFromDesignContent(flowModel.getDesignContent())
		));

		// 流程版本处理
		if (CodeUtils.isEmptyId(flowModel.getFirstVersionId())) {
			// First release: the model's own id becomes firstVersionId, so the model must already
			// have an id.
			flowModel.setFirstVersionId(flowModel.getId());
			flowModel.setVersionNo(1);
		} else {
			// Later release: versionNo is the chain's maximum plus one, with a null maximum read
			// as 0. For example, stored versions 1 to 3 give versionNo 4; no stored maximum gives
			// 1.
			Integer maxVersion = flowModelRepository.getMaxVersionNo(flowModel.getFirstVersionId());
			flowModel.setVersionNo(ObjectUtils.defaultIfNull(maxVersion, 0) + 1);
			// 禁用当前版本所有
			flowModelRepository.disableAll(flowModel.getFirstVersionId());
		}
		// The status is set after disableAll, so the final updateById leaves this version ENABLED.
		flowModel.setStatus(FlowModelStatus.ENABLED);
		flowModelRepository.updateById(flowModel, flowModel.getId());
	}

	public Integer getMaxVersionNo(long firstVersionId) {
		// releaseFlowModel treats a null result here as 0 when numbering versions.
		return flowModelRepository.getMaxVersionNo(firstVersionId);
	}

	public List<SimpleFlowModelWithCategoryName> pageQueryFlowModel(FlowModelPageDto dto) {
		// The dto serves twice: it is converted into the filter query and also passed as the
		// paging argument.
		return flowModelRepository.searchSimpleWithCategoryName(FlowModelWithCategoryNameQuery.fromFlowModelPageDto(dto), dto);
	}

	public long countFlowModel(FlowModelWithCategoryNameQuery countQuery) {
		// Takes a query already built by the caller, unlike pageQueryFlowModel, which derives its
		// query from the dto.
		return flowModelRepository.countFlowModel(countQuery);
	}

	public void moveCategory(Collection<Long> oldCategoryId, Long newCategoryId) {
		// Reassigns models from any of the old category ids to the single new category.
		flowModelRepository.moveCategory(oldCategoryId, newCategoryId);
	}

	public List<SimpleFlowModel> listEnabledInCategory(long categoryId) {
		// The query sets only the category and the ENABLED status, so disabled versions and drafts
		// in the category are excluded.
		SimpleFlowModelQuery query = new SimpleFlowModelQuery();
		query.setFlowCategoryId(categoryId);
		query.setStatus(FlowModelStatus.ENABLED);
		return flowModelRepository.searchSimple(query);
	}

	/**
	 * 解析流程图，并根据规则做拓扑校验
	 *
	 * @param designContentJson 流程图json
	 * @return FlowModelNodesVo
	 */
	private FlowModelNodesVo readNodesFromDesignContent(String designContentJson) {
		// Elements whose shape is "edge" are grouped by their source cell; every other element
		// becomes a node. Edges are not matched to nodes here, and an edge whose source cell is
		// not a node key is never read later.
		JSONArray jsonArray = JSON.parseArray(designContentJson);
		Map<String, List<JSONObject>> lineJsonMap = new HashMap<>(16);
		List<FlowModelNodeVo> nodeList = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String shape = jsonObject.getString("shape");
			if ("edge".equals(shape)) {
				// For example, two edges leaving cell "A" give lineJsonMap {"A": [edge1, edge2]}.
				lineJsonMap.computeIfAbsent(jsonObject.getJSONObject("source").getString("cell"),
						key -> new ArrayList<>()
				).add(jsonObject);
			} else {
				FlowModelNodeVo node = new FlowModelNodeVo();
				// Every node element must have size and position objects, because their fields are
				// read without a presence check.
				JSONObject sizeJson = jsonObject.getJSONObject("size");
				node.setHeight(sizeJson.getInteger("height"));
				node.setWidth(sizeJson.getInteger("width"));
				JSONObject positionJson = jsonObject.getJSONObject("position");
				node.setPositionX(positionJson.getInteger("x"));
				node.setPositionY(positionJson.getInteger("y"));
				node.setNodeKey(jsonObject.getString("id"));
				// Without a data object the node name stays null, and error messages then show
				// only "(key)".
				if (jsonObject.containsKey("data")) {
					node.setNodeName(
							jsonObject.getJSONObject("data").getString("description")
					);
				}
				node.setNodeType(FlowModelNodeType.findByFrontType(shape));
				nodeList.add(node);
			}
		}
		return buildFlowModelNodesVo(lineJsonMap, nodeList);
	}

	/**
	 * All seven lists are created and attached up front, so later code can iterate each list
	 * without a null check; the start node is kept as a single field.
	 */
	private FlowModelNodesVo buildFlowModelNodesVo(Map<String, List<JSONObject>> lineJsonMap, List<FlowModelNodeVo> nodeList) {
		FlowModelNodesVo nodesVo = new FlowModelNodesVo();
		ArrayList<FlowModelNodeVo> approvalNodes = new ArrayList<>();
		nodesVo.setApprovalNodes(approvalNodes);
		ArrayList<FlowModelNodeVo> gatewayNodes = new ArrayList<>();
		nodesVo.setGatewayNodes(gatewayNodes);
		ArrayList<FlowModelNodeVo> serviceNodes = new ArrayList<>();
		nodesVo.setServiceNodes(serviceNodes);
		ArrayList<FlowModelNodeVo> scriptNodes = new ArrayList<>();
		nodesVo.setScriptNodes(scriptNodes);
		ArrayList<FlowModelNodeVo> receiveNodes = new ArrayList<>();
		nodesVo.setReceiveNodes(receiveNodes);
		ArrayList<FlowModelNodeVo> manualNodes = new ArrayList<>();
		nodesVo.setManualNodes(manualNodes);
		ArrayList<FlowModelNodeVo> endNodes = new ArrayList<>();
		nodesVo.setEndNodes(endNodes);
		// 目标节点的key与来源的映射，用于校验
		Map<String, List<String>> targetSourceMapping = new HashMap<>();
		// 第一轮校验，解析并校验出口线的完整性
		// 之后用于解析入口线
		for (FlowModelNodeVo node : nodeList) {
			// The first pass must finish for every node before the second starts, because the
			// in-line checks read targetSourceMapping, which is complete only once every node's
			// out-lines have been recorded.
			handleEdgeTarget(lineJsonMap, node, targetSourceMapping);
		}
		// 第二轮校验，入口线的完整性
		for (FlowModelNodeVo node : nodeList) {
			// Label used in error messages, for example "Approve(n3)", or "(n3)" when the node has
			// no name.
			String nodeInfo = StringUtils.defaultString(node.getNodeName())
					+ "(" + node.getNodeKey() + ")";
			switch (node.getNodeType()) {
				case START:
					// A second START node is rejected, so the start node field is set at most
					// once.
					if (nodesVo.getStartNode() != null) {
						throw new BaseI18nException(FLOW_MODEL_CONTENT_MULTI_START);
					}
					// 开始节点[不应该有入口线]
					checkNotAllowLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_START_HAS_IN)
					);
					// 开始节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_START_MISSING_OUT)
					);
					nodesVo.setStartNode(node);
					break;
				case END:
					// 结束节点[不应该有出口线]
					checkNotAllowLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_END_HAS_OUT)
					);
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_END_MISSING_IN)
					);
					endNodes.add(node);
					break;
				case APPROVAL:
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_NODE_MISSING_IN, new Object[]{nodeInfo})
					);
					// 审批节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE, new Object[]{nodeInfo})
					);
					approvalNodes.add(node);
					break;
				case SERVICE:
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_NODE_MISSING_IN, new Object[]{nodeInfo})
					);
					// 服务节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE, new Object[]{nodeInfo})
					);
					serviceNodes.add(node);
					break;
				case SCRIPT:
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_NODE_MISSING_IN, new Object[]{nodeInfo})
					);
					// 脚本节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE, new Object[]{nodeInfo})
					);
					scriptNodes.add(node);
					break;
				case RECEIVE:
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_NODE_MISSING_IN, new Object[]{nodeInfo})
					);
					// 接收节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE, new Object[]{nodeInfo})
					);
					receiveNodes.add(node);
					break;
				case MANUAL:
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_NODE_MISSING_IN, new Object[]{nodeInfo})
					);
					// 手动执行节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE, new Object[]{nodeInfo})
					);
					manualNodes.add(node);
					break;
				// Every type not listed above lands in gatewayNodes, which is why
				// validateParallelGatewayCross filters that list by PARALLEL_GATEWAY.
				default:
					// 被连接节点[应该有入口线]
					checkMustHasLinkIn(node,
							targetSourceMapping,
							() -> new BaseI18nException(FLOW_MODEL_NODE_MISSING_IN, new Object[]{nodeInfo})
					);
					// 网关节点[应该有出口线]
					checkMustHasLinkOut(node,
							() -> new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE, new Object[]{nodeInfo})
					);
					gatewayNodes.add(node);
			}
		}
		// 第三轮校验，规则校验
		// 流程完整性，校验是否有开始节点，是否有结束节点
		// 并行网关是否有交错
		validateNodesVo(nodesVo);
		return nodesVo;
	}

	private void checkMustHasLinkIn(FlowModelNodeVo node,
									Map<String, List<String>> targetSourceMapping,
									Supplier<BaseException> exp) {
		// A node that no edge targets has no map entry and is treated as having an empty source
		// list. The supplier builds the exception only when a check fails.
		List<String> ins = targetSourceMapping.getOrDefault(node.getNodeKey(), Collections.emptyList());
		if (CollectionUtils.isEmpty(ins)) {
			throw exp.get();
		}
	}

	private void checkNotAllowLinkOut(FlowModelNodeVo node,
									  Supplier<BaseException> exp) {
		// Used for END nodes, which handleEdgeTarget lets through even when they have out-lines.
		List<FlowModelLineVo> lines = node.getTargetLines();
		if (!CollectionUtils.isEmpty(lines)) {
			throw exp.get();
		}
	}

	private void checkMustHasLinkOut(FlowModelNodeVo node,
									 Supplier<BaseException> exp) {
		// Reads the target lines set in the first pass; a node without outgoing edges keeps
		// whatever getTargetLines returns by default.
		List<FlowModelLineVo> lines = node.getTargetLines();
		if (CollectionUtils.isEmpty(lines)) {
			throw exp.get();
		}
	}

	private void checkNotAllowLinkIn(FlowModelNodeVo node,
									 Map<String, List<String>> targetSourceMapping,
									 Supplier<BaseException> exp) {
		// Used for START: any edge targeting the start key, from any node, fails the check.
		List<String> ins = targetSourceMapping.getOrDefault(node.getNodeKey(), Collections.emptyList());
		if (!CollectionUtils.isEmpty(ins)) {
			throw exp.get();
		}
	}

	private void handleEdgeTarget(Map<String, List<JSONObject>> lineJsonMap,
								  FlowModelNodeVo node,
								  Map<String, List<String>> targetSourceMapping) {
		// Nodes with outgoing edges get a line list, and each edge records this node as a source
		// of its target. After that, any non-END node still without lines throws
		// FLOW_MODEL_NODE_NO_OUT_LINE.
		if (lineJsonMap.containsKey(node.getNodeKey())) {
			List<FlowModelLineVo> lineVoList = new ArrayList<>();
			// A fresh set for each node, so duplicate targets are detected only among the edges of
			// one source node.
			Set<String> lineTargetKeys = new HashSet<>();
			for (JSONObject line : lineJsonMap.get(node.getNodeKey())) {
				FlowModelLineVo flowModelLineVo = buildFlowModelLineVo(node, line, lineTargetKeys);
				lineVoList.add(flowModelLineVo);
				// For example, edges A→C and B→C build {"C": ["A", "B"]} once both nodes are
				// processed.
				List<String> allowedSourceNodeKeys = targetSourceMapping.computeIfAbsent(
						flowModelLineVo.getLineTargetKey(),
						key -> new ArrayList<>()
				);
				allowedSourceNodeKeys.add(node.getNodeKey());
			}
			node.setTargetLines(lineVoList);
			// Checked only after all lines are built, so a self-link or duplicate-target error on
			// this node is reported first. For example, an approval node with edges to B and C
			// fails here unless its type allows multiple out-lines.
			if (lineVoList.size() > 1
					&& !node.getNodeType().allowMultiOut()) {
				throw new BaseI18nException(FLOW_MODEL_NODE_MULTI_OUT_LINE,
						new Object[]{StringUtils.defaultString(node.getNodeName())
								+ "(" + node.getNodeKey() + ")"});
			}
		}
		if (CollectionUtils.isEmpty(node.getTargetLines())
				&& !FlowModelNodeType.END.equals(node.getNodeType())) {
			throw new BaseI18nException(FLOW_MODEL_NODE_NO_OUT_LINE,
					new Object[]{StringUtils.defaultString(node.getNodeName())
							+ "(" + node.getNodeKey() + ")"});
		}
	}

	private FlowModelLineVo buildFlowModelLineVo(FlowModelNodeVo node, JSONObject line, Set<String> lineTargetKeys) {
		// The line name is taken from the first label's attrs.label.text, and only when a labels
		// array is present; the target comes from target.cell.
		FlowModelLineVo flowModelLineVo = new FlowModelLineVo();
		flowModelLineVo.setLineKey(line.getString("id"));
		if (line.containsKey("labels")) {
			flowModelLineVo.setLineName(line.getJSONArray("labels").getJSONObject(0)
					.getJSONObject("attrs")
					.getJSONObject("label")
					.getString("text"));
		}
		flowModelLineVo.setLineTargetKey(line.getJSONObject("target").getString("cell"));
		// 禁止自连接
		if (node.getNodeKey().equals(flowModelLineVo.getLineTargetKey())) {
			throw new BaseI18nException(FLOW_MODEL_LINK_SELF,
					new Object[]{StringUtils.defaultString(node.getNodeName())
							+ "(" + node.getNodeKey() + ")"});
		}
		// 禁止重复连接
		if (lineTargetKeys.contains(flowModelLineVo.getLineTargetKey())) {
			throw new BaseI18nException(FLOW_MODEL_MULTI_LINE,
					new Object[]{StringUtils.defaultString(node.getNodeName()) + "(" + node.getNodeKey() + ")",
					flowModelLineVo.getLineTargetKey()});
		}
		lineTargetKeys.add(flowModelLineVo.getLineTargetKey());
		return flowModelLineVo;
	}

	private void validateNodesVo(FlowModelNodesVo nodesVo) {
		// The start and end checks run first, so the remaining rules can rely on a non-null start
		// node.
		FlowModelNodeVo startNodeVo = nodesVo.getStartNode();
		if (startNodeVo == null) {
			throw new BaseI18nException(FLOW_MODEL_CONTENT_NO_START);
		}
		if (CollectionUtils.isEmpty(nodesVo.getEndNodes())) {
			throw new BaseI18nException(FLOW_MODEL_CONTENT_NO_END);
		}
		// Every non-start list is checked for a line pointing at the start node. End nodes are
		// left out, because the second pass already rejects out-lines on them.
		validateNotLinkToStart(nodesVo.getApprovalNodes(), startNodeVo);
		validateNotLinkToStart(nodesVo.getGatewayNodes(), startNodeVo);
		validateNotLinkToStart(nodesVo.getManualNodes(), startNodeVo);
		validateNotLinkToStart(nodesVo.getReceiveNodes(), startNodeVo);
		validateNotLinkToStart(nodesVo.getScriptNodes(), startNodeVo);
		validateNotLinkToStart(nodesVo.getServiceNodes(), startNodeVo);

		// 并行网关交错检查
		validateParallelGatewayCross(nodesVo);
	}

	private void validateParallelGatewayCross(FlowModelNodesVo nodesVo) {
		if (nodesVo.getGatewayNodes() == null) {
			return;
		}
		// Checks that the branches of parallel gateways stay apart. Each out-line of a gateway
		// with at least two lines collects the nodes reachable from its target and is compared
		// with every branch recorded earlier, from this gateway or from any previous one. For
		// example, gateway G with branches to B and C that both reach D before a join collects {B,
		// D} and {C, D}, so D is reported as the crossing node.
		List<FlowModelNodeVo> parallelGateways = nodesVo.getGatewayNodes()
				.stream()
				.filter(n -> n.getNodeType().equals(FlowModelNodeType.PARALLEL_GATEWAY))
				.collect(Collectors.toList());
		if (parallelGateways.isEmpty()) {
			return;
		}
		// Indexes every sorted node by key so the traversal can follow a line's target key to its
		// node.
		Map<String, FlowModelNodeVo> nodeKeyMap = new HashMap<>(16);
		nodeKeyMap.put(nodesVo.getStartNode().getNodeKey(), nodesVo.getStartNode());
		nodesVo.getEndNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		nodesVo.getApprovalNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		nodesVo.getGatewayNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		nodesVo.getManualNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		nodesVo.getReceiveNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		nodesVo.getScriptNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		nodesVo.getServiceNodes().forEach(n -> nodeKeyMap.put(n.getNodeKey(), n));
		List<Pair<FlowModelNodeVo, Set<String>>> gatewayLineNodes = new ArrayList<>();
		parallelGateways.forEach(pg -> {
			// Gateways with fewer than two out-lines are skipped, and their branches are not
			// recorded for later comparisons.
			if (pg.getTargetLines() == null || pg.getTargetLines().size() < 2) {
				return;
			}
			pg.getTargetLines().forEach(line -> {
				Set<String> existedNodes = new HashSet<>();
				Pair<FlowModelNodeVo, Set<String>> pair = Pair.of(pg, existedNodes);
				addNextLineNode(line, existedNodes, nodeKeyMap);
				// The current branch is compared before it is added, so it is never matched
				// against itself. The error names the current gateway, the gateway of the earlier
				// branch and the shared node.
				gatewayLineNodes.forEach(existedPair -> {
					Optional<String> crossNodeKeyOp = existedPair.getValue()
							.stream()
							.filter(existedNodes::contains)
							.findAny();
					if (crossNodeKeyOp.isPresent()) {
						FlowModelNodeVo existedGateway = existedPair.getKey();
						FlowModelNodeVo crossNode = nodeKeyMap.get(crossNodeKeyOp.get());
						throw new BaseI18nException(
								FLOW_MODEL_PARALLEL_GATEWAY_CROSS,
								new Object[]{StringUtils.defaultString(pg.getNodeName())
										+ "(" + pg.getNodeKey() + ")",
								StringUtils.defaultString(existedGateway.getNodeName())
										+ "(" + existedGateway.getNodeKey() + ")",
								StringUtils.defaultString(crossNode.getNodeName())
										+ "(" + crossNode.getNodeKey() + ")"}
						);
					}
				});
				gatewayLineNodes.add(pair);
			});
		});
	}

	private void addNextLineNode(FlowModelLineVo line,
								 Set<String> existedNodes,
								 Map<String, FlowModelNodeVo> nodeKeyMap) {
		// Depth-first walk that adds the target and everything reachable from it. It stops at
		// nodes already collected, which also ends cycles, and at keys that are not sorted nodes.
		String targetKey = line.getLineTargetKey();
		if (existedNodes.contains(targetKey)
				|| !nodeKeyMap.containsKey(targetKey)) {
			return;
		}
		FlowModelNodeVo targetNode = nodeKeyMap.get(targetKey);
		// A parallel gateway is neither collected nor passed through, so branches that meet only
		// at a parallel gateway never share a node.
		if (FlowModelNodeType.PARALLEL_GATEWAY.equals(targetNode.getNodeType())) {
			return;
		}
		existedNodes.add(targetKey);
		if (targetNode.getTargetLines() == null) {
			return;
		}
		targetNode.getTargetLines()
				.forEach(targetNodeLine ->
						addNextLineNode(targetNodeLine, existedNodes, nodeKeyMap)
				);
	}

	private void validateNotLinkToStart(List<FlowModelNodeVo> approvalNodes, FlowModelNodeVo startNodeVo) {
		// Throws on the first line in the given list that targets the start node's key, naming the
		// node that owns the line.
		approvalNodes.forEach(node -> {
			if (node.getTargetLines() == null) {
				return;
			}
			node.getTargetLines().forEach(line -> {
				if (line.getLineTargetKey().equals(startNodeVo.getNodeKey())) {
					throw new BaseI18nException(FLOW_MODEL_LINK_TO_START,
							new Object[]{StringUtils.defaultString(node.getNodeName())
									+ "(" + node.getNodeKey() + ")"}
					);
				}
			});
		});
	}

	public List<FlowModel> listByIds(Collection<Long> ids) {
		// A null or empty collection returns an empty list without querying the repository.
		if (CollectionUtils.isEmpty(ids)) {
			return Collections.emptyList();
		}
		return flowModelRepository.findByIdIn(ids);
	}

	/**
	 * 根据模型编码获取最新版本的模型实体
	 *
	 * @param code 模型编码
	 * @return 模型实体，不存在时为null
	 */
	public FlowModel getLastVersionByCodeName(String code) {
		// Fetches page index 0 with size 1 and returns that single row, or null when none matches.
		// Which row comes first depends on the ordering that FlowModelQuery and search apply.
		FlowModelQuery flowModelQuery = new FlowModelQuery(code);
		PageParam pageParam = new PageParam();
		pageParam.setCurrent(0);
		pageParam.setPageSize(1);
		List<FlowModel> flowModels = flowModelRepository.search(flowModelQuery, pageParam);
		return CollectionUtils.isEmpty(flowModels) ? null : flowModels.get(0);
	}

}
