/*
 * Paging query for function organizations, passed to OrganizationApi.pageFunctionOrg together with
 * a separate id argument. Every filter is optional and carries no validation annotation.
 */
package com.renrelin.mp.org.api.organization.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 职能组织查询
 */
@Schema(title = "职能组织查询")
public class FunctionOrgQueryDto extends PageParam {

    @Schema(title = "职能类型")
    private String functionType;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "所属根单元名称")
    private String rootName;

    /**
     * rootName and rootId are held independently, and the class does not tie them together, so a
     * caller may set either, both or neither.
     */
    @Schema(title = "所属根单元id")
    private Long rootId;

    /**
     * Source types arrive as strings rather than ExternalSourceType values, so no enum conversion
     * happens here. A null list and an empty list remain distinct values.
     */
    @Schema(title = "外部来源类型列表")
    private List<String> externalSourceTypeIn;

    public List<String> getExternalSourceTypeIn() {
        return externalSourceTypeIn;
    }

    public void setExternalSourceTypeIn(List<String> externalSourceTypeIn) {
        this.externalSourceTypeIn = externalSourceTypeIn;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }
}
