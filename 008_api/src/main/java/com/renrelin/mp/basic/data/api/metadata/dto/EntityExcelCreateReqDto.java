/*
 * Carries the fields a client sends to create a metadata Excel template: a name, an optional
 * template type, the code of the entity it belongs to, an optional header remark, column lists
 * grouped under integer keys, and optional expression and rule configuration. It extends the
 * shared create request type, so that type's fields travel with these. When the request is
 * validated, Bean Validation rejects a blank name or entity code and a null column map. The other
 * fields are not checked.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.ExpressionConfig;
import com.renrelin.mp.basic.data.api.metadata.RuleConfig;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreateReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

/**
 * 元数据excel模板创建请求
 */
@Schema(title = "元数据excel模板创建dto")
public class EntityExcelCreateReqDto extends CommonCreateReqDto {

    @Schema(title = "模板名称")
    @NotBlank(message = "模板名称不能为空")
    private String name;

    @Schema(title = "模板类型")
    private EntityExcelTemplateTypeEnum type;

    @Schema(title = "实体编码")
    @NotBlank(message = "实体编码不能为空")
    private String entityCode;

    @Schema(title = "头部备注")
    private String headerRemark;

    @Schema(title = "主实体字段")
    @NotNull(message = "模版列不能为空")
    private Map<Integer, List<EntityExcelColumnDto>> columnMap;

    @Schema(title = "表达式配置")
    private ExpressionConfig expressionConfig;

    @Schema(title = "规则配置")
    private RuleConfig ruleConfig;

    public ExpressionConfig getExpressionConfig() {
        return expressionConfig;
    }

    public void setExpressionConfig(ExpressionConfig expressionConfig) {
        this.expressionConfig = expressionConfig;
    }

    public RuleConfig getRuleConfig() {
        return ruleConfig;
    }

    public void setRuleConfig(RuleConfig ruleConfig) {
        this.ruleConfig = ruleConfig;
    }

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

    public String getHeaderRemark() {
        return this.headerRemark;
    }

    public void setHeaderRemark(String headerRemark) {
        this.headerRemark = headerRemark;
    }

    /**
     * Returns the stored map itself rather than a copy, so a caller that edits it also changes
     * this request.
     */
    public Map<Integer, List<EntityExcelColumnDto>> getColumnMap() {
        return this.columnMap;
    }

    public void setColumnMap(Map<Integer, List<EntityExcelColumnDto>> columnMap) {
        this.columnMap = columnMap;
    }
}
