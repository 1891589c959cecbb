/*
 * Persists one rule expression in bd_rule_expression, tenant-scoped through its base class and
 * marked @LogicDelete for the data-access layer. Besides the code, name and expression with its
 * error level and message, it records where the rule came from: domain and entity codes, a
 * sourceId paired with a sourceType, a version string and currentFlag. fromUpdateDto builds an
 * instance from an update request. toPageRespDto turns one into a list response row, so both
 * directions go through BeanUtils.copyProperties.
 */
package com.renrelin.mp.basic.data.domain.rule.enity;

import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 规则表达式
 */
@Table(name = "bd_rule_expression")
@LogicDelete
public class RuleExpression extends BusinessEntityWithTenant {

    /**
     * 规则编码
     */
    private String code;

    /**
     * 规则名称
     */
    private String name;

    /**
     * 表达式
     */
    private String expression;

    /**
     * 错误级别
     */
    private String errorLevel;

    /**
     * 错误提示
     */
    private String errorMsg;

    /**
     * 描述
     */
    private String description;

    /**
     * 领域编码
     */
    private String domainCode;

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 来源ID（实体或实体发布版本）
     */
    private Long sourceId;

    /**
     * 来源类型（类名）
     */
    private String sourceType;

    /**
     * 版本
     */
    private String version;

    /**
     * 是否当前版本
     */
    private Boolean currentFlag;

    /**
     * 状态
     */
    private BasicStatus status;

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

    /**
     * Stored as free text; nothing here checks that it names a real class, so queries matching on
     * it depend on writers using one consistent form.
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    /**
     * Boxed Boolean, so null is possible alongside true and false, and callers testing it must
     * handle null before unboxing.
     */
    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public BasicStatus getStatus() {
        return status;
    }

    /**
     * Typed as BasicStatus here, while RuleExpressionQueryBean filters status as a String, so the
     * two are not interchangeable without conversion.
     */
    public void setStatus(BasicStatus status) {
        this.status = status;
    }


    /**
     * Hands a new RuleExpression and the DTO to BeanUtils.copyProperties and returns the result.
     * No stored row is loaded here, so every field the DTO does not supply stays at its Java
     * default, null, in the returned object.
     */
    public static RuleExpression fromUpdateDto(RuleExpressionUpdateReqDto dto) {
        return BeanUtils.copyProperties(new RuleExpression(), dto);
    }

    public RuleExpressionListRespDto toPageRespDto() {
        RuleExpressionListRespDto respDto = BeanUtils.copyProperties(new RuleExpressionListRespDto(), this);
        // The id is set explicitly after the copy, so every response row carries this entity's id
        // whatever the copy transfers.
        respDto.setId(this.getId());
        return respDto;
    }

}
