/*
 * Describes an Excel template as part of an entity's metadata: its id, name, type, header remark
 * and file location. Compared with EntityExcelListRespDto, it has no entity code, no status and no
 * base class.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体excel模板元数据")
public class EntityExcelMetadataVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "模板名称")
    private String name;

    /**
     * Template type is an enum and may be null.
     */
    @Schema(title = "模板类型")
    private EntityExcelTemplateTypeEnum type;

    /**
     * headerRemark is free text with no length or format rule here.
     */
    @Schema(title = "头部备注")
    private String headerRemark;

    @Schema(title = "模板地址")
    private String url;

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
}
