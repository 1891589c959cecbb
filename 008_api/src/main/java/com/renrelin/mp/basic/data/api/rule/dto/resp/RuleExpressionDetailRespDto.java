/*
 * Response body describing one rule expression in detail. It adds the rule's own fields to the
 * ones inherited from CommonDetailRespDto, and none of its accessors transforms a value. It
 * declares the same fields as RuleExpressionListRespDto and differs only in the base class, so a
 * field added to one usually needs adding to the other to keep detail and list views aligned.
 */
package com.renrelin.mp.basic.data.api.rule.dto.resp;

import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "规则表达式详情DTO")
public class RuleExpressionDetailRespDto extends CommonDetailRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "规则编码")
    private String code;

    @Schema(title = "规则名称")
    private String name;

    /**
     * Kept as raw text. The class neither parses nor checks the expression, so an invalid one
     * passes through unchanged.
     */
    @Schema(title = "表达式")
    private String expression;

    /**
     * A free String rather than an enum, unlike status, so no fixed set of levels is enforced at
     * this layer.
     */
    @Schema(title = "错误级别")
    private String errorLevel;

    @Schema(title = "错误提示")
    private String errorMsg;

    @Schema(title = "描述")
    private String description;

    /**
     * Identifies the domain by code, while RuleInfoQueryReqDto filters by a numeric domainId, so a
     * caller matching the two must translate between them.
     */
    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * Read together with sourceType: the id only has meaning within the source kind that
     * sourceType names.
     */
    @Schema(title = "来源id")
    private Long sourceId;

    @Schema(title = "来源类型")
    private String sourceType;

    /**
     * A String, so versions compare as text and not as numbers.
     */
    @Schema(title = "版本")
    private String version;

    /**
     * Typed as BasicStatus, so JSON binding accepts only that enum's values.
     */
    @Schema(title = "状态")
    private BasicStatus status;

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

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
