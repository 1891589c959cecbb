/*
 * Turns a flow model's node JSON plus a project's node configs into one BPMN XML string. generate
 * parses both, lists the nodes and keys them in BpmnInfo, then builds the process elements and the
 * diagram plane side by side. Node elements and BPMNShapes are built in one pass, and
 * sequenceFlows with their BPMNEdges in a second pass. The protected prefixes and init* methods
 * let subclasses change element names and attributes. The BpmnInfo passed to those hooks carries
 * the document, the process element and the parsed configs.
 */
package com.renrelin.mp.flow.infra.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.api.model.vo.FlowModelLineVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodeVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.BaseNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GatewayLineConfigDto;
import com.renrelin.mp.flow.api.project.dto.GatewayNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.dto.ScriptNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.ServiceNodeConfigDto;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a BPMN 2.0 XML document from a released flow model (its parsed modelNodes) and the
 * project's node configs: one element per model node, one sequenceFlow per model line, and the
 * BPMN diagram shapes and edges from the node positions. Engine specific attributes are added by
 * subclasses through the init* hooks.
 */
public class BpmnXmlFlowDefinitionGenerateServiceImpl implements FlowDefinitionGenerateService {

    /**
     * Put before every BPMN element name; initDefinitions declares a namespace for it only when it
     * ends with ':', so an empty prefix leaves elements in the default xmlns namespace.
     */
    protected String bpmnElementPrefix = "bpmn:";
    protected String dcElementPrefix = "dc:";
    protected String diElementPrefix = "di:";

    /**
     * What the generation of one definition shares between the hooks: the document, the process
     * element and the node configs by node key.
     */
    public static class BpmnInfo {
        /**
         * Fields are filled only by generate; the hooks read them through the getters.
         */
        private Document document;
        private Element process;
        private FlowProject flowProject;
        private NodesConfigDto nodesConfig;
        /**
         * Keyed by node key; if two nodes share a key, the one later in collectNodes order wins.
         */
        private final Map<String, FlowModelNodeVo> nodeMap = new HashMap<>();

        public Document getDocument() {
            return document;
        }

        public Element getProcess() {
            return process;
        }

        public FlowProject getFlowProject() {
            return flowProject;
        }

        public NodesConfigDto getNodesConfig() {
            return nodesConfig;
        }

        public Map<String, FlowModelNodeVo> getNodeMap() {
            return nodeMap;
        }
    }

    @Override
    public String generate(FlowModel flowModel, FlowProject flowProject) {
        try {
            // The builder comes from default factory settings, so prefixed names below are plain
            // qualified names and the xmlns attributes are ordinary attributes.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            BpmnInfo bpmnInfo = new BpmnInfo();
            bpmnInfo.document = document;
            bpmnInfo.flowProject = flowProject;
            // A blank config string gives an empty NodesConfigDto, so the lookups below must treat
            // every config list as possibly null.
            bpmnInfo.nodesConfig = StringUtils.isBlank(flowProject.getNodeConfigs()) ? new NodesConfigDto()
                    : JSON.parseObject(flowProject.getNodeConfigs(), NodesConfigDto.class);
            FlowModelNodesVo nodesVo = JSON.parseObject(flowModel.getModelNodes(), FlowModelNodesVo.class);
            List<FlowModelNodeVo> nodes = collectNodes(nodesVo);
            // Filled before any element is built, so edge building can resolve any line's target
            // key regardless of node order.
            nodes.forEach(node -> bpmnInfo.nodeMap.put(node.getNodeKey(), node));

            Element definitions = document.createElement(bpmnElementPrefix + "definitions");
            initDefinitions(definitions);
            document.appendChild(definitions);
            Element process = document.createElement(bpmnElementPrefix + "process");
            // The project code name serves as the process id and as the plane's bpmnElement
            // reference, which ties the diagram to this process.
            process.setAttribute("id", flowProject.getCodeName());
            process.setAttribute("name", StringUtils.defaultString(flowProject.getName()));
            process.setAttribute("isExecutable", "true");
            definitions.appendChild(process);
            bpmnInfo.process = process;

            // The DI element names use a fixed bpmndi prefix, unlike the BPMN, DC and DI prefixes
            // held in the fields.
            Element diagram = document.createElement("bpmndi:BPMNDiagram");
            diagram.setAttribute("id", "BPMNDiagram_" + flowProject.getCodeName());
            Element plane = document.createElement("bpmndi:BPMNPlane");
            plane.setAttribute("id", "BPMNPlane_" + flowProject.getCodeName());
            plane.setAttribute("bpmnElement", flowProject.getCodeName());
            diagram.appendChild(plane);

            // Elements and shapes follow collectNodes order: start node, the task and gateway
            // lists, then end nodes.
            for (FlowModelNodeVo node : nodes) {
                process.appendChild(createNodeElement(node, bpmnInfo));
                plane.appendChild(createShape(document, node));
            }
            // A second pass, so every sequenceFlow comes after all node elements inside process.
            for (FlowModelNodeVo node : nodes) {
                if (node.getTargetLines() == null) {
                    continue;
                }
                for (FlowModelLineVo line : node.getTargetLines()) {
                    // The edge id, sourceRef, targetRef and waypoints all read this node, so each
                    // line target key must name one of the collected nodes.
                    FlowModelNodeVo target = bpmnInfo.nodeMap.get(line.getLineTargetKey());
                    Element edge = document.createElement(bpmnElementPrefix + "sequenceFlow");
                    initEdge(edge, line, node, target);
                    initEdgeCondition(edge, line, node, bpmnInfo);
                    process.appendChild(edge);
                    plane.appendChild(createEdgeShape(document, line, node, target));
                }
            }
            // Appended last so the diagram follows the process inside definitions.
            definitions.appendChild(diagram);
            return toXml(document);
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged; checked ones from the parser and
            // transformer setup or the transform are wrapped in IllegalStateException.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Declares the standard BPMN model, DI and DC namespaces, plus one prefixed declaration per
     * configured prefix; with the defaults this adds xmlns:bpmn, xmlns:dc and xmlns:di.
     */
    protected void initDefinitions(Element definitions) {
        definitions.setAttribute("xmlns", "http://www.omg.org/spec/BPMN/20100524/MODEL");
        definitions.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        definitions.setAttribute("xmlns:bpmndi", "http://www.omg.org/spec/BPMN/20100524/DI");
        definitions.setAttribute("xmlns:omgdc", "http://www.omg.org/spec/DD/20100524/DC");
        definitions.setAttribute("xmlns:omgdi", "http://www.omg.org/spec/DD/20100524/DI");
        if (bpmnElementPrefix.endsWith(":")) {
            definitions.setAttribute("xmlns:" + bpmnElementPrefix.substring(0, bpmnElementPrefix.length() - 1),
                    "http://www.omg.org/spec/BPMN/20100524/MODEL");
        }
        if (dcElementPrefix.endsWith(":")) {
            definitions.setAttribute("xmlns:" + dcElementPrefix.substring(0, dcElementPrefix.length() - 1),
                    "http://www.omg.org/spec/DD/20100524/DC");
        }
        if (diElementPrefix.endsWith(":")) {
            definitions.setAttribute("xmlns:" + diElementPrefix.substring(0, diElementPrefix.length() - 1),
                    "http://www.omg.org/spec/DD/20100524/DI");
        }
    }

    /**
     * Picks the BPMN element by node type; only approval, service and script nodes go through
     * hooks that get their project config, and that config is null when no entry matches.
     */
    private Element createNodeElement(FlowModelNodeVo node, BpmnInfo bpmnInfo) {
        Document document = bpmnInfo.document;
        Element element;
        switch (node.getNodeType()) {
            case START:
                element = document.createElement(bpmnElementPrefix + "startEvent");
                initBaseElement(element, node);
                break;
            case END:
                element = document.createElement(bpmnElementPrefix + "endEvent");
                initBaseElement(element, node);
                break;
            case APPROVAL:
                element = document.createElement(bpmnElementPrefix + "userTask");
                initUserTask(element, node, findConfig(bpmnInfo.nodesConfig.getApprovalNodes(), node.getNodeKey()), bpmnInfo);
                break;
            case SERVICE:
                element = document.createElement(bpmnElementPrefix + "serviceTask");
                initServiceTask(element, node, findServiceConfig(bpmnInfo.nodesConfig.getServiceNodes(), node.getNodeKey()), bpmnInfo);
                break;
            case SCRIPT:
                element = document.createElement(bpmnElementPrefix + "scriptTask");
                initScriptTask(element, node, findConfig(bpmnInfo.nodesConfig.getScriptNodes(), node.getNodeKey()), bpmnInfo);
                break;
            case RECEIVE:
                element = document.createElement(bpmnElementPrefix + "receiveTask");
                initBaseElement(element, node);
                break;
            case MANUAL:
                element = document.createElement(bpmnElementPrefix + "manualTask");
                initBaseElement(element, node);
                break;
            case PARALLEL_GATEWAY:
                element = document.createElement(bpmnElementPrefix + "parallelGateway");
                initBaseElement(element, node);
                break;
            // Every other node type becomes an exclusiveGateway; its default attribute names the
            // line to the target of the first config line marked default, e.g. "line_g1_end".
            default:
                element = document.createElement(bpmnElementPrefix + "exclusiveGateway");
                initBaseElement(element, node);
                GatewayLineConfigDto defaultLine = findDefaultLine(bpmnInfo, node);
                if (defaultLine != null) {
                    element.setAttribute("default", lineId(node.getNodeKey(), defaultLine.getTargetNodeKey()));
                }
                break;
        }
        return element;
    }

    /**
     * Sets id from the node key and name, with null names written as "".
     */
    protected void initBaseElement(Element element, FlowModelNodeVo node) {
        element.setAttribute("id", node.getNodeKey());
        element.setAttribute("name", StringUtils.defaultString(node.getNodeName()));
    }

    /**
     * Called with a null config when the project has none for the node.
     */
    protected void initUserTask(Element userTask, FlowModelNodeVo node, ApprovalNodeConfigDto approvalNodeConfig, BpmnInfo bpmnInfo) {
        initBaseElement(userTask, node);
    }

    /**
     * Receives null when the project has no service config for the node.
     */
    protected void initServiceTask(Element serviceTask, FlowModelNodeVo node, ServiceNodeConfigDto serviceNodeConfig, BpmnInfo bpmnInfo) {
        initBaseElement(serviceTask, node);
    }

    /**
     * Receives null when the project has no script config for the node.
     */
    protected void initScriptTask(Element scriptTask, FlowModelNodeVo node, ScriptNodeConfigDto scriptNodeConfig, BpmnInfo bpmnInfo) {
        initBaseElement(scriptTask, node);
    }

    /**
     * The id comes from lineId, so it matches the id referenced by a gateway's default attribute
     * and by the BPMNEdge built for the same line.
     */
    protected void initEdge(Element edge, FlowModelLineVo line, FlowModelNodeVo sourceNode, FlowModelNodeVo targetNode) {
        edge.setAttribute("id", lineId(sourceNode.getNodeKey(), targetNode.getNodeKey()));
        edge.setAttribute("name", StringUtils.defaultString(line.getLineName()));
        edge.setAttribute("sourceRef", sourceNode.getNodeKey());
        edge.setAttribute("targetRef", targetNode.getNodeKey());
    }

    /**
     * A line leaving a gateway (or manual node) whose project config gives a formula gets that
     * formula as its condition; the default line gets none.
     */
    private void initEdgeCondition(Element edge, FlowModelLineVo line, FlowModelNodeVo sourceNode, BpmnInfo bpmnInfo) {
        GatewayLineConfigDto lineConfig = findLineConfig(bpmnInfo, sourceNode, line.getLineTargetKey());
        if (lineConfig == null || Boolean.TRUE.equals(lineConfig.getDefaultLine()) || StringUtils.isBlank(lineConfig.getFormula())) {
            return;
        }
        Element condition = bpmnInfo.document.createElement(bpmnElementPrefix + "conditionExpression");
        condition.setAttribute("xsi:type", "tFormalExpression");
        condition.appendChild(bpmnInfo.document.createCDATASection(lineConfig.getFormula()));
        edge.appendChild(condition);
    }

    /**
     * Only config lines whose defaultLine is Boolean.TRUE count; a null flag counts as not
     * default.
     */
    private GatewayLineConfigDto findDefaultLine(BpmnInfo bpmnInfo, FlowModelNodeVo node) {
        List<GatewayLineConfigDto> lineConfigs = lineConfigs(bpmnInfo, node);
        return lineConfigs.stream().filter(l -> Boolean.TRUE.equals(l.getDefaultLine())).findFirst().orElse(null);
    }

    /**
     * Returns the first config line for this source node whose target key matches; when several
     * gateway configs share the node key, their lines are searched in list order.
     */
    private GatewayLineConfigDto findLineConfig(BpmnInfo bpmnInfo, FlowModelNodeVo node, String targetKey) {
        return lineConfigs(bpmnInfo, node).stream().filter(l -> targetKey.equals(l.getTargetNodeKey())).findFirst().orElse(null);
    }

    /**
     * Merges the line configs of every gateway config with this node key; returns an empty list
     * when there are no gateway configs, so callers need no null check.
     */
    private List<GatewayLineConfigDto> lineConfigs(BpmnInfo bpmnInfo, FlowModelNodeVo node) {
        List<GatewayLineConfigDto> result = new ArrayList<>();
        if (bpmnInfo.nodesConfig.getGatewayNodes() != null) {
            for (GatewayNodeConfigDto gateway : bpmnInfo.nodesConfig.getGatewayNodes()) {
                if (node.getNodeKey().equals(gateway.getNodeKey()) && gateway.getLineConfigs() != null) {
                    result.addAll(gateway.getLineConfigs());
                }
            }
        }
        return result;
    }

    /**
     * For source "approve1" and target "end" this gives "line_approve1_end".
     */
    private static String lineId(String sourceKey, String targetKey) {
        return "line_" + sourceKey + "_" + targetKey;
    }

    /**
     * Returns the first config with the node key, or null for a null list or no match.
     */
    private static <T extends BaseNodeConfigDto> T findConfig(List<T> configs, String nodeKey) {
        if (configs == null) {
            return null;
        }
        return configs.stream().filter(c -> nodeKey.equals(c.getNodeKey())).findFirst().orElse(null);
    }

    /**
     * Same lookup as findConfig, kept apart for the service config list.
     */
    private static ServiceNodeConfigDto findServiceConfig(List<ServiceNodeConfigDto> configs, String nodeKey) {
        if (configs == null) {
            return null;
        }
        return configs.stream().filter(c -> nodeKey.equals(c.getNodeKey())).findFirst().orElse(null);
    }

    /**
     * Null lists are skipped; the start node comes first and end nodes last.
     */
    private static List<FlowModelNodeVo> collectNodes(FlowModelNodesVo nodesVo) {
        List<FlowModelNodeVo> nodes = new ArrayList<>();
        if (nodesVo.getStartNode() != null) {
            nodes.add(nodesVo.getStartNode());
        }
        addAll(nodes, nodesVo.getApprovalNodes());
        addAll(nodes, nodesVo.getServiceNodes());
        addAll(nodes, nodesVo.getScriptNodes());
        addAll(nodes, nodesVo.getGatewayNodes());
        addAll(nodes, nodesVo.getReceiveNodes());
        addAll(nodes, nodesVo.getManualNodes());
        // A non-null endNodes list takes precedence, and the single endNode is used only when that
        // list is null.
        if (nodesVo.getEndNodes() != null) {
            addAll(nodes, nodesVo.getEndNodes());
        } else if (nodesVo.getEndNode() != null) {
            nodes.add(nodesVo.getEndNode());
        }
        return nodes;
    }

    private static void addAll(List<FlowModelNodeVo> nodes, List<FlowModelNodeVo> part) {
        if (part != null) {
            nodes.addAll(part);
        }
    }

    /**
     * Bounds copy the node's position and size, with missing values written as 0.
     */
    private Element createShape(Document document, FlowModelNodeVo node) {
        Element shape = document.createElement("bpmndi:BPMNShape");
        shape.setAttribute("id", "BPMNShape_" + node.getNodeKey());
        shape.setAttribute("bpmnElement", node.getNodeKey());
        Element bounds = document.createElement(dcElementPrefix + "Bounds");
        bounds.setAttribute("x", String.valueOf(valueOf(node.getPositionX())));
        bounds.setAttribute("y", String.valueOf(valueOf(node.getPositionY())));
        bounds.setAttribute("width", String.valueOf(valueOf(node.getWidth())));
        bounds.setAttribute("height", String.valueOf(valueOf(node.getHeight())));
        shape.appendChild(bounds);
        return shape;
    }

    /**
     * A straight two-point edge from the source node's centre to the target node's centre, with
     * ids derived from the same lineId as its sequenceFlow.
     */
    private Element createEdgeShape(Document document, FlowModelLineVo line, FlowModelNodeVo source, FlowModelNodeVo target) {
        Element edge = document.createElement("bpmndi:BPMNEdge");
        String id = lineId(source.getNodeKey(), target.getNodeKey());
        edge.setAttribute("id", "BPMNEdge_" + id);
        edge.setAttribute("bpmnElement", id);
        edge.appendChild(waypoint(document, source));
        edge.appendChild(waypoint(document, target));
        return edge;
    }

    private Element waypoint(Document document, FlowModelNodeVo node) {
        Element waypoint = document.createElement(diElementPrefix + "waypoint");
        // Centre by integer division: x 100 and width 41 give 100 + 20 = 120.
        waypoint.setAttribute("x", String.valueOf(valueOf(node.getPositionX()) + valueOf(node.getWidth()) / 2));
        waypoint.setAttribute("y", String.valueOf(valueOf(node.getPositionY()) + valueOf(node.getHeight()) / 2));
        return waypoint;
    }

    /**
     * Turns null into 0 so missing geometry still yields numeric attributes.
     */
    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Serialises the whole document as indented UTF-8 text; the encoding shows in the XML
     * declaration while the result stays a Java String.
     */
    private static String toXml(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }
}
