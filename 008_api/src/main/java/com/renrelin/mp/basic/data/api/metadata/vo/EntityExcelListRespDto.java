/*
 * Describes one Excel template row in a list response, adding template fields to those
 * CommonListRespDto already carries. Compared with EntityExcelMetadataVo, it also names the owning
 * entity by code and carries a status. All fields are plain properties with no validation.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "元数据excel模板列表dto")
public class EntityExcelListRespDto extends CommonListRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "模板名称")
    private String name;

    @Schema(title = "模板类型")
    private EntityExcelTemplateTypeEnum type;

    /**
     * The template is tied to its entity by code, not by id.
     */
    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "头部备注")
    private String headerRemark;

    /**
     * Stored as a plain string; no URL format is checked here.
     */
    @Schema(title = "模板地址")
    private String url;

    /**
     * Status and type are enums, so values outside their constants cannot be stored, but either
     * may be null.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityExcelTemplateTypeEnum getType() {
        return type;
    }

    public void setType(EntityExcelTemplateTypeEnum type) {
        this.type = type;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getHeaderRemark() {
        return headerRemark;
    }

    public void setHeaderRemark(String headerRemark) {
        this.headerRemark = headerRemark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
