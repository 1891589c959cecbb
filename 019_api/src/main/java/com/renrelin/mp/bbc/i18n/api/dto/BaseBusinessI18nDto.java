/*
 * Base class that carries a list of per-column translation entries, exposed both as a public field
 * and through a getter and setter.
 */
package com.renrelin.mp.bbc.i18n.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 多语言基类
 */
public class BaseBusinessI18nDto {
	@Schema(title = "国际化字段列表")
	public List<BusinessI18nColumnDto> i18nList;

	public List<BusinessI18nColumnDto> getI18nList() {
		return i18nList;
	}

	public void setI18nList(List<BusinessI18nColumnDto> i18nList) {
		this.i18nList = i18nList;
	}
}
