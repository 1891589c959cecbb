/*
 * Lightweight model projection that does not extend FlowModel or the business base entity. It
 * therefore declares its own id and holds only identity, category, status, version, firstVersionId
 * and description, with no design content, nodes or image. FlowModelRepository.searchSimple
 * returns it directly, and SimpleFlowModelWithCategoryName extends it for joined queries.
 * toFlowModelSimpleVo turns it into the smallest view object.
 */
package com.renrelin.mp.flow.domain.model.entity;

import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;
import com.renrelin.mp.flow.api.model.vo.FlowModelSimpleVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 简化的流程模型类
 *
 * <p>应用于只需要最简单属性的业务场景。
 * <p>此对象暂无关联属性。
 */
public class SimpleFlowModel {

    /**
     * Declared here because this class has no base entity to supply an id.
     */
    private Long id;
    /**
     * 流程模型编码名称
     */
    private String codeName;
    /**
     * 流程模型名称
     */
    private String name;

    /**
     * Category reference kept even though toFlowModelSimpleVo does not output it; the subclass's
     * views use it.
     */
    private Long flowCategoryId;
    /**
     * 流程模型当前状态
     */
    private FlowModelStatus status;
    /**
     * 流程模型的版本号
     */
    private Integer versionNo;

    /**
     * 首个版本 ID
     */
    private Long firstVersionId;
    /**
     * 相关解释说明
     */
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public FlowModelStatus getStatus() {
        return status;
    }

    public void setStatus(FlowModelStatus status) {
        this.status = status;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public Long getFirstVersionId() {
        return firstVersionId;
    }

    public void setFirstVersionId(Long firstVersionId) {
        this.firstVersionId = firstVersionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }


    /// others ///

    public FlowModelSimpleVo toFlowModelSimpleVo() {
        // Outputs only id, codeName, name and the formatted version; status, category,
        // firstVersionId and description are not carried into the simple VO.
        FlowModelSimpleVo vo = new FlowModelSimpleVo();

        vo.setId(this.getId());
        vo.setCodeName(this.getCodeName());
        vo.setName(this.getName());
        //版本号格式化后输出
        vo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));

        return vo;
    }
}
