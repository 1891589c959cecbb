/*
 * Describes one Excel template for an entity: its identity, type, status, download URL, the
 * columns it maps, and its expression and rule settings. Column data comes in several shapes:
 * main-entity fields, relation fields keyed by a string, a combined list, and columns grouped by
 * integer column index. The first three are hidden from the OpenAPI docs with @Hidden. Beyond its
 * accessors, it prunes the expression and rule settings so they refer only to fields and rules in
 * the lists passed in, replacing each enabled list with a filtered copy.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.ExpressionConfig;
import com.renrelin.mp.basic.data.api.metadata.RuleConfig;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelColumnDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

@Schema(title = "元数据excel模板详情dto")
public class EntityExcelDetailRespDto extends CommonDetailRespDto {

    @Schema(title = "id")
    private Long id;

    /**
     * 模板名称
     */
    @Schema(title = "模板名称")
    private String name;

    /**
     * 模板类型
     */
    @Schema(title = "模板类型")
    private EntityExcelTemplateTypeEnum type;

    /**
     * 实体ID
     */
    @Schema(title = "实体id")
    private Long entityId;

    /**
     * 实体编码
     */
    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * 头部备注
     */
    @Schema(title = "头部备注")
    private String headerRemark;

    @Schema(title = "是否启用：ENABLED 启用；DISABLED 禁用")
    private BasicStatus status;

    /**
     * 下载地址
     */
    @Schema(title = "下载地址")
    private String url;

    /**
     * 主实体字段列表
     */
    @Schema(title = "主实体字段")
    @Hidden
    private List<EntityExcelColumnDto> fieldList;

    /**
     * 关联关系字段
     */
    @Schema(title = "关联关系字段")
    @Hidden
    private Map<String, List<EntityExcelColumnDto>> relateFieldMap;

    /**
     * 所以的字段(包含主实体字段+关联关系字段)
     */
    @Schema(title = "所以的字段(包含主实体字段+关联关系字段)")
    @Hidden
    private List<EntityExcelColumnDto> allFieldList;

    /**
     * 模版列字段, 按索引columnIndex分组
     */
    @Schema(title = "模版列字段, 按索引columnIndex分组")
    private Map<Integer, List<EntityExcelColumnDto>> columnMap;


    /**
     * 表达式配置
     */
    @Schema(title = "表达式配置")
    private ExpressionConfig expressionConfig;

    /**
     * 规则配置
     */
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

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<EntityExcelColumnDto> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<EntityExcelColumnDto> fieldList) {
        this.fieldList = fieldList;
    }

    public Map<String, List<EntityExcelColumnDto>> getRelateFieldMap() {
        return relateFieldMap;
    }

    public void setRelateFieldMap(Map<String, List<EntityExcelColumnDto>> relateFieldMap) {
        this.relateFieldMap = relateFieldMap;
    }

    public List<EntityExcelColumnDto> getAllFieldList() {
        return allFieldList;
    }

    public void setAllFieldList(List<EntityExcelColumnDto> allFieldList) {
        this.allFieldList = allFieldList;
    }

    /**
     * Keys are column indexes. Nothing here keeps this map in sync with fieldList, relateFieldMap
     * or allFieldList, which are set separately.
     */
    public Map<Integer, List<EntityExcelColumnDto>> getColumnMap() {
        return columnMap;
    }

    public void setColumnMap(Map<Integer, List<EntityExcelColumnDto>> columnMap) {
        this.columnMap = columnMap;
    }

    /**
     * 刷新表达式和规则配置
     */
    public void refreshExpressionAndRuleConfig(List<EntityFieldVo> fields, List<RuleExpressionListRespDto> rules) {
        // The two steps touch separate configs, so their order does not change the result: fields
        // prune expressionConfig and rules prune ruleConfig.
        refreshExpressionConfig(fields);
        refreshRuleConfig(rules);
    }

    /**
     * Keeps only the enabled rules whose id appears among the given rules. For example, enabled
     * ids 1, 2, 3 with given ids 2, 3, 5 leave 2 and 3, in their original order.
     */
    private void refreshRuleConfig(List<RuleExpressionListRespDto> rules) {
        // A null config, or a null or empty enabled list, is left as it is.
        if (null != ruleConfig && CollectionUtils.isNotEmpty(ruleConfig.getEnabledRuleList())) {
            // A null or empty rules list gives an empty set, which drops every enabled rule rather
            // than keeping them all.
            Set<Long> enableRules = rules == null ? Collections.emptySet() : rules.stream().map(RuleExpressionListRespDto::getId).collect(Collectors.toSet());

            // Stores a new list built by the stream instead of editing the old one, so any held
            // reference to the previous list keeps its unfiltered entries.
            ruleConfig.setEnabledRuleList(
                    ruleConfig.getEnabledRuleList().stream().filter(r -> enableRules.contains(r.getId())).collect(Collectors.toList())
            );
        }
    }

    /**
     * Public, unlike refreshRuleConfig, so it can run on its own. An enabled expression is kept
     * only when its entity field code belongs to a field that reports needExecuteExpression. For
     * example, fields A (needs expression) and B (does not) with expressions on A, B and C keep
     * only the one on A.
     */
    public void refreshExpressionConfig(List<EntityFieldVo> fields) {
        if (null != expressionConfig && CollectionUtils.isNotEmpty(expressionConfig.getEnabledExpressionList())) {

            // A null fields list gives an empty set, so every enabled expression is removed.
            // Duplicate field codes collapse into one set entry.
            Set<String> enableFields = fields == null ? Collections.emptySet() : fields.stream().filter(EntityFieldVo::needExecuteExpression).map(EntityFieldVo::getCode).collect(Collectors.toSet());

            // Matching is exact string equality, so a code that differs only in case is dropped.
            expressionConfig.setEnabledExpressionList(
                    expressionConfig.getEnabledExpressionList().stream().filter(f -> enableFields.contains(f.getEntityFieldCode())).collect(Collectors.toList())
            );
        }
    }
}
