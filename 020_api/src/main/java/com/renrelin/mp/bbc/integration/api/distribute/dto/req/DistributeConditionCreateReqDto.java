/*
 * Holds one distribution condition sent inside a rule's conditionList, naming an entity, a related
 * code, a field and an expression string, plus its own BasicStatus.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreateReqDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "分发条件创建对象")
public class DistributeConditionCreateReqDto extends CommonCreateReqDto {

    /**
     * No field carries validation annotations, so any of them may arrive null.
     */
    private String conditionName;

    private String entityCode;

    private String relateCode;

    private String fieldCode;

    /**
     * Kept as a plain string; nothing in this class parses or checks it.
     */
    private String expression;

    /**
     * Uses the shared BasicStatus enum, while the log DTOs express status as YesOrNoEnum.
     */
    private BasicStatus status;

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
