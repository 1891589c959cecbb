/*
 * Carries the fields a client supplies to create an API mapping, on top of whatever its common
 * create base class adds. Every field is a plain mutable property with a getter and a setter, so a
 * binder can fill it and a service can read it back. No checking happens here, and any field left
 * unset stays null.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto.req;

import com.renrelin.mp.bbc.integration.api.mapping.dto.MappingConfig;
import com.renrelin.mp.bbc.integration.api.mapping.enums.ApiMappingTypeEnum;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreateReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * @className ApiMappingCreateReqDto
 * @desc api映射创建dto
 **/
@Schema(title = "api映射创建dto")
public class ApiMappingCreateReqDto extends CommonCreateReqDto{



	@Schema(title = "标题")
	private String title;

	/**
	 * Holds one ApiMappingTypeEnum constant; the schema text names INNER and OUTER, and the field
	 * stays null when never set.
	 */
	@Schema(title = "api映射类型：INNER=内部调用，OUTER=外部调用")
	private ApiMappingTypeEnum type;

	@Schema(title = "api的id")
	private Long apiId;

	@Schema(title = "api名称")
	private String apiName;

	@Schema(title = "调用方")
	private String caller;

	/**
	 * Both schema fields are raw strings, kept exactly as given with no parsing or format check in
	 * this class.
	 */
	@Schema(title = "api请求参数方案")
	private String apiRequestBodySchema;

	@Schema(title = "映射方案")
	private String apiParamSchema;

	/**
	 * The list is optional at this level: nothing here rejects a null or empty list.
	 */
	@Schema(title = "映射配置")
	private List<MappingConfig> mappingConfig;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ApiMappingTypeEnum getType() {
		return type;
	}

	public void setType(ApiMappingTypeEnum type) {
		this.type = type;
	}

	public Long getApiId() {
		return apiId;
	}

	public void setApiId(Long apiId) {
		this.apiId = apiId;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getApiRequestBodySchema() {
		return apiRequestBodySchema;
	}

	public void setApiRequestBodySchema(String apiRequestBodySchema) {
		this.apiRequestBodySchema = apiRequestBodySchema;
	}

	public String getApiParamSchema() {
		return apiParamSchema;
	}

	public void setApiParamSchema(String apiParamSchema) {
		this.apiParamSchema = apiParamSchema;
	}

	public List<MappingConfig> getMappingConfig() {
		return mappingConfig;
	}

	/**
	 * Stores the caller's list reference itself, not a copy, so later changes to that list show
	 * through getMappingConfig.
	 */
	public void setMappingConfig(List<MappingConfig> mappingConfig) {
		this.mappingConfig = mappingConfig;
	}
}
