package com.renrelin.mp.basic.data.api.metadata.fileimport;

import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cglib.beans.BeanCopier;

/**
 * This block has 7 String columns after the relate block. BeanCopier pairs them by name with
 * RuleExpressionUpdateReqDto; operateType has no counterpart there and is read on its own.
 */
public class EntityMetaRuleImportDto extends EntityCommonImportDto {

    @NotBlank
    private String code;

    @NotBlank
    private String name;

    @NotBlank
    private String expression;

    private String errorLevel;

    @NotBlank
    private String errorMsg;

    private String description;

    @NotBlank
    private String operateType;

    /**
     * useConverter is true, so copy must be passed a Converter.
     */
    public static final BeanCopier BEAN_COPIER = BeanCopier.create(EntityMetaRuleImportDto.class, RuleExpressionUpdateReqDto.class, true);

    /**
     * The code cell at startIndex decides.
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

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
