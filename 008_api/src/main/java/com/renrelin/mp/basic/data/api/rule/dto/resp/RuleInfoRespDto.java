/*
 * Response object that joins a rule's list fields, inherited from CommonListRespDto, with the
 * rule's entity and its expressions. Both extra fields are plain values set and read through
 * accessors, and Schema titles describe them for API documentation.
 */
package com.renrelin.mp.basic.data.api.rule.dto.resp;

import com.renrelin.mp.basic.data.api.metadata.vo.EntityListVo;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 规则信息 响应Dto
 *
 */
@Schema(title = "规则信息响应DTO")
public class RuleInfoRespDto extends CommonListRespDto {

    @Schema(title = "实体信息")
    private EntityListVo entity;

    /**
     * Holds the expressions in their list form and stays null until setExpressions is called.
     */
    @Schema(title = "表达式信息")
    private List<RuleExpressionListRespDto> expressions;

    public EntityListVo getEntity() {
        return entity;
    }

    public void setEntity(EntityListVo entity) {
        this.entity = entity;
    }

    public List<RuleExpressionListRespDto> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<RuleExpressionListRespDto> expressions) {
        this.expressions = expressions;
    }
}
