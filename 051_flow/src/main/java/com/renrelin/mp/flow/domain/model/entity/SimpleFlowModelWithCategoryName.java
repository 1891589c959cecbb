/*
 * Extends SimpleFlowModel with the category name taken from the joined c.name column. It offers
 * two projections: a list view matching FlowModelWithCategoryName.toFlowModelListVo field for
 * field, and a detail view that adds description and a flag telling whether the code may still be
 * changed.
 */
package com.renrelin.mp.flow.domain.model.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.flow.api.model.vo.FlowModelInfoVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 简化的流程模型类
 *
 * <p>在 {@link SimpleFlowModel} 的基础上关联分类名称。
 */
public class SimpleFlowModelWithCategoryName extends SimpleFlowModel {

    /**
     * 部分接口转 vo 时需要输出分类名称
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
     * Fills the same list VO fields as FlowModelWithCategoryName.toFlowModelListVo, so both query
     * shapes yield identical list entries.
     */
    public FlowModelListVo toFlowModelListVo() {
        FlowModelListVo vo = new FlowModelListVo();

        vo.setId(this.getId());
        vo.setCodeName(this.getCodeName());
        vo.setName(this.getName());
        vo.setFlowCategoryId(this.getFlowCategoryId());
        vo.setFlowCategoryName(this.getFlowCategoryName());
        //版本号格式化后输出
        vo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));
        vo.setStatus(this.getStatus());

        return vo;
    }

    /**
     * Detail view: the list fields plus description and allowChangeCode, with the version again
     * passed through CodeUtils.formatNullableVersionNo.
     */
    public FlowModelInfoVo toFlowModelInfoVo() {
        FlowModelInfoVo vo = new FlowModelInfoVo();
        vo.setDescription(this.getDescription());
        vo.setId(this.getId());
        vo.setCodeName(this.getCodeName());
        vo.setName(this.getName());
        vo.setFlowCategoryId(this.getFlowCategoryId());
        vo.setFlowCategoryName(this.getFlowCategoryName());
        //版本号格式化后输出
        vo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));
        vo.setStatus(this.getStatus());
        // allowChangeCode is the result of CodeUtils.isEmptyId on firstVersionId. That field holds
        // FlowConstant.EMPTY_ID_VALUE for models made by fromFlowModelCreateDto and is inherited
        // from the source by fromOldVersion.
        vo.setAllowChangeCode(CodeUtils.isEmptyId(this.getFirstVersionId()));
        return vo;
    }
}
