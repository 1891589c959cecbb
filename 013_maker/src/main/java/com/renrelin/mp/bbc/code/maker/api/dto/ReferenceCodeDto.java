/*
 * Reference code segment DTO that names the entity, the target field whose code value is taken and
 * the service that generates the referenced code. None of its own fields carries a validation
 * constraint; only the inherited code and name are @NotBlank. The code type is held locally and
 * preset to REFERENCE.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 引用码：取本实体另一字段（或其上级实体）的编码值
 */
public class ReferenceCodeDto extends CommonCodeDto {

    /**
     * 表单实体编码
     */
    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * 目标字段编码
     */
    @Schema(title = "目标字段编码")
    private String targetFieldCode;

    /**
     * 生成引用编码的服务名称；为空或为本服务时由本地生成器生成
     */
    @Schema(title = "生成引用编码的服务名称")
    private String referencedServiceName;

    /**
     * 编码类型
     */
    @Schema(title = "编码类型")
    private CodeType codeType = CodeType.REFERENCE;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getTargetFieldCode() {
        return targetFieldCode;
    }

    public void setTargetFieldCode(String targetFieldCode) {
        this.targetFieldCode = targetFieldCode;
    }

    /**
     * Returned as stored, so null, empty and a service name all reach the caller unchanged, and
     * the branch the field comment describes is taken elsewhere.
     */
    public String getReferencedServiceName() {
        return referencedServiceName;
    }

    public void setReferencedServiceName(String referencedServiceName) {
        this.referencedServiceName = referencedServiceName;
    }

    @Override
    public CodeType getCodeType() {
        return codeType;
    }

    /**
     * Accepts any CodeType, so the REFERENCE default can be replaced by a caller or deserializer.
     */
    @Override
    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }
}
