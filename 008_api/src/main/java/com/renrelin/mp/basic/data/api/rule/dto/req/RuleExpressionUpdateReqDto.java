/*
 * Carries the fields for changing a rule expression and extends CommonUpdateReqDto. Unlike the
 * create request it has no validation annotations, so every field may be null, including code,
 * expression and entity code. It adds an operation tag, plus a source id and a source type.
 */
package com.renrelin.mp.basic.data.api.rule.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdateReqDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 随实体一起保存时，operateTag 标明该条规则是新增、修改还是删除。
 */
@Schema(title = "规则表达式修改DTO")
public class RuleExpressionUpdateReqDto extends CommonUpdateReqDto {

    @Schema(title = "规则编码")
    private String code;

    @Schema(title = "规则名称")
    private String name;

    @Schema(title = "表达式")
    private String expression;

    /**
     * errorLevel stays a plain string here, as it is in the create request.
     */
    @Schema(title = "错误级别")
    private String errorLevel;

    @Schema(title = "错误提示")
    private String errorMsg;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * A null status is stored as is, since no default is applied.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * operateTag is a free string, so the accepted tag values are not checked in this class.
     */
    @Schema(title = "操作标记")
    private String operateTag;

    /**
     * sourceId and sourceType are independent fields, so nothing here requires them to be set
     * together. sourceType is a string, not an enum.
     */
    @Schema(title = "来源ID")
    private Long sourceId;

    @Schema(title = "来源类型")
    private String sourceType;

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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getOperateTag() {
        return operateTag;
    }

    public void setOperateTag(String operateTag) {
        this.operateTag = operateTag;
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
}
