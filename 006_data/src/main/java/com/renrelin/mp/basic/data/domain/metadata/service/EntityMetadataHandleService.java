/*
 * Publishes entity metadata and serves released metadata to readers. A synchronous release runs
 * inside a transaction under one global lock. Asynchronous releases and retries run on a thread
 * pool under a per-entity lock. When a release job leaves the entity in the released state, the
 * release record is written, the caches are refreshed and API info is created. Released metadata
 * is cached per tenant as an EntityMetadataVo built by initEntityMetadataVo, and each reader
 * checks the cache first and rebuilds on a miss. Tool DTOs are cached through toolSupportService,
 * and BOM lookups reduce configs to code and version pairs.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldEnumDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ReleaseCreateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldGroupMetadataVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldMetadataVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityMetadataVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityRelateMetadataVo;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityBomConfig;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.EntityCode;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.entity.common.constants.EntityConstant;
import com.renrelin.mp.entity.common.dto.EntityBomConfigMinDto;
import com.renrelin.mp.entity.common.dto.EntityDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class EntityMetadataHandleService {

    /**
     * The cache name is joined with the tenant id to form the cache key. Within that cache, each
     * entry is keyed by entity code.
     */
    private static final String RELEASED_ENTITY_METADATA_CACHE_NAME = "RELEASED_ENTITY_METADATA";

    /**
     * 发布过程锁定的时长，单位：分钟
     */
    private static final int LEASE_TIME_MINUTES = 5;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * TtlExecutors wraps the pool so that TransmittableThreadLocal values of the submitting
     * thread, such as the service context, are carried into each task.
     */
    private final ExecutorService executor;
    private final LockService lockService;
    private final CacheService cacheService;
    private final EntitySupportService entitySupportService;
    private final ToolSupportService toolSupportService;
    private final DbSupportService dbSupportService;
    private final DictApi dictApi;
    private final EntityBomConfigService entityBomConfigService;

    public EntityMetadataHandleService(LockService lockService, CacheService cacheService,
                                       EntitySupportService entitySupportService,
                                       ToolSupportService toolSupportService,
                                       DbSupportService dbSupportService, DictApi dictApi,
                                       EntityBomConfigService entityBomConfigService) {
        this.lockService = lockService;
        this.cacheService = cacheService;
        this.entitySupportService = entitySupportService;
        this.toolSupportService = toolSupportService;
        this.dbSupportService = dbSupportService;
        this.dictApi = dictApi;
        this.entityBomConfigService = entityBomConfigService;
        // The LinkedBlockingQueue is unbounded, so ThreadPoolExecutor queues extra tasks instead
        // of adding threads. The pool therefore stays at its 4 core threads and never reaches the
        // maximum of 8, and the 10 second idle timeout only applies to threads beyond the core.
        this.executor = TtlExecutors.getTtlExecutorService(
                new ThreadPoolExecutor(4, 8,
                        10, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
    }


    /**
     * 加锁后同步发布实体
     *
     * @param dto 发布的实体信息
     * @return 返回发布的实体和实体发布数据
     */
    @Transactional(rollbackFor = Exception.class)
    public Pair<List<Entity>, List<EntityRelease>> createRelease(@Valid ReleaseCreateDto dto) {
        String lockKey = "EntityMetadataHandleService.createRelease";
        // The key is fixed, so only one synchronous release at a time can hold it across every
        // caller that shares the lock service. If the lock is not obtained, the method falls
        // through to the LOCK_FAILED exception.
        boolean isLock = lockService.tryLock(lockKey, TimeUnit.SECONDS, 5L, 600L);
        if (isLock) {
            try {
                return entitySupportService.releaseEntity(dto);
            } finally {
                // Unlocking is deferred until the surrounding transaction finishes. Otherwise a
                // second release could start while this one's writes are still uncommitted.
                unlockAfterCompletion(lockKey);
            }
        }
        throw new BaseI18nException(BasicDataApiResultCode.LOCK_FAILED);
    }

    /**
     * With transaction synchronization active, the unlock is registered as an afterCompletion
     * callback. That callback runs whether the transaction commits or rolls back. Without an
     * active transaction, the lock is released at once.
     */
    private void unlockAfterCompletion(String lockKey) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    lockService.unlock(lockKey);
                }
            });
        } else {
            lockService.unlock(lockKey);
        }
    }

    /**
     * 在线程池中异步发布处于发布中状态的实体
     *
     * @param id 实体id
     */
    public void releaseEntity(long id) {
        // The work is submitted and the method returns immediately. The caller gets no result and
        // sees no failure, because errors inside the task are only logged.
        executor.execute(() -> {
            String lockKey = "EntityMetadataHandleService.releaseEntity_" + id;
            // The lock is per entity id, with no wait and a lease of LEASE_TIME_MINUTES. If a task
            // for the same id already holds it, this call does nothing.
            if (lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LEASE_TIME_MINUTES)) {
                try {
                    Entity entity = entitySupportService.getEntity(id);
                    // 仅处理发布中的实体
                    if (Entity.RELEASE_FLAG_RELEASING.equals(entity.getReleaseFlag())) {
                        doRelease(entity);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                // The unlock runs after the catch block. As a result, an exception from loading or
                // releasing the entity still releases the lock.
                lockService.unlock(lockKey);
            }
        });
    }

    /**
     * 在线程池中异步继续发布处于发布失败状态的实体
     *
     * @param id 实体id
     */
    public void continueRelease(long id) {
        executor.execute(() -> {
            // This uses the same key as releaseEntity, so a first release and a retry of the same
            // entity cannot run at the same time.
            String lockKey = "EntityMetadataHandleService.releaseEntity_" + id;
            if (lockService.tryLock(lockKey, TimeUnit.MINUTES, 0, LEASE_TIME_MINUTES)) {
                try {
                    Entity entity = entitySupportService.getEntity(id);
                    // 仅处理发布失败的实体
                    if (Entity.RELEASE_FLAG_RELEASING_ERROR.equals(entity.getReleaseFlag())) {
                        doRelease(entity);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                lockService.unlock(lockKey);
            }
        });

    }

    /**
     * Loads the full draft info and the latest released info for the same code and tenant, then
     * hands both to the release job. The flag check afterwards reads the same Entity object, so
     * post-release work only happens if the flag reads released after the job returns.
     * Post-release work writes the release record, refreshes the caches from that record and
     * creates the API info, in that order.
     */
    private void doRelease(Entity entity) {
        // 获取正在发布的实体完整信息
        EntitySupportService.EntityFullInfo entityFullInfo = entitySupportService.loadEntityFullInfo(entity);
        // 获取该实体编码对应的最新发布版本的实体信息
        EntitySupportService.ReleasedEntityFullInfo lastVersionFullInfo = entitySupportService.loadReleasedEntityFullInfo(entity.getCode(), entity.getTenantId());
        // 启动发布job
        dbSupportService.startReleaseJob(entityFullInfo, lastVersionFullInfo);
        // 如果已经是发布完成状态，就生成发布数据
        if (Entity.RELEASE_FLAG_RELEASED.equals(entity.getReleaseFlag())) {
            // 元数据发布版本表数据创建
            EntityRelease entityRelease = entitySupportService.createReleasedData(entity);
            // 元数据缓存刷新
            handleReleasedCache(entityRelease);
            // 对发布的相关实体创建对应的api信息数据
            entitySupportService.createApiInfos(entity.getCode(), entity.getTenantId());
        }
    }

    /**
     * 对发布成功的实体做相应的处理
     *
     * @param entityRelease 发布成功的实体
     */
    public void handleReleasedCache(EntityRelease entityRelease) {
        // initEntityMetadataVo both builds the VO and writes it to the remote cache. The return
        // value is not needed here.
        EntitySupportService.ReleasedEntityFullInfo info = entitySupportService.loadReleasedEntityFullInfo(entityRelease);
        initEntityMetadataVo(info);
        // 刷新相关关联实体的元数据缓存
        Set<String> relateEntityCodes = info.getRelates().stream()
                .map(EntityRelate::getRelateEntityCode).collect(Collectors.toSet());
        relateEntityCodes.addAll(info.getRelates().stream()
                .map(EntityRelate::getMainEntityCode).collect(Collectors.toSet()));
        // The entity's own code is removed because it was just rebuilt; it would appear in the set
        // through any relation it takes part in. An empty set skips the batch query.
        relateEntityCodes.remove(entityRelease.getCode());
        List<EntityRelease> relateEntities = relateEntityCodes.isEmpty() ? Collections.emptyList() :
                entitySupportService.batchGetLatestRelease(relateEntityCodes, entityRelease.getTenantId());
        // Each related entity's latest release is reloaded and re-cached, so its cached relate
        // list is rebuilt as well. The tool notice that follows receives the main info, these
        // related releases and the rule expressions of the main release.
        for (EntityRelease relateEntity : relateEntities) {
            initEntityMetadataVo(entitySupportService.loadReleasedEntityFullInfo(relateEntity));
        }
        // 加载实体关联的规则信息
        List<RuleExpressionListRespDto> ruleExpressionList = entitySupportService.getRuleExpressionList(info.getEntityRelease().getId());

        // 元数据缓存处理完之后，通知工具缓存发布变更
        toolSupportService.noticeReleased(info, relateEntities, ruleExpressionList);
    }

    /**
     * Returns the cached VO or builds it from the latest release. The result is null only when no
     * released info exists for the code and tenant.
     */
    public EntityMetadataVo loadReleaseEntityMetadata(String code, Long tenantId) {
        String key = buildTenantCacheKey(RELEASED_ENTITY_METADATA_CACHE_NAME, tenantId);
        EntityMetadataVo vo = cacheService.get(key, code, EntityMetadataVo.class, PosType.REMOTE);
        if (vo == null) {
            EntitySupportService.ReleasedEntityFullInfo entity = entitySupportService.loadReleasedEntityFullInfo(code, tenantId);
            if (entity == null) {
                return null;
            }
            vo = initEntityMetadataVo(entity);
        }
        // Dictionary-backed enum fields get their enum list from the dictionary API on every call.
        // This replaces whatever enumsConfig the cached or rebuilt VO carried.
        vo.getFields().stream().filter(field -> EntityConstant.ALLOW_ENUM_DICT.equals(field.getAllowEnum()))
                .forEach(this::buildDictEnumsConfig);
        return vo;
    }

    private String buildTenantCacheKey(String cacheName, Long tenantId) {
        // A null tenant maps to 0. For example, tenant 12 gives "12_RELEASED_ENTITY_METADATA", and
        // a null tenant gives "0_RELEASED_ENTITY_METADATA".
        return ObjectUtils.defaultIfNull(tenantId, 0L) + "_" + cacheName;
    }

    private void buildDictEnumsConfig(EntityFieldMetadataVo field) {
        // The dictionary is read with the tenant of the current request context, not the tenant of
        // the VO. Each item becomes an enum entry of item value and display name.
        field.setEnumsConfig(dictApi.getByCode(ServiceContext.getContext().getRequestTenantId(), field.getDictCode(), true)
                .stream().map(dict -> new EntityFieldEnumDto(dict.getItemValue(), dict.getDisplayName()))
                .collect(Collectors.toList()));
    }

    public List<EntityDto> loadReleaseEntityMetadataForToolByRegisterName(String registerName) {
        List<EntityCode> codes = entitySupportService.listEntityCodesByCenterRegisterName(registerName);
        // Codes whose entity has no released info produce null and are filtered out. The list can
        // therefore be shorter than the code list.
        return codes.stream().map(c -> loadReleaseEntityMetadataForTool(c.getCode(), c.getTenantId()))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }

    public EntityDto loadReleaseEntityMetadataForTool(String code, Long tenantId) {
        // On a cache miss, initToolCache builds the DTO from the released info and rule
        // expressions, and its result is returned directly.
        EntityDto dto = toolSupportService.getEntityDtoCache(code, tenantId);
        if (dto == null) {
            EntitySupportService.ReleasedEntityFullInfo entity = entitySupportService.loadReleasedEntityFullInfo(code, tenantId);
            if (entity == null) {
                return null;
            }
            // 加载实体关联的规则信息
            List<RuleExpressionListRespDto> ruleExpressionList = entitySupportService.getRuleExpressionList(entity.getEntityRelease().getId());

            return toolSupportService.initToolCache(entity, ruleExpressionList);
        } else {
            return dto;
        }
    }

    /**
     * Maps a released entity into an EntityMetadataVo: release header fields, fields, field
     * groups, relations, BOM config, select config and similarity rule. It then stores the VO in
     * the remote cache under the tenant key and entity code. It is the only writer of that cache.
     */
    private EntityMetadataVo initEntityMetadataVo(EntitySupportService.ReleasedEntityFullInfo entity) {
        EntityMetadataVo vo = new EntityMetadataVo();
        EntityRelease entityRelease = entity.getEntityRelease();
        vo.setReleaseId((Long) entityRelease.getId());
        vo.setTenantId(entityRelease.getTenantId());
        vo.setCode(entityRelease.getCode());
        vo.setName(entityRelease.getName());
        vo.setDescription(entityRelease.getDescription());
        vo.setSupportVersion(entityRelease.getSupportVersion());
        vo.setLogicDelete(entityRelease.getLogicDelete());
        vo.setLogChange(entityRelease.getLogChange());
        vo.setDataManageType(entityRelease.getDataManageType());
        vo.setStructType(entityRelease.getStructType());
        vo.setVersion(entityRelease.getVersion());
        vo.setValidateDraftEditor(entityRelease.getValidateDraftEditor());
        // This map is filled while fields are mapped. The field stream is collected before the
        // group stream starts, so every group sees the complete map.
        Map<String, List<EntityField>> groupFields = new HashMap<>(16);
        // 属性
        vo.setFields(entity.getFields().stream().map(field -> {
            EntityFieldMetadataVo fieldVo = new EntityFieldMetadataVo();
            // enumsConfig is excluded from the copy because the source holds it as JSON text,
            // while the VO holds a parsed list.
            BeanUtils.copyProperties(field, fieldVo, "enumsConfig");
            fieldVo.setRelateCode(null == field.getRelateId() ? null : String.valueOf(field.getRelateId()));
            // A null enumsConfig is treated as "[]", giving an empty list instead of null.
            fieldVo.setEnumsConfig(JSON.parseArray(StringUtils.defaultString(field.getEnumsConfig(), "[]"), EntityFieldEnumDto.class));
            // Fields with a blank group code belong to no group.
            if (StringUtils.isNotBlank(field.getGroupCode())) {
                groupFields.computeIfAbsent(field.getGroupCode(), k -> new ArrayList<>()).add(field);
            }
            return fieldVo;
        }).collect(Collectors.toList()));
        // 属性分组
        vo.setFieldGroups(entity.getGroups().stream().map(group -> {
            EntityFieldGroupMetadataVo groupVo = new EntityFieldGroupMetadataVo();
            BeanUtils.copyProperties(group, groupVo);
            // A group with no fields gets an empty code list. Otherwise, its field codes are
            // ordered by groupSortNo; for example, sort numbers 2 and 1 yield the codes of the
            // fields numbered 1 and then 2.
            groupVo.setFieldCodes(groupFields.getOrDefault(group.getCode(), Collections.emptyList()).stream()
                    .sorted(Comparator.comparing(EntityField::getGroupSortNo)).map(EntityField::getCode).collect(Collectors.toList()));
            return groupVo;
        }).collect(Collectors.toList()));
        // 实体关系
        String entityNameFieldCode = vo.getFields().stream().filter(f -> Boolean.TRUE.equals(f.getNameField())).map(EntityFieldMetadataVo::getCode).findFirst().orElse("");

        vo.setRelates(entity.getRelates().stream().map(relate -> {
            EntityRelateMetadataVo relateVo = new EntityRelateMetadataVo();
            BeanUtils.copyProperties(relate, relateVo);
            // 对自引用进行处理
            boolean isMainEntity = entityRelease.getCode().equals(relateVo.getMainEntityCode());
            boolean isRelateEntity = entityRelease.getCode().equals(relateVo.getRelateEntityCode());
            relateVo.setMainEntity(isMainEntity);
            relateVo.setRelateEntity(isRelateEntity);
            // A self-reference, where both sides are this entity, sets both name field codes.
            if (isMainEntity && isRelateEntity) {
                relateVo.setMainEntityNameFieldCode(entityNameFieldCode);
                relateVo.setRelateEntityNameFieldCode(entityNameFieldCode);
            } else if (isMainEntity) {
                relateVo.setMainEntityNameFieldCode(entityNameFieldCode);
            } else {
                relateVo.setRelateEntityNameFieldCode(entityNameFieldCode);
            }
            return relateVo;
        }).collect(Collectors.toList()));

        vo.setEntityBomConfig(entity.getEntityBomConfigDto());

        // The select config is wrapped in a single-element list. Without one, the field stays
        // null.
        vo.setEntitySelectConfig(entity.getEntitySelectConfig() == null ? null : Collections.singletonList(entity.getEntitySelectConfig().toEntitySelectConfigDto()));

        // 相似规则
        vo.setSimilarityRuleDto(entity.getSimilarityRule() == null ? null : entity.getSimilarityRule().toEntitySimilarityRuleDto());


        String key = buildTenantCacheKey(RELEASED_ENTITY_METADATA_CACHE_NAME, entityRelease.getTenantId());
        cacheService.put(key, entityRelease.getCode(), vo, PosType.REMOTE);
        return vo;
    }

    /**
     * 根据父项实体编码，查询下游BOM配置
     */
    public List<EntityBomConfigMinDto> getDownstreamBomConfigsByMainItem(Long tenantId, String mainItemEntityCode) {
        // A missing tenant id falls back to the current request's tenant. If that is also null,
        // USER_NOT_CHOOSE_TENANT is raised.
        if (null == tenantId) {
            tenantId = ServiceContext.getContext().getRequestTenantId();
        }
        AssertUtil.notNull(tenantId, BasicDataApiResultCode.USER_NOT_CHOOSE_TENANT);
        // The true flag is the only difference from getUpstreamBomConfigsBySubItem, which passes
        // false with the sub-item code.
        List<EntityBomConfig> entityBomConfigList = entityBomConfigService.findCurrentReleaseByItemEntityCode(mainItemEntityCode, true);
        return entityBomConfigList.stream().map(c -> {
            // Each config is reduced to its BOM entity code and BOM entity version.
            EntityBomConfigMinDto minDto = new EntityBomConfigMinDto();
            minDto.setBomEntityCode(c.getBomEntityCode());
            minDto.setBomEntityVersion(c.getBomEntityVersion());
            return minDto;
        }).collect(Collectors.toList());
    }

    /**
     * 根据子项实体编码，查询上游BOM配置
     */
    public List<EntityBomConfigMinDto> getUpstreamBomConfigsBySubItem(Long tenantId, String subItemEntityCode) {
        if (null == tenantId) {
            tenantId = ServiceContext.getContext().getRequestTenantId();
        }
        AssertUtil.notNull(tenantId, BasicDataApiResultCode.USER_NOT_CHOOSE_TENANT);
        // The false flag distinguishes this lookup from the downstream one, which passes true.
        List<EntityBomConfig> entityBomConfigList = entityBomConfigService.findCurrentReleaseByItemEntityCode(subItemEntityCode, false);
        return entityBomConfigList.stream().map(c -> {
            EntityBomConfigMinDto minDto = new EntityBomConfigMinDto();
            minDto.setBomEntityCode(c.getBomEntityCode());
            minDto.setBomEntityVersion(c.getBomEntityVersion());
            return minDto;
        }).collect(Collectors.toList());
    }
}
