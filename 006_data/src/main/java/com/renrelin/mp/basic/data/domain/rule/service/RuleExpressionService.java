/*
 * Maintains rule expressions at two levels, working rows tied to an Entity and snapshot rows tied
 * to its latest EntityRelease. batchUpdate groups requests by operate tag and handles them in the
 * order add, update, delete. Each group is validated against the working rows of its entity and
 * tenant before it is written. It can end by calling publishExpression, which marks a release's
 * old snapshot rows deleted, then copies the working rules back in as current rows and notifies
 * the release. All of this runs in one transaction that rolls back on any exception. The check
 * methods also fill request ids, and the writes later read them.
 */
package com.renrelin.mp.basic.data.domain.rule.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.enums.OperateTagEnum;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.ToolSupportService;
import com.renrelin.mp.basic.data.domain.rule.enity.RuleExpression;
import com.renrelin.mp.basic.data.domain.rule.repository.RuleExpressionRepository;
import com.renrelin.mp.basic.data.domain.rule.repository.query.RuleExpressionQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class RuleExpressionService extends CommonService<RuleExpression, Long> {

    private final RuleExpressionRepository ruleExpressionRepository;
    private final EntityRepository entityRepository;
    private final EntityReleaseService entityReleaseService;
    private final ToolSupportService toolSupportService;

    /**
     * The repository goes to the superclass too, because the inherited batchSave, modify and
     * delete calls below act through it.
     */
    public RuleExpressionService(RuleExpressionRepository ruleExpressionRepository, EntityRepository entityRepository,
                                 EntityReleaseService entityReleaseService,
                                 ToolSupportService toolSupportService) {
        super(ruleExpressionRepository);
        this.ruleExpressionRepository = ruleExpressionRepository;
        this.entityRepository = entityRepository;
        this.entityReleaseService = entityReleaseService;
        this.toolSupportService = toolSupportService;
    }

    /**
     * 批量更新规则关系
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdate(List<RuleExpressionUpdateReqDto> ruleExpressions, Long tenantId, boolean needPublish) {
        // Null or empty input returns at once, without querying entities or publishing.
        if (CollectionUtils.isEmpty(ruleExpressions)) {
            return;
        }
        //过滤未设置操作标识数据
        List<RuleExpressionUpdateReqDto> optRuleExpressions = ruleExpressions.stream()
                .filter(o -> StringUtils.hasText(o.getOperateTag())).collect(Collectors.toList());
        // If no request carries an operate tag, the method returns here, so even needPublish has
        // no effect.
        if (CollectionUtils.isEmpty(optRuleExpressions)) {
            return;
        }
        //查询实体
        Set<String> entityCodeSet = ruleExpressions.stream().map(RuleExpressionUpdateReqDto::getEntityCode).collect(Collectors.toSet());
        // The entity lookup uses codes from every request, tagged or not. So publishing can cover
        // entities whose requests were all skipped.
        EntityQueryBean entityQueryBean = new EntityQueryBean();
        entityQueryBean.setCodes(new ArrayList<>(entityCodeSet));
        entityQueryBean.setTenantId(tenantId);
        List<Entity> entities = entityRepository.searchByEntityQueryBean(entityQueryBean);
        // toMap throws IllegalStateException if the query returns two entities with one code. Each
        // added rule's entity code must resolve here, or the add is rejected.
        Map<String, Entity> entityMap = entities.stream().collect(Collectors.toMap(Entity::getCode, o -> o));

        //判断操作标识，批量处理
        Map<String, List<RuleExpressionUpdateReqDto>> ruleExpressionMap = optRuleExpressions.stream()
                .collect(Collectors.groupingBy(RuleExpressionUpdateReqDto::getOperateTag));

        // A group missing from the map yields null, which the isEmpty checks below treat as
        // nothing to do. Tags other than the three known ones are dropped silently.
        List<RuleExpressionUpdateReqDto> addRuleExpressions = ruleExpressionMap.get(OperateTagEnum.ADD.getTag());
        List<RuleExpressionUpdateReqDto> updateRuleExpressions = ruleExpressionMap.get(OperateTagEnum.UPDATE.getTag());
        List<RuleExpressionUpdateReqDto> deleteRuleExpressions = ruleExpressionMap.get(OperateTagEnum.DELETE.getTag());

        //数据校验
        //先新增 再修改 最后删除
        if (!CollectionUtils.isEmpty(addRuleExpressions)) {
            // All add requests are validated before any of them is saved. A later failure in the
            // update or delete phase still rolls these inserts back through the transaction.
            checkAddData(addRuleExpressions, tenantId);
            List<RuleExpression> expressionAdds = new ArrayList<>();
            addRuleExpressions.forEach(addReqDto ->{
                RuleExpression ruleExpression = RuleExpression.fromUpdateDto(addReqDto);
                Entity entity = entityMap.get(addReqDto.getEntityCode());
                // A missing entity fails the whole batch, even though checkAddData already passed.
                if (null == entity) {
                    throw new BaseI18nException("00000001", "找不到对应的实体编码:" + addReqDto.getEntityCode());
                }
                // New rules point at the working Entity row with current flag false. Only the
                // copies made in publishExpression carry the flag true.
                ruleExpression.setSourceId(entity.getId());
                ruleExpression.setSourceType(Entity.class.getName());
                ruleExpression.setCurrentFlag(Boolean.FALSE);
                ruleExpression.setTenantId(tenantId);
                expressionAdds.add(ruleExpression);
            });
            batchSave(expressionAdds);
        }
        if (!CollectionUtils.isEmpty(updateRuleExpressions)) {
            // checkUpdateData fills each DTO's id from the stored row, and fromUpdateDto then
            // carries that id into modify. The check must run first.
            checkUpdateData(updateRuleExpressions, tenantId);
            updateRuleExpressions.forEach(updateReqDto -> modify(RuleExpression.fromUpdateDto(updateReqDto)));
        }
        if (!CollectionUtils.isEmpty(deleteRuleExpressions)) {
            // The ids passed to delete come from checkDeleteData, which looks each code up by
            // entity and tenant. Client-sent ids are replaced for every code it finds.
            checkDeleteData(deleteRuleExpressions, tenantId);
            deleteRuleExpressions.forEach(deleteReqDto -> delete(deleteReqDto.getId()));
        }
        // Publishing reuses the entities loaded above, inside the same transaction as the edits.
        if (needPublish){
            //发布实体
            publishExpression(entities);
        }
    }

    public List<RuleExpression> getByCodes(List<String> codes, String entityCode, Long tenantId) {
        // A null or empty code list returns an empty list without querying.
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return ruleExpressionRepository.findByCodeInAndEntityCodeAndTenantId(codes, entityCode, tenantId);
    }

    /**
     * 实体绑定的规则快照
     */
    @Transactional(rollbackFor = Exception.class)
    public void publishExpression(List<Entity> entities) {
        // Assumes every entity belongs to one tenant, since only the first entity's tenant id is
        // used for the release lookup.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }

        List<EntityRelease> releaseList = entityReleaseService.getLatestReleaseByEntityCodes(entities.stream().map(Entity::getCode).collect(Collectors.toList()), entities.get(0).getTenantId());
        // With no release found, nothing changes and no notice is sent, because snapshots only
        // exist for released entities.
        if(CollectionUtils.isEmpty(releaseList)){
            return;
        }

        //更新快照的规则 current_flag = 0
        releaseList.forEach(release ->ruleExpressionRepository.deleteCurrentVersion(release.getId()));

        //转换成快照数据
        RuleExpressionQueryBean queryBean = new RuleExpressionQueryBean();
        // At this point each release's previous snapshot rows are already marked deleted. So
        // publishing the same release again replaces its rules instead of duplicating them. The
        // ids collected here select the working rows.
        List<Long> entityIds = entities.stream().map(com.renrelin.mp.bc.dal.model.Entity::getId).collect(Collectors.toList());
        queryBean.setSourceIds(entityIds);
        queryBean.setSourceType(Entity.class.getName());
        // The query sets only entity ids and the Entity source type, with no status filter.
        // Disabled working rules are therefore copied too, keeping their status.
        List<RuleExpression> ruleExpressions = ruleExpressionRepository.searchByRuleExpressionQueryBean(queryBean);
        if (!CollectionUtils.isEmpty(ruleExpressions)){
            Map<String,List<RuleExpression>> ruleExpressionGroup =
                    ruleExpressions.stream().collect(Collectors.groupingBy(RuleExpression::getEntityCode));
            releaseList.forEach(entityRelease -> {
                List<RuleExpression> releaseRuleExpressions = new ArrayList<>();
                // Releases are matched to working rules by equality of release code and rule
                // entity code. For example, release code E finds the group built from rules whose
                // entity code is E.
                List<RuleExpression> expressions = ruleExpressionGroup.get(entityRelease.getCode());
                if (!CollectionUtils.isEmpty(expressions)){
                    expressions.forEach(obj -> {
                        // Example: working rule R1 of entity E with release id 9 becomes a new row
                        // with source id 9, the release's version and domain code, source type
                        // EntityRelease and current flag true.
                        RuleExpression releaseRuleExpression = newRuleExpression(obj);
                        releaseRuleExpression.setSourceId(entityRelease.getId());
                        releaseRuleExpression.setVersion(entityRelease.getVersion());
                        releaseRuleExpression.setDomainCode(entityRelease.getDomainCode());
                        releaseRuleExpressions.add(releaseRuleExpression);
                    });
                }
                // Each release's copies are saved in their own batchSave call. A release with no
                // matching rules saves nothing, but its old snapshot stays deleted.
                if (!CollectionUtils.isEmpty(releaseRuleExpressions)){
                    batchSave(releaseRuleExpressions);
                }
            });
        }

        // Every found release is notified once all copies are saved, including releases that
        // received no rules.
        releaseList.forEach(entityRelease -> toolSupportService.noticeReleased(entityRelease, Boolean.TRUE));
    }

    /**
     * Only the business fields listed here are copied, so the copy gets no id of its own. The
     * caller sets source id, version and domain code for the target release.
     */
    private RuleExpression newRuleExpression(RuleExpression oldRuleExpression) {
        RuleExpression newRuleExpression = new RuleExpression();
        newRuleExpression.setCode(oldRuleExpression.getCode());
        newRuleExpression.setName(oldRuleExpression.getName());
        newRuleExpression.setExpression(oldRuleExpression.getExpression());
        newRuleExpression.setDescription(oldRuleExpression.getDescription());
        newRuleExpression.setErrorLevel(oldRuleExpression.getErrorLevel());
        newRuleExpression.setErrorMsg(oldRuleExpression.getErrorMsg());
        newRuleExpression.setStatus(oldRuleExpression.getStatus());
        newRuleExpression.setDomainCode(oldRuleExpression.getDomainCode());
        newRuleExpression.setEntityCode(oldRuleExpression.getEntityCode());

        newRuleExpression.setSourceType(EntityRelease.class.getName());
        newRuleExpression.setCurrentFlag(Boolean.TRUE);
        return newRuleExpression;
    }

    public void updateCurrentFlag2False(List<String> entityCodes, Long tenantId) {
        // Returning early on null or empty keeps the mapper from building an empty IN list.
        if (CollectionUtils.isEmpty(entityCodes)) return;
        ruleExpressionRepository.updateCurrentFlag2False(entityCodes, tenantId);
    }

    /**
     * Required fields are checked first, then codes must be unique within the request, then they
     * must not already exist as working rules of the same entity and tenant. Example: codes A, B,
     * A fail on the second A before any query runs.
     */
    private void checkAddData(List<RuleExpressionUpdateReqDto> ruleExpressions, Long tenantId) {
        //规则编码重复 验证
        Set<String> checkCodeSet = new HashSet<>();
        for (RuleExpressionUpdateReqDto ruleExpressionUpdateReqDto : ruleExpressions) {
            if (!StringUtils.hasText(ruleExpressionUpdateReqDto.getName())) {
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"名称"});
            }
            if (!StringUtils.hasText(ruleExpressionUpdateReqDto.getDomainCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"领域编码"});
            }
            if (!StringUtils.hasText(ruleExpressionUpdateReqDto.getEntityCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"实体编码"});
            }
            if (!StringUtils.hasText(ruleExpressionUpdateReqDto.getExpression())) {
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"表达式"});
            }
            if (!StringUtils.hasText(ruleExpressionUpdateReqDto.getErrorMsg())) {
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"错误信息"});
            }
            if (checkCodeSet.contains(ruleExpressionUpdateReqDto.getCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"规则编码:" + ruleExpressionUpdateReqDto.getCode() + "重复，请更改!"});
            }
            checkCodeSet.add(ruleExpressionUpdateReqDto.getCode());
        }

        // One query runs per entity code. Any stored match fails the batch, and all colliding
        // codes are listed, for example "A,C".
        Map<String, List<RuleExpressionUpdateReqDto>> ruleMap = ruleExpressions.stream().collect(Collectors.groupingBy(RuleExpressionUpdateReqDto::getEntityCode));

        for (Map.Entry<String, List<RuleExpressionUpdateReqDto>> entry : ruleMap.entrySet()) {
            List<String> codes = entry.getValue().stream().map(RuleExpressionUpdateReqDto::getCode).collect(Collectors.toList());

            RuleExpressionQueryBean ruleExpressionQueryBean = new RuleExpressionQueryBean();
            ruleExpressionQueryBean.setCodes(codes);
            ruleExpressionQueryBean.setSourceType(com.renrelin.mp.basic.data.domain.metadata.entity.Entity.class.getName());
            ruleExpressionQueryBean.setEntityCode(entry.getKey());
            ruleExpressionQueryBean.setTenantId(tenantId);
            List<RuleExpression> existCodeRuleExpressions = ruleExpressionRepository.searchByRuleExpressionQueryBean(ruleExpressionQueryBean);

            if (!CollectionUtils.isEmpty(existCodeRuleExpressions)) {
                List<String> existCodes = existCodeRuleExpressions.stream().map(RuleExpression::getCode).collect(Collectors.toList());
                throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"规则编码:" + org.apache.commons.lang3.StringUtils.join(existCodes.toArray(), ",") + "重复，请更改!"});
            }
        }
    }

    /**
     * Codes must be unique within the update group, since ids are looked up by code and two
     * requests for one code would both edit the same row.
     */
    private void checkUpdateData(List<RuleExpressionUpdateReqDto> ruleExpressions, Long tenantId) {
        //规则编码重复 验证
        Set<String> checkCodeSet = new HashSet<>();
        for (RuleExpressionUpdateReqDto ruleExpressionUpdateReqDto : ruleExpressions) {
            if (checkCodeSet.contains(ruleExpressionUpdateReqDto.getCode())) {
                throw new BaseI18nException("00000001", "规则编码:" + ruleExpressionUpdateReqDto.getCode() + "重复，请更改!");
            }
            checkCodeSet.add(ruleExpressionUpdateReqDto.getCode());
        }
        //自动填充id
        checkDeleteData(ruleExpressions, tenantId);
    }

    /**
     * For each entity code, every requested code must match a working row of that entity and
     * tenant. Matching requests get the stored id written onto the DTO, which the caller later
     * reads. Example: requested A and B with only A stored gives A its id, then fails listing B.
     */
    private void checkDeleteData(List<RuleExpressionUpdateReqDto> ruleExpressions, Long tenantId) {
        Map<String, List<RuleExpressionUpdateReqDto>> ruleMap = ruleExpressions.stream().collect(Collectors.groupingBy(RuleExpressionUpdateReqDto::getEntityCode));
        for (Map.Entry<String, List<RuleExpressionUpdateReqDto>> entry : ruleMap.entrySet()) {
            //数据库中存在的规则验证
            List<String> codes = entry.getValue().stream().map(RuleExpressionUpdateReqDto::getCode).collect(Collectors.toList());

            RuleExpressionQueryBean ruleExpressionQueryBean = new RuleExpressionQueryBean();
            ruleExpressionQueryBean.setCodes(codes);
            ruleExpressionQueryBean.setSourceType(Entity.class.getName());
            ruleExpressionQueryBean.setEntityCode(entry.getKey());
            ruleExpressionQueryBean.setTenantId(tenantId);
            List<RuleExpression> oirRuleExpressions = ruleExpressionRepository.searchByRuleExpressionQueryBean(ruleExpressionQueryBean);

            // No match at all reports every requested code of this entity.
            if (CollectionUtils.isEmpty(oirRuleExpressions)) {
                //没找到对应的编码
                throw new BaseI18nException("00000001", "找不到对应的规则编码:" + org.apache.commons.lang3.StringUtils.join(codes.toArray(), ","));
            } else {
                List<String> notFoundCodes = new ArrayList<>();
                // toMap throws IllegalStateException if two working rows of one entity share a
                // code.
                Map<String, RuleExpression> oriRuleMap = oirRuleExpressions.stream().collect(Collectors.toMap(RuleExpression::getCode, o -> o));
                entry.getValue().forEach(ruleExpressionUpdateReqDto -> {
                    String code = ruleExpressionUpdateReqDto.getCode();
                    RuleExpression ruleExpression = oriRuleMap.get(code);
                    if (null == ruleExpression) {
                        notFoundCodes.add(code);
                    } else {
                        ruleExpressionUpdateReqDto.setId(ruleExpression.getId());
                    }
                });

                //没找到对应的编码
                if (!CollectionUtils.isEmpty(notFoundCodes)) {
                    throw new BaseI18nException("00000001", "找不到对应的规则编码:" + org.apache.commons.lang3.StringUtils.join(notFoundCodes.toArray(), ","));
                }
            }
        }
    }

    public void deleteByEntityCode(String entityCode, Long tenantId) {
        // Passes straight to the mapper with no check on its arguments.
        ruleExpressionRepository.deleteByEntityCode(entityCode, tenantId);
    }

}
