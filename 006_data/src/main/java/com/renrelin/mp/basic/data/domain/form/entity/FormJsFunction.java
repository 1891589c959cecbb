/*
 * Holds a named JavaScript snippet that belongs either to one form or to the whole app instance,
 * and maps it from create and modify requests and to a response DTO. The global-versus-form choice
 * is made only when the entity is created. modify copies request fields onto the existing entity
 * without deriving type again.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * JS脚本
 **/
@Table(name = "bd_form_js_function")
public class FormJsFunction extends BusinessEntityWithAppInstance {

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 脚本code
	 */
	private String code;

	/**
	 * 描述信息
	 */
	private String description;

	/**
	 * 表单ID
	 */
	private Long formId;

	/**
	 * 表单类型
	 * */
	private FormScopeEnum type;

	public String getName() {
	return name;
}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	/**
	 * A null or zero formId makes the script GLOBAL and stores formId as 0, so global scripts
	 * carry 0 rather than null. Any other id, such as 42, gives FORM with formId 42. The null test
	 * must come first, because comparing a null Long with 0 would throw while unboxing.
	 */
	public static FormJsFunction fromCreateReqDto(FormJsFunctionCreateReqDto functionCreateReqDto) {
		FormJsFunction formJsFunction = new FormJsFunction();
		BeanUtils.copyProperties(formJsFunction, functionCreateReqDto);
		if (formJsFunction.getFormId() == null || formJsFunction.getFormId() == 0) {
			formJsFunction.setType(FormScopeEnum.GLOBAL);
			formJsFunction.setFormId(0L);
		} else {
			formJsFunction.setType(FormScopeEnum.FORM);
		}
		return formJsFunction;
	}

	public void modify(FormJsFunctionModifyReqDto functionModifyReqDto) {
		BeanUtils.copyProperties(this, functionModifyReqDto);
	}

	public FormJsFunctionRespDto toRespDto() {
		FormJsFunctionRespDto formJsFunctionRespDto = new FormJsFunctionRespDto();
		BeanUtils.copyProperties(formJsFunctionRespDto, this);
		formJsFunctionRespDto.setId((Long) getId());
		return formJsFunctionRespDto;
	}
}
