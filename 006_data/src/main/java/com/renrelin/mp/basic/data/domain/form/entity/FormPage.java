/*
 * Extends the content-less page record with the page's model content. It also turns the sub-entity
 * code list into one delimited string and adds stylesheet text to the view object.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 表单页面定义
 **/
@Table(name="bd_form_page")
public class FormPage extends FormPageWithoutContent {

	/**
	 * 模型内容
	 */
	private String modelContent;

	public static FormPage fromCreateReqDto(FormPageCreateReqDto createReqDto) {
		FormPage formPage = new FormPage();
		String[] ignoreProperties = new String[1];
		ignoreProperties[0] = "subEntityCodes";
		// subEntityCodes is left out of the bulk copy because the request holds a list while the
		// entity stores a string. The next line converts it.
		formPage = (FormPage) BeanUtils.copyProperties(formPage, createReqDto, ignoreProperties);
		formPage.updateSubEntityCodes(createReqDto.getSubEntityCodes());
		return formPage;
	}

	public void updateSubEntityCodes(List<String> subEntityCodes) {
		if (subEntityCodes == null || subEntityCodes.isEmpty()) {
			this.setSubEntityCodes("");
		} else {
			// Duplicates are dropped and every code is wrapped in bars, so ["a","b","a"] becomes
			// "|a|b|", and a search for "|a|" cannot match inside "|ab|". A null or empty list
			// gives "" instead.
			this.setSubEntityCodes("|" + subEntityCodes.stream().distinct().collect(Collectors.joining("|")) + "|");
		}
	}

	/**
	 * A null form or global stylesheet leaves that field as the plain toVo() set it.
	 */
	public FormPageRespDto toVo(FormCss form, FormCss global) {
		FormPageRespDto vo = this.toVo();
		if (null != form) {
			vo.setFormCss(form.getCode());
		}
		if (null != global) {
			vo.setGlobalCss(global.getCode());
		}
		return vo;
	}

	public String getModelContent() {
		return modelContent;
	}

	public void setModelContent(String modelContent) {
		this.modelContent = modelContent;
	}

}
