package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageHisMinRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;

/**
 * 表单页面历史: a form page as it was published, under the version that publishing gave it. Its
 * creator and creation time are the publisher's.
 */
@Table(name = "bd_form_page_his")
public class FormPageHis extends FormPage {

	/**
	 * 表单页面id
	 */
	private Long formPageId;

	public static FormPageHis fromFormPage(FormPage formPage) {
		FormPageHis his = BeanUtils.copyProperties(new FormPageHis(), formPage, "id", "createdUserId",
				"createdUserName", "createdTime", "lastModifiedUserId", "lastModifiedUserName", "lastModifiedTime");
		his.setFormPageId(formPage.getId());
		return his;
	}

	/**
	 * The page as this version had it, under the page's own id.
	 */
	public FormPage toFormPage() {
		FormPage formPage = BeanUtils.copyProperties(new FormPage(), this);
		formPage.setId(formPageId);
		return formPage;
	}

	public FormPageHisMinRespDto toMinVo() {
		FormPageHisMinRespDto vo = BeanUtils.copyProperties(new FormPageHisMinRespDto(), this);
		vo.setId(this.getId());
		return vo;
	}

	public Long getFormPageId() {
		return formPageId;
	}

	public void setFormPageId(Long formPageId) {
		this.formPageId = formPageId;
	}
}
