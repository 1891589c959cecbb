/*
 * Storage contract for code rules, looked up by entity code and field code. It can save one rule,
 * fetch one, fetch all of an entity's rules as a map, or delete several.
 */
package com.renrelin.mp.bbc.code.maker.api.constant.repository;

import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;

import java.util.Map;

/**
 * 读取数据库中的码段生成规则
 */
public interface CodeMakerRuleRepository {

    void saveCodeRule(CodeRuleDto codeRuleDto);
    /**
     * 查询指定实体类中指定的码的生成规则
     * @param entityCode
     * @param entityFieldCode
     * @return
     */
    CodeRuleDto findCodeRule(String entityCode, String entityFieldCode);

    /**
     * 查询指定实体类中的码的生成规则，返回所有码规则定义
     * @param entityCode
     * @return
     */
    Map<String, CodeRuleDto> ruleEntry(String entityCode);

    /**
     * Varargs lets one call remove any number of an entity's field rules, including none.
     */
    void  deleteRules(String entityCode, String ...entityFieldCode);
}
