/*
 * Adds one string, runExpression, to the inherited expression list response, exposed through a
 * plain getter and setter.
 */
package com.renrelin.mp.basic.data.api.rule.dto.resp;

/**
 * 解析表达式列表 响应DTO
 *
 */
public class ParserExpressionRespDto extends RuleExpressionListRespDto {

    private String runExpression;

    public String getRunExpression() {
        return runExpression;
    }

    public void setRunExpression(String runExpression) {
        this.runExpression = runExpression;
    }
}
