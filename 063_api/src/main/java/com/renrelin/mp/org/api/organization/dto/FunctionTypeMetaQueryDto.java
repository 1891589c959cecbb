/*
 * Page query for function property definitions, passed to OrgFunctionTypeMetaApi.page. It adds
 * name and code filters and a function type to the paging and ordering of OrderPageParam. All of
 * these filters are optional and unvalidated.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 职能性能配置查询
 */
@Schema(title = "职能性能配置查询")
public class FunctionTypeMetaQueryDto extends OrderPageParam {


    @Schema(title = "名称模糊查询")
    private String displayNameLike;

    /**
     * Both an exact code and a fuzzy codeLike are offered, and nothing in this class prevents a
     * caller from setting both at once.
     */
    @Schema(title = "编码")
    private String code;

    @Schema(title = "编码模糊查询")
    private String codeLike;

    @Schema(title = "职能类型")
    private String functionType;

    public String getDisplayNameLike() {
        return displayNameLike;
    }

    public void setDisplayNameLike(String displayNameLike) {
        this.displayNameLike = displayNameLike;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }
}
