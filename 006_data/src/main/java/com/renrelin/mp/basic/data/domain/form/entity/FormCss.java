/*
 * Stores one form stylesheet as an entity and converts it to and from FormCssDto. The DTO's
 * content is kept in code and its scope in type, so each conversion swaps those names, while
 * formId and appInstanceId pass through unchanged.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 表单样式
 **/
@Table(name = "bd_form_css")
public class FormCss extends BusinessEntityWithAppInstance {

	/**
	 * css编码
	 */
	private String code;

	/**
	 * 表单ID
	 */
	private Long formId;

	/**
	 * 类型
	 */
	private FormScopeEnum type;


	/**
	 * Builds an entity with no id set. A null argument throws NullPointerException at the first
	 * getter.
	 */
	public static FormCss fromDto(FormCssDto formCssDto) {
		FormCss formCss = new FormCss();
		formCss.setCode(formCssDto.getContent());
		formCss.setFormId(formCssDto.getFormId());
		formCss.setType(formCssDto.getScope());
		formCss.setAppInstanceId(formCssDto.getAppInstanceId());
		return formCss;
	}

	/**
	 * The DTO receives only content, scope, formId and appInstanceId. The entity id is not carried
	 * over.
	 */
	public FormCssDto toDto() {
		FormCssDto formCssDto = new FormCssDto();
		formCssDto.setContent(this.getCode());
		formCssDto.setScope(this.getType());
		formCssDto.setFormId(this.getFormId());
		formCssDto.setAppInstanceId(this.getAppInstanceId());
		return formCssDto;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public FormScopeEnum getType() {
		return type;
	}

	public void setType(FormScopeEnum type) {
		this.type = type;
	}
}
