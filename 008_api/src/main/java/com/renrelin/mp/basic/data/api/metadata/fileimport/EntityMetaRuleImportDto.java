package com.renrelin.mp.basic.data.api.metadata.fileimport;

import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cglib.beans.BeanCopier;

/**
 * This block has 6 String columns after the relate block, in the order the metadata export writes
 * them. BeanCopier pairs them by name with RuleExpressionUpdateReqDto (status by its label, 启用 or
 * 禁用); operateType has no counterpart there and is read on its own.
 */
public class EntityMetaRuleImportDto extends EntityCommonImportDto {

    @NotBlank
    private String name;

    @NotBlank
    private String code;

    @NotBlank
    private String expression;

    @NotBlank
    private String errorMsg;

    private String status;

    @NotBlank
    private String operateType;

    /**
     * useConverter is true, so copy must be passed a Converter.
     */
    public static final BeanCopier BEAN_COPIER = BeanCopier.create(EntityMetaRuleImportDto.class, RuleExpressionUpdateReqDto.class, true);

    /**
     * The name cell at startIndex decides.
     */
    public static boolean ifExist(List<String> row) {
        return StringUtils.isNotBlank(row.get(startIndex()));
    }

    /**
     * The rule block follows the basic, field and relate blocks.
     */
    public static Integer startIndex() {
        return BASIC_TITLE_LENGTH + FIELD_TITLE_LENGTH + RELATE_TITLE_LENGTH;
    }

    /**
     * The end index is exclusive.
     */
    public static Integer endIndex() {
        return startIndex() + RULE_TITLE_LENGTH;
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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
