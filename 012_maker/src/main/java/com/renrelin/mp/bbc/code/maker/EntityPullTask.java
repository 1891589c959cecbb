/*
 * Periodically deletes code rules whose entity field has disappeared from the released entity
 * metadata. The constructor starts a one-thread daemon scheduler that runs PullTack. Each run
 * takes the rules from queryAllRules and groups them by entity code and then by tenant. For each
 * pair it fetches the released metadata through the feign client and compares field codes. Rules
 * on missing fields are deleted from the database through CodeRuleService and then from the rule
 * cache, together with every rule on any field of the same entity that uses a reference code
 * returned by queryByTargetFieldCodes for those missing fields.
 */
package com.renrelin.mp.bbc.code.maker;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.code.maker.api.constant.repository.CodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.api.dto.EntityFieldMetaDto;
import com.renrelin.mp.bbc.code.maker.api.dto.EntityMetaDto;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeRule;
import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.service.CodeRuleService;
import com.renrelin.mp.bbc.code.maker.domain.service.ReferenceCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.CodeRuleQueryService;
import com.renrelin.mp.bbc.code.maker.feign.CodeMakerEntityDataFeignClient;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.bc.dal.model.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class EntityPullTask {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ScheduledExecutorService scheduledExecutorService;

    private final CodeMakerEntityDataFeignClient codeMakerEntityDataFeignClient;

    private final CodeRuleQueryService codeRuleQueryService;

    private final ReferenceCodeService referenceCodeService;

    private final CodeRuleService codeRuleService;

    private final CodeMakerRuleRepository codeMakerRuleRepository;

    /**
     * Period between run starts; scheduleAtFixedRate starts a run that falls due while the
     * previous one is still going late, instead of overlapping the two.
     */
    private static final long PULL_PERIOD_MINUTES = 5;

    public EntityPullTask(CodeMakerEntityDataFeignClient codeMakerEntityDataFeignClient,
                          CodeRuleQueryService codeRuleQueryService,
                          CodeRuleService codeRuleService,
                          ReferenceCodeService referenceCodeService,
                          CodeMakerRuleRepository codeMakerRuleRepository) {
        this.codeMakerEntityDataFeignClient = codeMakerEntityDataFeignClient;
        this.codeRuleQueryService = codeRuleQueryService;
        this.codeRuleService = codeRuleService;
        this.referenceCodeService = referenceCodeService;
        this.codeMakerRuleRepository = codeMakerRuleRepository;
        // Daemon worker, so the scheduler does not keep the JVM running at shutdown; its name is
        // the class name followed by PullCacheTask.
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1, r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            thread.setName(getClass().getName() + "PullCacheTask");
            return thread;
        });
        // Scheduling starts in the constructor, so each instance pulls on its own: the first run
        // comes one minute later, then one every five minutes. A throwable escaping a run would
        // cancel all later runs, so run catches Exception to keep the schedule going.
        scheduledExecutorService.scheduleAtFixedRate(new PullTack(), 1, PULL_PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    class PullTack implements Runnable {

        @Override
        public void run() {
            logger.info("拉取实体元数据任务开始");
            // The thread takes a context of its own (it inherited its creator's), so each pair's tenant
            // set on it reaches no other thread; it is dropped afterwards.
            ServiceContext.removeContext();
            try {
                startPullTask();
            } catch (Exception e) {
                logger.error("拉取任务异常", e);
            } finally {
                ServiceContext.removeContext();
            }
            logger.info("拉取实体元数据任务结束...");
        }
    }


    /**
     * Each (entity, tenant) pair costs one metadata call. Example: rules (ORDER, t1), (ORDER, t2)
     * and (ITEM, t1) give three pairs. groupingBy rejects null keys, so a single rule without an
     * entity code or tenant id throws and ends the whole run before any pair is checked.
     */
    public void startPullTask() {
        List<CodeRule> allRules = codeRuleQueryService.queryAllRules();
        Map<String, List<CodeRule>> ruleMap = allRules.stream().collect(Collectors.groupingBy(CodeRule::getEntityCode));
        ruleMap.forEach((entityCode, codeRules) -> {
            Map<Long, List<CodeRule>> tenantRuleMap = codeRules.stream().collect(Collectors.groupingBy(BusinessEntityWithTenant::getTenantId));
            tenantRuleMap.forEach((tenantId, rules) -> {
                // the rules of every tenant are read; each pair's work runs in its tenant
                ServiceContext.getContext().set("req.tenantId", tenantId.toString());
                loadEntityMetadata(entityCode, tenantId, rules);
            });
        });
    }

    /**
     * When no metadata comes back, the pair is skipped and its rules are kept. A null or empty
     * field list instead compares against nothing, so every rule of the pair is deleted.
     */
    private void loadEntityMetadata(String entityCode, Long tenantId, List<CodeRule> codeRules) {
        // 拉取到实体元数据了,现在需要循环迭代实体发布版字段和当前租户编号规则比较, 如果没有编码规则了需要删除
        EntityMetaDto entityMetaDto = codeMakerEntityDataFeignClient.loadReleaseEntityMetadataForTool(entityCode, tenantId).getData();
        if (entityMetaDto == null) {
            return;
        }
        List<EntityFieldMetaDto> entityFields = entityMetaDto.getEntityFields();
        if (!CollectionUtils.isEmpty(entityFields)) {
            compareAndDelete(entityCode, codeRules, entityFields);
        } else {
            compareAndDelete(entityCode, codeRules, Collections.emptyList());
        }
    }

    private void compareAndDelete(String entityCode, List<CodeRule> codeRules, List<EntityFieldMetaDto> entityFieldMetas) {
        // Example: released fields {name, no} with rules on no and oldNo leave oldNo in fieldCodes
        // and its rule in deleteCodeRules.
        Set<String> entityFieldCodes = entityFieldMetas.stream().map(EntityFieldMetaDto::getCode).collect(Collectors.toSet());
        // 定义一个集合记录那些字段被删除了
        List<String> fieldCodes = new ArrayList<>();
        Set<CodeRule> deleteCodeRules = new HashSet<>();
        // 遍历编号规则判断规则下的字段是否都存在实体元数据中
        for (CodeRule codeRule : codeRules) {
            // 如果元数据中不存在此字段则删除此规则
            if (!entityFieldCodes.contains(codeRule.getEntityFieldCode())) {
                // 删除规则的字段维护一份集合
                fieldCodes.add(codeRule.getEntityFieldCode());
                deleteCodeRules.add(codeRule);
            }
        }
        if (!CollectionUtils.isEmpty(fieldCodes)) {
            logger.info("实体[{}]字段{}被删除，删除编码规则", entityCode, JSON.toJSONString(fieldCodes));
            // 字段被删除了需要查询字段下是否存在主数据类型编码, 查找一下引用了此编码的其他规则项
            List<CodeRule> referenceCodeRules = findReferenceCodeRules(entityCode, fieldCodes);
            if (!CollectionUtils.isEmpty(referenceCodeRules)) {
                deleteCodeRules.addAll(referenceCodeRules);
            }
        }
        deleteRules(deleteCodeRules);
    }

    private void deleteRules(Set<CodeRule> deleteCodeRules) {
        // An empty set does nothing, so deleteByIdIn never receives an empty id set. The cache is
        // touched only after deleteByIdIn returns; if that call throws, the cache stays as it was
        // and the exception reaches run.
        if (!CollectionUtils.isEmpty(deleteCodeRules)) {
            // 先删除db数据
            deleteDb(deleteCodeRules);
            // 后删除缓存
            deleteCache(deleteCodeRules);
        }
    }

    private void deleteDb(Set<CodeRule> deleteCodeRules) {
        codeRuleService.deleteByIdIn(deleteCodeRules.stream().map(Entity::getId).collect(Collectors.toSet()));
    }

    private void deleteCache(Set<CodeRule> deleteCodeRules) {
        // Reduces the rules to distinct (entity, field) pairs and evicts each field with a
        // one-element array. Example: rules on no, no and oldNo of ORDER make two deleteRules
        // calls.
        Map<String, Set<String>> deleteCodeRuleMap = deleteCodeRules.stream().collect(Collectors.groupingBy(CodeRule::getEntityCode, Collectors.mapping(CodeRule::getEntityFieldCode, Collectors.toSet())));
        deleteCodeRuleMap.forEach((entityCode, fieldCodes) -> fieldCodes.forEach(fieldCode -> codeMakerRuleRepository.deleteRules(entityCode, new String[]{fieldCode})));
    }


    /**
     * Three lookups: the reference codes from queryByTargetFieldCodes for the removed fields, then
     * the rules of this entity using those codes, then all rules on each such rule's field, so a
     * dependent field loses its whole rule set. A rule can appear twice when two matches share a
     * field; the caller adds the results to a set.
     */
    private List<CodeRule> findReferenceCodeRules(String entityCode, List<String> fieldCodes) {
        List<CodeRule> results = new ArrayList<>();
        // 查找一下引用了此编码的其他规则项
        List<ReferenceCode> referenceCodes = referenceCodeService.queryByTargetFieldCodes(entityCode, fieldCodes);
        List<String> codes = referenceCodes.stream().map(ReferenceCode::getCode).collect(Collectors.toList());
        List<CodeRule> referenceCodeRules = codeRuleQueryService.queryByEntityCodeAndCodeIn(entityCode, codes);
        if (!CollectionUtils.isEmpty(referenceCodeRules)) {
            for (CodeRule codeRule : referenceCodeRules) {
                List<CodeRule> referenceCodeRulesByEntityCode = codeRuleQueryService.queryByEntityCodeAndEntityFieldCode(codeRule.getEntityCode(), codeRule.getEntityFieldCode());
                results.addAll(referenceCodeRulesByEntityCode);
            }
        }
        return results;
    }

}
