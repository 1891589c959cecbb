/*
 * Replaces the stored code rules of one entity field inside a single transaction, and deletes rule
 * rows by id. A save first deletes every existing rule for the entity and field, refusing if any
 * is enabled. It then deletes the code entity row for the entity. Last, it inserts the new rules
 * and one code entity built from the first request item.
 */
package com.renrelin.mp.bbc.code.maker.domain.service;

import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleCreateReqDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeEntity;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeRule;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeEntityRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeRuleRepository;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 编码规则服务
 */
public class CodeRuleService {

    private final CodeRuleRepository codeRuleRepository;

    private final CodeEntityRepository codeEntityRepository;

    public CodeRuleService(CodeRuleRepository codeRuleRepository, CodeEntityRepository codeEntityRepository) {
        this.codeRuleRepository = codeRuleRepository;
        this.codeEntityRepository = codeEntityRepository;
    }

    /**
     * 批量保存编码元素（事务）
     *
     * @param entityCode                表单实体编码
     * @param entityFieldCode           表单实体字段编码
     * @param codeRuleCreateReqDtoList  编码元素列表
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveCodeRules(String entityCode,
                              String entityFieldCode,
                              List<CodeRuleCreateReqDto> codeRuleCreateReqDtoList) {
        // 删除已有编码元素
        List<CodeRule> codeRules = this.codeRuleRepository.findByEntityCodeAndEntityFieldCode(entityCode,
                entityFieldCode);
        // An ENABLED rule aborts the whole save with an exception; because the method is
        // transactional with rollbackFor Exception, rules already deleted in this loop are
        // restored.
        codeRules.forEach(codeRule -> {
            if (BasicStatus.ENABLED.equals(codeRule.getStatus())) {
                throw new BaseI18nException("00000001", "启用状态不允许修改");
            }
            this.codeRuleRepository.delete(codeRule.getId());
        });
        // The code entity is found by entity code alone, so it is removed even when only one
        // field's rules are being replaced.
        CodeEntity codeEntity = this.codeEntityRepository.findByEntityCode(entityCode);
        if (codeEntity != null) {
            this.codeEntityRepository.delete(codeEntity.getId());
        }
        // An empty or null list leaves the field with no rules and the entity with no code entity
        // row.
        if (!CollectionUtils.isEmpty(codeRuleCreateReqDtoList)) {
            // 批量插入编码元素列表
            List<CodeRule> copyList = BeanUtils.copyList(null, codeRuleCreateReqDtoList, CodeRule.class);
            this.codeRuleRepository.batchInsert(copyList);
            // Only the first request item feeds the new code entity; values from the other items
            // never reach it.
            this.codeEntityRepository.save(BeanUtils.copyProperties(new CodeEntity(), codeRuleCreateReqDtoList.get(0)));
        }
    }

    /**
     * 根据id集合删除
     *
     * @param ids id集合
     */
    public void deleteByIdIn(Collection<Long> ids) {
        // Unlike saveCodeRules, this makes no enabled-status check before deleting.
        this.codeRuleRepository.deleteByIdIn(ids);
    }
}
