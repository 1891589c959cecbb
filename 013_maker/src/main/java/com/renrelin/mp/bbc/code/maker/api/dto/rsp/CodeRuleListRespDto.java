/*
 * List row for a code rule item. It carries the rule fields of the create request, an id, the
 * referenced segment's name and id, and a status. Every field is an unvalidated object type, so
 * any of them can be null when its source has no value.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.rsp;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 码段生成规则列表项，带所引用码段的名称和id
 */
public class CodeRuleListRespDto extends CommonListRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体字段编码")
    private String entityFieldCode;

    @Schema(title = "编码类型")
    private CodeType codeType;

    @Schema(title = "码段编码")
    private String code;

    /**
     * The segment's name is not part of the create or update request, so it must be filled in
     * separately from the stored rule fields.
     */
    @Schema(title = "码段名称")
    private String codeName;

    /**
     * Id of the referenced segment, distinct from id above, which identifies the rule item itself;
     * the two need not be equal.
     */
    @Schema(title = "码段id")
    private Long codeId;

    /**
     * Boxed and unconstrained, as in the create request, so rows may carry null or duplicate sort
     * values.
     */
    @Schema(title = "排序")
    private Integer sort;

    @Schema(title = "实体版本号")
    private String entityVersion;

    /**
     * Uses the shared BasicStatus enum; neither the create nor the update request has a status
     * field, so this value does not come from them.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public Long getCodeId() {
        return codeId;
    }

    public void setCodeId(Long codeId) {
        this.codeId = codeId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getEntityVersion() {
        return entityVersion;
    }

    public void setEntityVersion(String entityVersion) {
        this.entityVersion = entityVersion;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
