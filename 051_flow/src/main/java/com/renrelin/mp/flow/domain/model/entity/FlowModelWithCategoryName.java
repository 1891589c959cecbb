/*
 * Variant of FlowModel that also carries its category's name, read from the joined column aliased
 * c.name (see @Alias), for list responses built by toFlowModelListVo.
 */
package com.renrelin.mp.flow.domain.model.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 流程模型完整实体类
 *
 * <p>此完整实体类关联分类名称。
 */
public class FlowModelWithCategoryName extends FlowModel {

    /**
     * 此对象在 {@link FlowModel} 的基础上关联分类表获取 {@link FlowModelListVo} 需要的分类名称
     */
    @Alias(name = "c.name")
    private String flowCategoryName;

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    /**
     * Copies identity, category id and name, status and the formatted version. Design content,
     * nodes, image, description and link ids are not part of the list view.
     */
    public FlowModelListVo toFlowModelListVo() {
        FlowModelListVo flowModelListVo = new FlowModelListVo();
        flowModelListVo.setId(this.getId());
        flowModelListVo.setCodeName(this.getCodeName());
        flowModelListVo.setName(this.getName());
        flowModelListVo.setFlowCategoryId(this.getFlowCategoryId());
        flowModelListVo.setFlowCategoryName(this.getFlowCategoryName());
        //版本号格式化后输出
        flowModelListVo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));
        flowModelListVo.setStatus(this.getStatus());

        return flowModelListVo;
    }
}
