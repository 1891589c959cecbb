/*
 * Persistent flow model entity mapped by @Table to fc_flow_model, inheriting id, tenant, business
 * zone and app instance from BusinessEntityWithAppInstance. New drafts come from two static
 * factories. One builds a draft from a create DTO with blank diagram data and FlowConstant
 * placeholder version and link ids. The other copies an existing version into a draft that points
 * back to it through baseModelId and keeps its firstVersionId. update changes the editable
 * descriptive fields in place, and toFlowModelStatusInfoVo projects id, status and formatted
 * version for status responses.
 */
package com.renrelin.mp.flow.domain.model.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;
import com.renrelin.mp.flow.api.model.vo.FlowModelStatusInfoVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 流程模型完整实体类
 *
 * <p>此完整实体类包含流程模型的字段，不关联流程分类表，用于操作流程模型。
 * <p>使用前应注意是否包含 imageBase64 属性。
 */
@Table(name = "fc_flow_model")
public class FlowModel extends BusinessEntityWithAppInstance {

    /**
     * 编码名称
     */
    private String codeName;
    /**
     * 流程模型名称
     */
    private String name;
    /**
     * 流程模型的分类 ID
     */
    private Long flowCategoryId;
    /**
     * 流程设计器图信息
     */
    private String designContent;
    /**
     * 此模型的 base64 图片
     */
    private String imageBase64;
    /**
     * 此模型的各个节点信息
     */
    private String modelNodes;
    /**
     * 流程模型当前状态
     */
    private FlowModelStatus status;
    /**
     * 流程模型的版本号
     */
    private Integer versionNo;
    /**
     * 基础流程 ID
     */
    private Long baseModelId;
    /**
     * 首个版本 ID
     */
    private Long firstVersionId;
    /**
     * 相关解释说明
     */
    private String description;

    ////////////////////////////////////// getter and setter //////////////////////////////////////////////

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

    public String getDesignContent() {
        return designContent;
    }

    public void setDesignContent(String designContent) {
        this.designContent = designContent;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getModelNodes() {
        return modelNodes;
    }

    public void setModelNodes(String modelNodes) {
        this.modelNodes = modelNodes;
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

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public Long getBaseModelId() {
        return baseModelId;
    }

    public void setBaseModelId(Long baseModelId) {
        this.baseModelId = baseModelId;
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

    ///////////////////////////////////////// others /////////////////////////////////////////////

    public static FlowModel fromFlowModelCreateDto(FlowModelCreateDto dto) {
        // Only codeName, name, flowCategoryId and description are read from the DTO; every other
        // field gets a fixed starting value. Id, tenant, business zone and app instance are not
        // set here, so the caller must fill them if they are needed before persisting.
        FlowModel flowModel = new FlowModel();
        flowModel.setCodeName(dto.getCodeName());
        flowModel.setName(dto.getName());
        flowModel.setFlowCategoryId(dto.getFlowCategoryId());
        // Diagram JSON, node list and image start as empty strings rather than null, because a
        // model just created has no design yet.
        flowModel.setDesignContent("");
        flowModel.setModelNodes("");
        flowModel.setImageBase64("");
        // A new model is always a DRAFT with versionNo and both link ids set to FlowConstant
        // placeholders. SimpleFlowModelWithCategoryName.toFlowModelInfoVo later tests
        // firstVersionId with CodeUtils.isEmptyId to derive allowChangeCode.
        flowModel.setStatus(FlowModelStatus.DRAFT);
        flowModel.setVersionNo(FlowConstant.EMPTY_VERSION_VALUE);
        flowModel.setBaseModelId(FlowConstant.EMPTY_ID_VALUE);
        flowModel.setFirstVersionId(FlowConstant.EMPTY_ID_VALUE);
        flowModel.setDescription(dto.getDescription());
        return flowModel;
    }

    /**
     * 从历史版本流程模型组装起一份新的作为草稿编辑
     */
    public static FlowModel fromOldVersion(FlowModel oldFlowModel) {
        // Builds a fresh draft from a stored version: the design content, nodes, image and
        // descriptive fields are copied, while status and versionNo are reset as in
        // fromFlowModelCreateDto. The id is not copied, so the result has no id of its own.
        // imageBase64 is copied as found, so the source must have been loaded with that column for
        // the draft to keep its image.
        FlowModel flowModel = new FlowModel();
        flowModel.setCodeName(oldFlowModel.getCodeName());
        flowModel.setName(oldFlowModel.getName());
        flowModel.setFlowCategoryId(oldFlowModel.getFlowCategoryId());
        flowModel.setDesignContent(oldFlowModel.getDesignContent());
        flowModel.setModelNodes(oldFlowModel.getModelNodes());
        flowModel.setImageBase64(oldFlowModel.getImageBase64());
        flowModel.setStatus(FlowModelStatus.DRAFT);
        flowModel.setVersionNo(FlowConstant.EMPTY_VERSION_VALUE);
        // baseModelId records which stored version this draft was derived from, using the source
        // row's id.
        flowModel.setBaseModelId(oldFlowModel.getId());
        // firstVersionId is carried over unchanged, keeping the draft in the same chain that
        // getMaxVersionNo and disableAll select by.
        flowModel.setFirstVersionId(oldFlowModel.getFirstVersionId());
        flowModel.setDescription(oldFlowModel.getDescription());
        // Ownership fields are copied explicitly because a new FlowModel() starts without them,
        // and the draft must stay under the same app instance.
        flowModel.setAppInstanceId(oldFlowModel.getAppInstanceId());

        // Business zone and tenant follow the source model; getIgnoreTenant can load a source from
        // another tenant, and these lines keep the draft in that source's tenant.
        flowModel.setBusinessZoneId(oldFlowModel.getBusinessZoneId());
        flowModel.setTenantId(oldFlowModel.getTenantId());

        return flowModel;
    }

    /**
     * Only id, status and version are exposed. The version goes through
     * CodeUtils.formatNullableVersionNo instead of being copied as the raw Integer.
     */
    public FlowModelStatusInfoVo toFlowModelStatusInfoVo() {
        FlowModelStatusInfoVo flowModelStatusInfoVo = new FlowModelStatusInfoVo();
        flowModelStatusInfoVo.setId(this.getId());
        flowModelStatusInfoVo.setStatus(this.getStatus());
        //版本号格式化后输出
        flowModelStatusInfoVo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));
        return flowModelStatusInfoVo;
    }

    /**
     * Overwrites just category, codeName, name and description from the DTO, including null
     * values. Status, version, diagram data and the link ids are left as they were.
     */
    public void update(FlowModelCreateDto createDto) {
        this.setFlowCategoryId(createDto.getFlowCategoryId());
        this.setCodeName(createDto.getCodeName());
        this.setName(createDto.getName());
        this.setDescription(createDto.getDescription());
    }
}
