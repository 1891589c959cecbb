/*
 * Keeps similarity rules tied to a source, given as a class name plus an id, and copies them when
 * entities are released. Saving creates or updates the rule for an entity. Lookups query by the
 * Entity or EntityRelease class name. Release pairs entity rules with release records by code,
 * stamps the entity version on each rule and inserts a copy sourced from the release. Deletion
 * goes by code and tenant.
 */
package com.renrelin.mp.basic.data.domain.rule.service;

import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.rule.enity.SimilarityRule;
import com.renrelin.mp.basic.data.domain.rule.repository.SimilarityRuleRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class SimilarityRuleService {

    private final SimilarityRuleRepository repository;

    public SimilarityRuleService(SimilarityRuleRepository repository) {
        this.repository = repository;
    }

    /**
     * The source type is the runtime class name of the passed entity. A null lookup means no rule
     * exists yet, so one is built from the DTO and saved; otherwise the existing rule is updated
     * and written back under its own id.
     */
    public void saveEntitySimilarityRule(Entity entity, SimilarityRuleDto dto) {
        SimilarityRule rule = repository.findBySourceTypeAndSourceId(entity.getClass().getName(), entity.getId());
        if (rule == null) {
            rule = SimilarityRule.fromDto(entity, dto);
            this.repository.save(rule);
        } else {
            rule.updateByDto(entity, dto);
            this.repository.updateById(rule, rule.getId());
        }
    }

    /**
     * Lookups key on a fixed class name, so a rule is found only if it was stored with exactly
     * that name as its source type.
     */
    public SimilarityRule getByReleaseEntityId(long releaseEntityId) {
        return repository.findBySourceTypeAndSourceId(EntityRelease.class.getName(), releaseEntityId);
    }

    public SimilarityRule getByEntityId(long entityId) {
        return repository.findBySourceTypeAndSourceId(Entity.class.getName(), entityId);
    }

    /**
     * An empty entity list, or no stored rules, ends the call before any map is built.
     * Collectors.toMap throws IllegalStateException if two entities or two releases share a code.
     */
    public void release(List<Entity> entityList, List<EntityRelease> releaseList) {
        if (entityList.isEmpty()) {
            return;
        }
        List<SimilarityRule> rules = repository.findBySourceTypeAndSourceIdIn(
                Entity.class.getName(),
                entityList.stream().map(Entity::getId).collect(Collectors.toList())
        );
        if (rules.isEmpty()) {
            return;
        }
        Map<String, Entity> entityMap = entityList.stream().collect(Collectors.toMap(
                Entity::getCode, Function.identity()
        ));
        Map<String, EntityRelease> releaseMap = releaseList.stream().collect(Collectors.toMap(
                EntityRelease::getCode, Function.identity()
        ));
        Map<String, List<SimilarityRule>> entityRuleMap = rules.stream().collect(Collectors.groupingBy(
                SimilarityRule::getEntityCode
        ));
        List<SimilarityRule> releaseRules = new ArrayList<>(rules.size());
        // Only codes present among both the entities and the releases are handled; rules for other
        // codes are neither updated nor copied. Example: rules for codes A and B with a release
        // only for A give copies of A's rules alone.
        entityRuleMap.forEach((entityCode, entityRules) -> {
            if (releaseMap.containsKey(entityCode) && entityMap.containsKey(entityCode)) {
                if (!CollectionUtils.isEmpty(entityRules)) {
                    entityRules.forEach(entityRule -> {
                        // The version is set before the copy is made, so the release copy carries
                        // the same version as the updated entity rule.
                        entityRule.setEntityVersion(entityMap.get(entityCode).getVersion());
                        this.repository.updateById(entityRule, entityRule.getId());
                        SimilarityRule releaseRule = new SimilarityRule();
                        // The id and creation audit fields are not copied, and the source is then
                        // repointed. Example: a release of code A with id 7 yields a rule with
                        // source type EntityRelease and source id 7.
                        BeanUtils.copyProperties(entityRule, releaseRule, "id", "createdTime", "createdUserId", "createdUserName");
                        // sourceType
                        releaseRule.setSourceType(EntityRelease.class.getName());
                        // sourceId
                        releaseRule.setSourceId(releaseMap.get(entityCode).getId());
                        releaseRules.add(releaseRule);
                    });
                }
            }
        });
        if (!CollectionUtils.isEmpty(releaseRules)) {
            // 发布版本保存规则
            this.repository.batchInsert(releaseRules);
        }
    }

    /**
     * A null entity is a no-op. The delete is keyed on code and tenant, not on source type and id
     * as the lookups above are.
     */
    public void deleteSimilarityRuleByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        this.repository.deleteByEntityCodeAndTenantId(entity.getCode(), entity.getTenantId());
    }
}
