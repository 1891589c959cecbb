/*
 * Carries the filters for searching rule expressions and extends CommonQueryReqDto. Every filter
 * is optional: no validation annotations are declared, so any field may be null.
 */
package com.renrelin.mp.basic.data.api.rule.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "规则表达式查询DTO")
public class RuleExpressionQueryReqDto extends CommonQueryReqDto {

    @Schema(title = "规则编码")
    private String code;

    @Schema(title = "规则名称")
    private String name;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * Accepts several source ids at once, compared with the single sourceId carried by
     * RuleExpressionUpdateReqDto. The getter returns the stored list itself.
     */
    @Schema(title = "来源id列表")
    private List<Long> sourceIds;

    /**
     * Status is an enum, so only its constants or null can be sent.
     */
    @Schema(title = "状态")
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

    public List<Long> getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(List<Long> sourceIds) {
        this.sourceIds = sourceIds;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
