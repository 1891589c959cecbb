/*
 * Holds filter values for searching API mappings, on top of a common query base class. It carries
 * only title, type, apiId and caller, so apiName, the two schemas and the mapping config cannot be
 * sent as criteria through this class. Every field defaults to null until set.
 */
package com.renrelin.mp.bbc.integration.api.mapping.dto.req;

import com.renrelin.mp.bbc.integration.api.mapping.enums.ApiMappingTypeEnum;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @className ApiMappingQueryReqDto
 * @desc api映射查询dto
 **/
@Schema(title = "api映射查询dto")
public class ApiMappingQueryReqDto extends CommonQueryReqDto {


    @Schema(title = "标题")
    private String title;

    @Schema(title = "api映射类型：INNER=内部调用，OUTER=外部调用")
    private ApiMappingTypeEnum type;

    /**
     * Boxed Long, so an absent id is null rather than zero.
     */
    @Schema(title = "api的id")
    private Long apiId;

    @Schema(title = "调用方")
    private String caller;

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

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }
}
