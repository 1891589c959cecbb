/*
 * Describes a function organisation unit together with the root unit it belongs to. The root's id,
 * code and name are flattened into the same object next to the unit's own fields.
 */
package com.renrelin.mp.org.api.organization.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 职能组织
 */
@Schema(title = "职能组织")
public class FunctionOrgVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * functionType holds the code and functionTypeName its display name; each is set
     * independently.
     */
    @Schema(title = "职能类型")
    private String functionType;

    @Schema(title = "职能类型名称")
    private String functionTypeName;

    /**
     * The three root fields describe one root unit, but each is set separately and nothing here
     * keeps them consistent.
     */
    @Schema(title = "所属根单元id")
    private Long rootId;

    @Schema(title = "所属根单元编码")
    private String rootCode;

    @Schema(title = "所属根单元名称")
    private String rootName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getFunctionTypeName() {
        return functionTypeName;
    }

    public void setFunctionTypeName(String functionTypeName) {
        this.functionTypeName = functionTypeName;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public String getRootCode() {
        return rootCode;
    }

    public void setRootCode(String rootCode) {
        this.rootCode = rootCode;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }
}
