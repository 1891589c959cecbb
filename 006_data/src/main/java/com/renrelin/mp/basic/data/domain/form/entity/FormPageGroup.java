/*
 * Represents a group node with a type, name, code, level and parent id, scoped to an app instance.
 * It is built from a create request by property copy. It is exposed either as a response DTO or as
 * the FormGroupDto of the user module's menu API.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageGroupRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;

/**
 * 节点分组
 **/
@Table(name = "bd_form_page_group")
public class FormPageGroup extends BusinessEntityWithAppInstance {

	private FormPageGroupTypeEnum type;

	private String name;

	private String code;

	private Integer level;

	private Long parentId;

	/**
	 * Returns the copy result cast to FormPageGroup. No default type, level or parent is filled in
	 * here, so they keep whatever the request held.
	 */
	public static FormPageGroup fromCreateReqDto(FormPageGroupCreateReqDto createReqDto) {
		FormPageGroup formPageGroup = new FormPageGroup();
		return (FormPageGroup) BeanUtils.copyProperties(formPageGroup, createReqDto);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public FormPageGroupTypeEnum getType() {
		return type;
	}

	public void setType(FormPageGroupTypeEnum type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public FormPageGroupRespDto toRespDto() {
		FormPageGroupRespDto formPageGroupRespDto = new FormPageGroupRespDto();
		formPageGroupRespDto = (FormPageGroupRespDto) BeanUtils.copyProperties(formPageGroupRespDto, this);
		// The id is set after the copy from the base entity's getId(), cast to Long.
		formPageGroupRespDto.setId((Long) this.getId());
		return formPageGroupRespDto;
	}

	/**
	 * Renames fields for the menu side: id becomes groupId, code becomes codeName and parentId
	 * becomes parentGroupId. Type and level are not passed on.
	 */
	public FormGroupDto toFormGroupDto() {
		FormGroupDto formGroupDto = new FormGroupDto();
		formGroupDto.setGroupId((Long) this.getId());
		formGroupDto.setCodeName(this.getCode());
		formGroupDto.setName(this.getName());
		formGroupDto.setAppInstanceId(this.getAppInstanceId());
		formGroupDto.setParentGroupId(this.getParentId());
		return formGroupDto;
	}
}
