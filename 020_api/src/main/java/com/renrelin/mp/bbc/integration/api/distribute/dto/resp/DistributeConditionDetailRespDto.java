/*
 * Returns one condition that belongs to a distribution rule. It names an entity code, a relate
 * code, a field code and an expression, plus an enabled status. distributeId links it to its
 * parent rule, and DistributeDetailRespDto returns a list of these. The class only stores values
 * through getters and setters.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto.resp;

import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>
 * 接口分发条件表 返回对象
 * </p>
 */
@Schema(name = "分发条件详情返回对象")
public class DistributeConditionDetailRespDto extends CommonDetailRespDto {

    /**
     * Identifier of this condition itself, kept apart from distributeId, which points at the
     * owning rule.
     */
    private Long id;

    /**
      * 分发配置主表id
      */
    private Long distributeId;

    /**
      * 条件名称
      */
    private String conditionName;

    /**
      * 实体编码
      */
    private String entityCode;

    /**
      * 属性编码
      */
    private String relateCode;

    /**
      * 字段编码
      */
    private String fieldCode;

    /**
      * 表达式
      */
    private String expression;

    /**
      * 是否启用：ENABLED 启用；DISABLED 禁用
      */
    private BasicStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDistributeId() {
        return distributeId;
    }

    public void setDistributeId(Long distributeId) {
        this.distributeId = distributeId;
    }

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

    /**
     * The status is per condition, so one rule can return a mix of enabled and disabled
     * conditions.
     */
    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
