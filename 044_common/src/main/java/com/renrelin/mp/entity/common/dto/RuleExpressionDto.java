/*
 * Holds five strings for one rule, with no validation or defaults.
 */
package com.renrelin.mp.entity.common.dto;

/**
 * 规则表达式: one released rule of an entity, copied by property name from the rule list.
 */
public class RuleExpressionDto {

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

    /**
     * expression is kept as text; nothing here parses or evaluates it.
     */
    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * errorLevel is free text, not an enum, so any level the source sends passes through
     * unchecked.
     */
    public String getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }

    /**
     * errorMsg is the error prompt text, held apart from the rule's name.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
