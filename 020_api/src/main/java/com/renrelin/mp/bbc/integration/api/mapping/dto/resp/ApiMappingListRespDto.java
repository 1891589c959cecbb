/*
 * Represents one row of an API mapping list result, extending a common list response base class.
 * It declares exactly the same fields as the detail response, id included. So each row carries the
 * full schema strings and the mapping config rather than a reduced summary. All fields are plain
 * properties with a getter and a setter.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto.resp;

import com.renrelin.mp.bbc.integration.api.mapping.dto.MappingConfig;
import com.renrelin.mp.bbc.integration.api.mapping.enums.ApiMappingTypeEnum;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * @className ApiMappingListRespDto
 * @desc api映射列表返回dto
 **/
@Schema(title = "api映射列表返回dto")
public class ApiMappingListRespDto extends CommonListRespDto {

    /**
     * Boxed Long, null until set; it identifies the row.
     */
    @Schema(title = "主键")
    private Long id;


    @Schema(title = "标题")
    private String title;

    /**
     * Holds one ApiMappingTypeEnum constant, or null when unset.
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
     * Both schema values are returned as raw strings with no parsing in this class.
     */
    @Schema(title = "api请求参数方案")
    private String apiRequestBodySchema;

    @Schema(title = "映射方案")
    private String apiParamSchema;

    /**
     * Kept per row, so a list of many mappings carries every row's full config list.
     */
    @Schema(title = "映射配置")
    private List<MappingConfig> mappingConfig;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    /**
     * Returns the held list itself, not a copy.
     */
    public List<MappingConfig> getMappingConfig() {
        return mappingConfig;
    }

    /**
     * Stores the given reference directly, so changes the caller makes afterwards show in this
     * row.
     */
    public void setMappingConfig(List<MappingConfig> mappingConfig) {
        this.mappingConfig = mappingConfig;
    }


}
