/*
 * Describes a form definition: its code, type and version, the business object it is built on, and
 * its layout and configuration as free-form maps. The maps allow any nested structure, so this
 * class neither knows nor checks their keys. The business object is referenced by both id and
 * code, and nothing here keeps the two consistent.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

@Schema(title = "表单")
public class FormVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "表单类型")
    private FormType type;

    /**
     * The version is kept as a string, so formats such as dotted numbers are allowed and nothing
     * here parses them.
     */
    @Schema(title = "版本")
    private String version;

    @Schema(title = "业务对象id")
    private Long businessObjectId;

    @Schema(title = "业务对象编码")
    private String businessObjectCode;

    /**
     * The getter returns the stored map itself, so a caller that changes it changes this form.
     * Values may be nested maps, lists or scalars of any type.
     */
    @Schema(title = "布局")
    private Map<String, Object> layout;

    @Schema(title = "配置")
    private Map<String, Object> configuration;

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

    public FormType getType() {
        return type;
    }

    public void setType(FormType type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getBusinessObjectId() {
        return businessObjectId;
    }

    public void setBusinessObjectId(Long businessObjectId) {
        this.businessObjectId = businessObjectId;
    }

    public String getBusinessObjectCode() {
        return businessObjectCode;
    }

    public void setBusinessObjectCode(String businessObjectCode) {
        this.businessObjectCode = businessObjectCode;
    }

    public Map<String, Object> getLayout() {
        return layout;
    }

    public void setLayout(Map<String, Object> layout) {
        this.layout = layout;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }
}
