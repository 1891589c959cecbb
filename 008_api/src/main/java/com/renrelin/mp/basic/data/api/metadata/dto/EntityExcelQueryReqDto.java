/*
 * Holds optional filters for searching metadata Excel templates by name, template type, entity
 * code and status, alongside whatever the shared query request base supplies. No field carries a
 * validation constraint, so any of them may be null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 元数据excel模板查询请求
 */
@Schema(title = "元数据excel模板查询dto")
public class EntityExcelQueryReqDto extends CommonQueryReqDto {

    @Schema(title = "模板名称")
    private String name;

    @Schema(title = "模板类型")
    private EntityExcelTemplateTypeEnum type;

    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * Unlike the other fields it has no schema annotation, so the generated API docs give it no
     * title.
     */
    private BasicStatus status;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityExcelTemplateTypeEnum getType() {
        return this.type;
    }

    public void setType(EntityExcelTemplateTypeEnum type) {
        this.type = type;
    }

    public String getEntityCode() {
        return this.entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

}
