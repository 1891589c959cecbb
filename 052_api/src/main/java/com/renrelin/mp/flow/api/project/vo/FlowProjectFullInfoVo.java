/*
 * View object for a flow project's full detail. It adds to the inherited summary fields the linked
 * model and its nodes, the design content as one string, the variable definitions, the node
 * configuration and a flag for whether the code and name may still be changed. Every accessor
 * reads or writes its field directly, with no checks or copying. A caller that changes the list
 * from getVariableConfigs therefore changes this object too.
 */
package com.renrelin.mp.flow.api.project.vo;

import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.dto.VariableDefineDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowProjectFullInfoVo extends FlowProjectSimpleInfoVo {

    @Schema(title = "关联模型信息")
    private FlowModelListVo flowModel;

    @Schema(title = "关联模型节点信息")
    private FlowModelNodesVo flowModelNodes;

    @Schema(title = "模型设计内容")
    private String designContent;

    @Schema(title = "变量配置")
    private List<VariableDefineDto> variableConfigs;

    @Schema(title = "节点配置")
    private NodesConfigDto nodeConfigs;

    /**
     * This is a Boolean object rather than a primitive, so an unset value stays null, which is
     * distinct from false, and callers must handle that case.
     */
    @Schema(title = "该流程方案是否处于可修改编码和名称状态")
    private Boolean allowChangeCode;

    public FlowModelListVo getFlowModel() {
        return flowModel;
    }

    public void setFlowModel(FlowModelListVo flowModel) {
        this.flowModel = flowModel;
    }

    public FlowModelNodesVo getFlowModelNodes() {
        return flowModelNodes;
    }

    public void setFlowModelNodes(FlowModelNodesVo flowModelNodes) {
        this.flowModelNodes = flowModelNodes;
    }

    public String getDesignContent() {
        return designContent;
    }

    public void setDesignContent(String designContent) {
        this.designContent = designContent;
    }

    public List<VariableDefineDto> getVariableConfigs() {
        return variableConfigs;
    }

    public void setVariableConfigs(List<VariableDefineDto> variableConfigs) {
        this.variableConfigs = variableConfigs;
    }

    public NodesConfigDto getNodeConfigs() {
        return nodeConfigs;
    }

    public void setNodeConfigs(NodesConfigDto nodeConfigs) {
        this.nodeConfigs = nodeConfigs;
    }

    public Boolean getAllowChangeCode() {
        return allowChangeCode;
    }

    public void setAllowChangeCode(Boolean allowChangeCode) {
        this.allowChangeCode = allowChangeCode;
    }
}
