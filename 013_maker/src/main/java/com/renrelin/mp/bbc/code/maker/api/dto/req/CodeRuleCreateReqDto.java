/*
 * Request to add one code rule item, tying a code segment, picked by type and code, to one field
 * of an entity. Entity code, field code and segment code must be non-blank, and the type must be
 * non-null. Sort and entity version carry no constraint. CodeRuleUpdateReqDto extends this class
 * with an id.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 码段生成规则项新增请求：实体字段的一个码段
 */
public class CodeRuleCreateReqDto implements CommonCreate {

    /**
     * 实体编码
     */
    @Schema(title = "实体编码")
    @NotBlank
    private String entityCode;

    /**
     * 实体字段编码
     */
    @Schema(title = "实体字段编码")
    @NotBlank
    private String entityFieldCode;

    /**
     * 编码类型
     */
    @Schema(title = "编码类型")
    @NotNull
    private CodeType codeType;

    /**
     * 码段编码
     */
    @Schema(title = "码段编码")
    @NotBlank
    private String code;

    /**
     * 排序
     */
    @Schema(title = "排序")
    private Integer sort;

    /**
     * 实体版本号
     */
    @Schema(title = "实体版本号")
    private String entityVersion;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityFieldCode() {
        return entityFieldCode;
    }

    public void setEntityFieldCode(String entityFieldCode) {
        this.entityFieldCode = entityFieldCode;
    }

    public CodeType getCodeType() {
        return codeType;
    }

    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sort is a boxed Integer with no constraint, so it may be null; how items with equal or
     * missing sort are ordered depends on the code that reads them.
     */
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Entity version is a free string and is not checked here, so any value, including null, is
     * accepted.
     */
    public String getEntityVersion() {
        return entityVersion;
    }

    public void setEntityVersion(String entityVersion) {
        this.entityVersion = entityVersion;
    }
}
