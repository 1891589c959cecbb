/*
 * Holds one stored version of a flow project and converts it to and from the API's DTOs and views.
 * Every DTO-based create or update goes through updateByFlowProjectCreateBaseDto, which adjusts
 * approval node settings and turns variable, node and sub-entity configs into JSON strings; the
 * view builders parse those strings back. New records start as drafts with
 * FlowConstant.EMPTY_VERSION_VALUE, whether built from a DTO or copied from an older version by
 * fromOldVersion. A copy links back to its source through baseProjectId and keeps the source's
 * firstVersionId.
 */
package com.renrelin.mp.flow.domain.project.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleCreateDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectCreateBaseDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectCreateDto;
import com.renrelin.mp.flow.api.project.dto.NodesConfigDto;
import com.renrelin.mp.flow.api.project.dto.VariableDefineDto;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.api.project.vo.FlowProjectFullInfoVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectSimpleInfoVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectStatusInfoVo;
import com.renrelin.mp.flow.domain.model.entity.FlowModelWithCategoryName;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Collections;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 流程项目实体
 */
@Table(name = "fc_flow_project")
public class FlowProject extends BusinessEntityWithAppInstance {

	/**
	 * 项目代码名
	 */
	private String codeName;

	/**
	 * 项目名称
	 */
	private String name;

	/**
	 * 流程模型id
	 */
	private Long flowModelId;

	/**
	 * 表单类型
	 */
	private FormType formType;

	/**
	 * 表单实体代码
	 */
	private String formEntityCode;

	/**
	 * 子表实体代码列表
	 */
	private String formSubEntityCodes;

	/**
	 * 表单url
	 */
	private String formUrl;

	/**
	 * 表单名称
	 */
	private String formName;

	/**
	 * 编辑表单url
	 */
	private String editFormUrl;

	/**
	 * 编辑表单名称
	 */
	private String editFormName;
	/** 编辑表单类型 */
	private FormType editFormType;
	/**
	 * 变量配置，json数组，VariableDefineDto list
	 */
	private String variableConfigs;

	/**
	 * 节点配置，json数据，NodesConfigDto
	 */
	private String nodeConfigs;

	/**
	 * 流程定义id
	 */
	private String definitionId;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 版本号
	 */
	private Integer versionNo;

	/**
	 * 基类项目id
	 */
	private Long baseProjectId;

	/**
	 * 第一个版本id
	 */
	private Long firstVersionId;

	/**
	 * 状态
	 */
	private FlowProjectStatus status;

	/**
	 * Edit form type is written only through this setter and by fromOldVersion, which copies it
	 * from the source; the DTO-based paths in this class leave it unchanged.
	 */
	public FormType getEditFormType() {
		return editFormType;
	}

	public void setEditFormType(FormType editFormType) {
		this.editFormType = editFormType;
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

	public Long getFlowModelId() {
		return flowModelId;
	}

	public void setFlowModelId(Long flowModelId) {
		this.flowModelId = flowModelId;
	}

	public FormType getFormType() {
		return formType;
	}

	public void setFormType(FormType formType) {
		this.formType = formType;
	}

	public String getFormEntityCode() {
		return formEntityCode;
	}

	public void setFormEntityCode(String formEntityCode) {
		this.formEntityCode = formEntityCode;
	}

	/**
	 * Holds a JSON array of strings as written by updateByFlowProjectCreateBaseDto;
	 * initFlowProjectSimpleInfoVo parses it back and reads a blank value as an empty list.
	 */
	public String getFormSubEntityCodes() {
		return formSubEntityCodes;
	}

	public void setFormSubEntityCodes(String formSubEntityCodes) {
		this.formSubEntityCodes = formSubEntityCodes;
	}

	public String getFormUrl() {
		return formUrl;
	}

	public void setFormUrl(String formUrl) {
		this.formUrl = formUrl;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getEditFormUrl() {
		return editFormUrl;
	}

	public void setEditFormUrl(String editFormUrl) {
		this.editFormUrl = editFormUrl;
	}

	public String getEditFormName() {
		return editFormName;
	}

	public void setEditFormName(String editFormName) {
		this.editFormName = editFormName;
	}

	public String getVariableConfigs() {
		return variableConfigs;
	}

	public void setVariableConfigs(String variableConfigs) {
		this.variableConfigs = variableConfigs;
	}

	public String getNodeConfigs() {
		return nodeConfigs;
	}

	public void setNodeConfigs(String nodeConfigs) {
		this.nodeConfigs = nodeConfigs;
	}

	/**
	 * No method in this class sets the definition id, so fromOldVersion leaves it null on the new
	 * draft and DTO updates keep whatever value is already there.
	 */
	public String getDefinitionId() {
		return definitionId;
	}

	public void setDefinitionId(String definitionId) {
		this.definitionId = definitionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(Integer versionNo) {
		this.versionNo = versionNo;
	}

	public Long getBaseProjectId() {
		return baseProjectId;
	}

	public void setBaseProjectId(Long baseProjectId) {
		this.baseProjectId = baseProjectId;
	}

	public Long getFirstVersionId() {
		return firstVersionId;
	}

	public void setFirstVersionId(Long firstVersionId) {
		this.firstVersionId = firstVersionId;
	}

	public FlowProjectStatus getStatus() {
		return status;
	}

	public void setStatus(FlowProjectStatus status) {
		this.status = status;
	}

	/**
	 * Changes the caller's DTO in place: each approval node whose sign type equals
	 * FlowConstant.SIGN_TYPE_SINGER_SIGN is set to PARALLEL task execution, and other nodes keep
	 * their execute type. It does nothing when the node configs or the approval list are null.
	 */
	private static void fixNodeConfigs(FlowProjectCreateBaseDto createDto) {
		if (createDto.getNodeConfigs() == null || createDto.getNodeConfigs().getApprovalNodes() == null) {
			return;
		}

		for (ApprovalNodeConfigDto approvalNode : createDto.getNodeConfigs().getApprovalNodes()) {
			if (FlowConstant.SIGN_TYPE_SINGER_SIGN.equals(approvalNode.getSignType())) {
				approvalNode.setTaskExecuteType(TaskExecuteType.PARALLEL);
			}
		}
	}

	/**
	 * Builds a new draft from a create DTO and, unlike the bundle variant, also takes the flow
	 * model id from the DTO.
	 */
	public static FlowProject fromFlowProjectCreateDto(FlowProjectCreateDto createDto) {
		FlowProject flowProject = new FlowProject();
		flowProject.initByFlowProjectCreateBaseDto(createDto);
		flowProject.setFlowModelId(createDto.getFlowModelId());
		return flowProject;
	}

	/**
	 * Bundle creation sets no flow model id, so the returned draft has a null flowModelId until
	 * something else sets it.
	 */
	public static FlowProject fromFlowProjectBundleCreateDto(FlowProjectBundleCreateDto createDto) {
		FlowProject flowProject = new FlowProject();
		flowProject.initByFlowProjectCreateBaseDto(createDto);
		return flowProject;
	}

	/**
	 * Overwrites the editable fields from the DTO but leaves status, version number, flow model
	 * id, definition id and lineage ids alone, so callers set those separately.
	 */
	public void updateByFlowProjectCreateBaseDto(FlowProjectCreateBaseDto createDto) {
		// Must run before node configs are serialized below, or the PARALLEL change would not
		// reach the stored JSON.
		fixNodeConfigs(createDto);
		this.setCodeName(createDto.getCodeName());
		this.setName(createDto.getName());
		this.setFormType(createDto.getFormType());
		this.setFormEntityCode(createDto.getFormEntityCode());
		this.setFormUrl(createDto.getFormUrl());
		this.setFormName(createDto.getFormName());
		this.setEditFormUrl(createDto.getEditFormUrl());
		this.setEditFormName(createDto.getEditFormName());
		// A null variable list is stored as "[]", so this field always ends up holding a JSON
		// array.
		this.setVariableConfigs(JSON.toJSONString(ObjectUtils.defaultIfNull(createDto.getVariableConfigs(), Collections.emptyList())));
		// Null node configs are stored as the empty JSON object "{}". A non-null value is stored as the DTO's JSON,
		// including any changes made by fixNodeConfigs.
		this.setNodeConfigs(JSON.toJSONString(ObjectUtils.defaultIfNull(createDto.getNodeConfigs(), Collections.emptyMap())));
		this.setDescription(createDto.getDescription());

		// A null sub-entity list leaves the current value in place: on update the old codes
		// survive, and on creation the field stays null, which the view builder reads as an empty
		// list.
		if (createDto.getFormSubEntityCodes() != null) {
			this.setFormSubEntityCodes(JSON.toJSONString(createDto.getFormSubEntityCodes()));
		}
	}

	/**
	 * Shared by both create factories: copies the DTO fields first, then marks the record as a
	 * DRAFT carrying FlowConstant.EMPTY_VERSION_VALUE.
	 */
	private void initByFlowProjectCreateBaseDto(FlowProjectCreateBaseDto createDto) {
		this.updateByFlowProjectCreateBaseDto(createDto);
		this.setStatus(FlowProjectStatus.DRAFT);
		this.setVersionNo(FlowConstant.EMPTY_VERSION_VALUE);
	}

	/**
	 * Starts a new draft version from an existing project. Content, form and tenant-scope fields
	 * are copied, but the id and definition id are not. baseProjectId points at the source row,
	 * and firstVersionId is carried over so the copy keeps the source's first-version link.
	 */
	public static FlowProject fromOldVersion(FlowProject oldFlowProject) {
		FlowProject flowProject = new FlowProject();
		flowProject.setCodeName(oldFlowProject.getCodeName());
		flowProject.setName(oldFlowProject.getName());
		flowProject.setFlowModelId(oldFlowProject.getFlowModelId());
		flowProject.setFormType(oldFlowProject.getFormType());
		flowProject.setFormEntityCode(oldFlowProject.getFormEntityCode());
		flowProject.setFormSubEntityCodes(oldFlowProject.getFormSubEntityCodes());
		flowProject.setFormUrl(oldFlowProject.getFormUrl());
		flowProject.setFormName(oldFlowProject.getFormName());
		flowProject.setEditFormUrl(oldFlowProject.getEditFormUrl());
		flowProject.setEditFormName(oldFlowProject.getEditFormName());
		flowProject.setEditFormType(oldFlowProject.getEditFormType());
		// The JSON strings are copied exactly as stored, so fixNodeConfigs is not applied again
		// and the copy matches its source.
		flowProject.setVariableConfigs(oldFlowProject.getVariableConfigs());
		flowProject.setNodeConfigs(oldFlowProject.getNodeConfigs());
		flowProject.setDescription(oldFlowProject.getDescription());
		flowProject.setVersionNo(FlowConstant.EMPTY_VERSION_VALUE);
		// Uses the source row's own id, not its base id, so each copy links to the exact version
		// it was made from.
		flowProject.setBaseProjectId(oldFlowProject.getId());
		flowProject.setFirstVersionId(oldFlowProject.getFirstVersionId());
		flowProject.setStatus(FlowProjectStatus.DRAFT);
		// The app instance, business zone and tenant ids come from the base class and are copied
		// so the draft stays in the source's scope.
		flowProject.setAppInstanceId(oldFlowProject.getAppInstanceId());
		flowProject.setBusinessZoneId(oldFlowProject.getBusinessZoneId());
		flowProject.setTenantId(oldFlowProject.getTenantId());
		return flowProject;
	}

	/**
	 * Works like the create path but without resetting to draft, so status and version number keep
	 * their current values.
	 */
	public void update(FlowProjectCreateDto updateDto) {
		this.updateByFlowProjectCreateBaseDto(updateDto);
		this.setFlowModelId(updateDto.getFlowModelId());
	}

	public FlowProjectStatusInfoVo toFlowProjectStatusInfoVo() {
		FlowProjectStatusInfoVo flowProjectStatusInfoVo = new FlowProjectStatusInfoVo();
		flowProjectStatusInfoVo.setId(this.getId());
		// The version number may be null, and CodeUtils.formatNullableVersionNo turns it into the
		// view's string form.
		flowProjectStatusInfoVo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));
		flowProjectStatusInfoVo.setStatus(this.getStatus());
		return flowProjectStatusInfoVo;
	}

	public FlowProjectSimpleInfoVo toFlowProjectSimpleInfoVo() {
		// The runtime type is FlowProjectFullInfoVo, but only the simple-info fields are filled;
		// full-info fields such as the flow model and node configs stay unset.
		FlowProjectSimpleInfoVo basicInfo = new FlowProjectFullInfoVo();
		this.initFlowProjectSimpleInfoVo(basicInfo);
		return basicInfo;
	}

	/**
	 * Fills the fields shared by the simple and full views, so a field added here shows up in
	 * both.
	 */
	private void initFlowProjectSimpleInfoVo(FlowProjectSimpleInfoVo flowProjectSimpleInfoVo) {
		flowProjectSimpleInfoVo.setId(this.getId());
		flowProjectSimpleInfoVo.setCodeName(this.getCodeName());
		flowProjectSimpleInfoVo.setName(this.getName());
		flowProjectSimpleInfoVo.setDescription(this.getDescription());
		flowProjectSimpleInfoVo.setFormType(this.getFormType());
		flowProjectSimpleInfoVo.setFormEntityCode(this.getFormEntityCode());
		// A blank value (null, empty or whitespace) yields an empty list; otherwise the stored
		// JSON, for example ["a","b"], is parsed into the list a, b.
		flowProjectSimpleInfoVo.setFormSubEntityCodes(StringUtils.isBlank(this.getFormSubEntityCodes()) ?
			Collections.emptyList() : JSON.parseArray(this.getFormSubEntityCodes(), String.class));
		flowProjectSimpleInfoVo.setFormUrl(this.getFormUrl());
		flowProjectSimpleInfoVo.setFormName(this.getFormName());
		flowProjectSimpleInfoVo.setEditFormUrl(this.getEditFormUrl());
		flowProjectSimpleInfoVo.setEditFormName(this.getEditFormName());
		flowProjectSimpleInfoVo.setVersionNo(CodeUtils.formatNullableVersionNo(this.getVersionNo()));
		flowProjectSimpleInfoVo.setStatus(this.getStatus());
	}

	/**
	 * The flow model must be non-null because it is dereferenced directly. Node layout JSON and
	 * design content come from the model, while variable and node configs come from this project's
	 * stored JSON.
	 */
	public FlowProjectFullInfoVo toFlowProjectFullInfoVo(FlowModelWithCategoryName flowModel) {
		FlowProjectFullInfoVo flowProjectFullInfoVo = new FlowProjectFullInfoVo();
		this.initFlowProjectSimpleInfoVo(flowProjectFullInfoVo);
		flowProjectFullInfoVo.setFlowModel(flowModel.toFlowModelListVo());
		flowProjectFullInfoVo.setFlowModelNodes(JSON.parseObject(flowModel.getModelNodes(), FlowModelNodesVo.class));
		flowProjectFullInfoVo.setDesignContent(flowModel.getDesignContent());
		flowProjectFullInfoVo.setVariableConfigs(JSON.parseArray(this.getVariableConfigs(), VariableDefineDto.class));
		flowProjectFullInfoVo.setNodeConfigs(JSON.parseObject(this.getNodeConfigs(), NodesConfigDto.class));
		// Code changes are allowed only while CodeUtils.isEmptyId reports firstVersionId as empty;
		// a draft made by fromOldVersion inherits its source's firstVersionId and so gets the same
		// answer as its source.
		flowProjectFullInfoVo.setAllowChangeCode(CodeUtils.isEmptyId(this.getFirstVersionId()));
		return flowProjectFullInfoVo;
	}

}
