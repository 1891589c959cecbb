/*
 * Keeps the relation records between entities: it creates or replaces them from DTOs, builds or
 * reuses them from relate-type fields, looks them up by entity code, release or field, and sets
 * each side's enable flag when entities are released. For fields, buildFromFields rejects relate
 * ids used twice and then hands each field to handleRelate. That method either checks a stored
 * relation against the entity and updates it, or creates a new relation and writes its id and code
 * back onto the field DTO. Release gathers the relations where the listed entities sit on either
 * side and marks each side enabled or disabled from the released fields. Relations are stored
 * through EntityRelateRepository, and whether a related entity supports versions is read through
 * EntityReleaseRepository.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.RelateBindType;
import com.renrelin.mp.basic.data.api.metadata.dto.EnableRelateQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityRelateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityViewReleaseVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityRelateRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityReleaseRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityRelateQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.RelateTableNameQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.RelateTableNameResult;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.entity.common.constants.EntityConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class EntityRelateService {

    private final EntityRelateRepository repository;

    private final EntityReleaseRepository entityReleaseRepository;

    private final EntityReleaseService entityReleaseService;
    /**
     * Supplies the id for relations created in handleRelate; the id is set before saving so it can
     * be copied back onto the field DTO.
     */
    private final IdWorker idWorker;

    public EntityRelateService(EntityRelateRepository repository,
                               EntityReleaseRepository entityReleaseRepository,
                               EntityReleaseService entityReleaseService,
                               IdWorker idWorker) {
        this.repository = repository;
        this.entityReleaseRepository = entityReleaseRepository;
        this.entityReleaseService = entityReleaseService;
        this.idWorker = idWorker;
    }

    @Deprecated
    public List<EntityRelate> createEntityRelates(Entity entity, List<EntityRelateDto> relates) {
        // Passes an empty table-name map, so every relation created this way gets empty strings
        // for its relate table and column names.
        return createEntityRelates(entity, relates, Collections.emptyMap());
    }

    @Deprecated
    public List<EntityRelate> createEntityRelates(Entity entity, List<EntityRelateDto> relates, Map<String, RelateTableNameResult> tableNameMap) {
        // The entity id becomes the sourceId of every relation, so a missing entity or id throws
        // even when the relates list is empty.
        if (null == entity || null == entity.getId()) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, "entity");
        }
        if (CollectionUtils.isEmpty(relates)) {
            return Collections.emptyList();
        }
        // 入参校验
        validate(relates);
        List<EntityRelate> entityRelateList = binding(entity, relates, tableNameMap);
        // The whole list is built by binding before this single batch insert, so if binding throws
        // for any element, nothing is inserted.
        repository.batchInsert(entityRelateList);
        return entityRelateList;
    }

    /**
     * Replaces a main entity's relations. The existing relate table and column names are read
     * first, keyed by relateCode with the first kept on duplicates, so the recreated rows carry
     * them over.
     */
    @Deprecated
    public List<EntityRelate> modifyEntityRelates(Entity entity, List<EntityRelateDto> relates) {
        // 查询已存在的关联关系
        Map<String, RelateTableNameResult> tableNameMap = repository.searchRelateTableName(new RelateTableNameQueryBean(entity.getId()))
                .stream().collect(Collectors.toMap(RelateTableNameResult::getRelateCode, Function.identity(), (t1, t2) -> t1));
        // 如果存在，则删除
        if (!tableNameMap.isEmpty()) {
            // Deletion is scoped by the entity's id and runtime class name, the same pair that
            // binding writes as sourceId and sourceType.
            repository.deleteEntityRelate(entity.getId(), entity.getClass().getName());
        }
        // 创建关联关系
        return createEntityRelates(entity, relates, tableNameMap);
    }

    /**
     * Copies each DTO into a new relation and then overwrites the main-side fields from the
     * entity. supportVersionMap caches one lookup per related entity code and starts with the main
     * entity's own code, so a self-relation never queries. For example, relates to codes A, A and
     * B call checkSupportVersion once for A and once for B.
     */
    private List<EntityRelate> binding(Entity entity, List<EntityRelateDto> relates, Map<String, RelateTableNameResult> tableNameMap) {
        // 关联实体的版本是否存在（map：key为实体code，value为是否存在版本）
        Map<String, Boolean> supportVersionMap = new HashMap<>(16);
        // 设置当前实体版本是否存在
        supportVersionMap.put(entity.getCode(), Boolean.TRUE.equals(entity.getSupportVersion()));
        return relates.stream().map(relateDto -> {
            EntityRelate entityRelate = new EntityRelate();
            BeanUtils.copyProperties(relateDto, entityRelate);
            // A DTO that leaves logTo null gets the default change-log target.
            if (entityRelate.getLogTo() == null) {
                entityRelate.setLogTo(EntityConstant.RELATE_LOG_CHANGE_LOG_IN_RELATE);
            }
            entityRelate.setMainEntityCode(entity.getCode());
            entityRelate.setMainEntityName(entity.getName());
            entityRelate.setMainEntityVersion(entity.getVersion());
            entityRelate.setSourceId(entity.getId());
            entityRelate.setSourceType(entity.getClass().getName());
            // 主实体是否存在版本信息
            entityRelate.setMainEntitySupportVersion(entity.getSupportVersion());
            // 设置关联实体是否存在版本信息
            entityRelate.setRelateEntitySupportVersion(supportVersionMap.computeIfAbsent(entityRelate.getRelateEntityCode(), code -> checkSupportVersion(code, entity.getTenantId())));
            // 设置关联表相关信息
            if (tableNameMap.containsKey(relateDto.getRelateCode())) {
                RelateTableNameResult tableNameResult = tableNameMap.get(relateDto.getRelateCode());
                entityRelate.setRelateTableName(tableNameResult.getRelateTableName());
                entityRelate.setMainColName(tableNameResult.getMainColName());
                entityRelate.setRelateColName(tableNameResult.getRelateColName());
            } else {
                // Relations with no earlier table entry get empty strings rather than null for the
                // table and column names.
                entityRelate.setRelateTableName("");
                entityRelate.setMainColName("");
                entityRelate.setRelateColName("");
            }
            return entityRelate;
        }).collect(Collectors.toList());
    }

    private void validate(List<EntityRelateDto> relates) {
        // 收集关联实体编码
        Set<String> codeSet = new HashSet<>(relates.size());
        relates.forEach(relateDto -> {
            codeSet.add(relateDto.getRelateEntityCode());
        });
    }

    /**
     * Matches on the entity id together with its runtime class name as source type, so only rows
     * stored under that same class name are returned.
     */
    @Deprecated
    public List<EntityRelate> getRelatesByMainEntity(Entity mainEntity) {
        if (null == mainEntity) {
            return Collections.emptyList();
        }
        EntityRelateQueryBean queryBean = new EntityRelateQueryBean();
        queryBean.setSourceId(mainEntity.getId());
        queryBean.setSourceType(mainEntity.getClass().getName());
        return repository.searchByQueryBean(queryBean);
    }

    /**
     * Same lookup as for an entity, but keyed by the release's id and class name.
     */
    @Deprecated
    public List<EntityRelate> getRelatesByMainEntityRelease(EntityRelease mainEntityRelease) {
        if (null == mainEntityRelease) {
            return Collections.emptyList();
        }
        EntityRelateQueryBean queryBean = new EntityRelateQueryBean();
        queryBean.setSourceId(mainEntityRelease.getId());
        queryBean.setSourceType(mainEntityRelease.getClass().getName());
        return repository.searchByQueryBean(queryBean);
    }

    public List<EntityRelate> listRelatesByEntityCode(String code,Long tenantId){
        return repository.listRelatesByEntityCode(code,tenantId);
    }

    /**
     * Runs two queries that ignore tenant: one for relations whose main code is any release code,
     * one for those whose relate code is any of them. It keeps relations enabled on at least one
     * side and removes duplicates by id, keeping the first. For example, a relation A→B with
     * releases A and B is found by both queries and returned once. Results come out in hash-map
     * order, not input order.
     */
    public List<EntityRelate> getRelatesByReleaseList(List<EntityRelease> entityReleaseList) {
        if (CollectionUtils.isEmpty(entityReleaseList)) {
            return Collections.emptyList();
        }
        EntityRelateQueryBean queryBean = new EntityRelateQueryBean();
        queryBean.setMainEntityCodeIn(entityReleaseList.stream().map(EntityRelease::getCode).collect(Collectors.toList()));
        List<EntityRelate> relateListByMain = repository.searchByQueryBeanIgnoreTenant(queryBean);
        queryBean = new EntityRelateQueryBean();
        queryBean.setRelateEntityCodeIn(entityReleaseList.stream().map(EntityRelease::getCode).collect(Collectors.toList()));
        List<EntityRelate> relateListByRelate = repository.searchByQueryBeanIgnoreTenant(queryBean);
        relateListByMain.addAll(relateListByRelate);
        // 共用一个关联关系
        return new ArrayList<>(relateListByMain.stream()
                .filter(r -> Boolean.TRUE.equals(r.getEnableByMainEntity()) || Boolean.TRUE.equals(r.getEnableByRelateEntity()))
                .collect(Collectors.toMap(com.renrelin.mp.bc.dal.model.Entity::getId, r -> r, (r1, r2) -> r1)).values());
    }

    /**
     * Matches relations whose main entity code is in the list; duplicates are not removed here.
     */
    public List<EntityRelate> getRelatesByMainEntityList(List<Entity> mainEntityList) {
        if (CollectionUtils.isEmpty(mainEntityList)) {
            return Collections.emptyList();
        }
        EntityRelateQueryBean queryBean = new EntityRelateQueryBean();
        queryBean.setMainEntityCodeIn(mainEntityList.stream().map(Entity::getCode).collect(Collectors.toList()));
        return repository.searchByQueryBean(queryBean);
    }

    /**
     * Matches relations whose relate entity code is in the list; a relation whose two sides are
     * both in the list is also returned by the main-side query.
     */
    public List<EntityRelate> getRelatesByRelateEntityList(List<Entity> relateEntityList) {
        if (CollectionUtils.isEmpty(relateEntityList)) {
            return Collections.emptyList();
        }
        EntityRelateQueryBean queryBean = new EntityRelateQueryBean();
        queryBean.setRelateEntityCodeIn(relateEntityList.stream().map(Entity::getCode).collect(Collectors.toList()));
        return repository.searchByQueryBean(queryBean);
    }

    /**
     * Refuses to delete while any relation in the entity's tenant names this entity as its related
     * side. Otherwise it removes every relation whose main code equals the entity's code.
     */
    public void deleteEntityRelatesByMainEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        EntityRelateQueryBean queryBean = new EntityRelateQueryBean();
        queryBean.setRelateEntityCode(entity.getCode());
        queryBean.setTenantId(entity.getTenantId());
        // 检查是否有其他entity关联此entity
        if (repository.countByQueryBean(queryBean) > 0) {
            throw new BaseException(BasicDataApiResultCode.ENTITY_BINDING_ENTITY);
        }

        repository.deleteByMainEntityCode(entity.getCode());
    }

    /**
     * Runs in two passes. First, each collected relation that no released relate field points to
     * has every side whose code matches a release disabled and given that release's version.
     * Second, each released relate field enables the side matching its own entity code. For
     * example, relation 7 between A (main) and B, with only a field of A using relateId 7, ends
     * with A enabled and B untouched.
     */
    public void release(List<Entity> entityList, List<EntityField> releaseFields, List<EntityRelease> releaseList) {
        List<EntityRelate> entityRelateList = getRelatesByMainEntityList(entityList);
        entityRelateList.addAll(getRelatesByRelateEntityList(entityList));
        if (CollectionUtils.isEmpty(entityRelateList)) {
            return;
        }
        Map<Long, List<EntityField>> releaseFieldGroupByRelateId = releaseFields.stream()
                .filter(f -> FieldPropertyType.RELATE.equals(f.getFieldPropertyType()))
                .collect(Collectors.groupingBy(EntityField::getRelateId));
        // Removes duplicates by id because a relation between two released entities is collected
        // by both the main-side and the relate-side query.
        Map<Long, EntityRelate> allEntityRelateMapById = entityRelateList.stream()
                .collect(Collectors.toMap(com.renrelin.mp.bc.dal.model.Entity::getId, r -> r, (r1, r2) -> r1));
        Map<String, EntityRelease> releaseMap = releaseList.stream().collect(Collectors.toMap(EntityRelease::getCode, e -> e, (e1, e2) -> e1));
        allEntityRelateMapById.forEach((relateId,relate)->{
            if (!releaseFieldGroupByRelateId.containsKey(relateId)) {
                releaseMap.forEach((entityCode,entityRelease)-> {
                    updateEnable(relate, entityCode, false, entityRelease);
                });
            }
        });
        releaseFieldGroupByRelateId.forEach((relateId,fieldList)-> {
            for (EntityField field : fieldList) {
                // A field whose relateId is not among the collected relations yields null here,
                // which updateEnable ignores.
                updateEnable(allEntityRelateMapById.get(relateId), field.getEntityCode(), true, releaseMap.get(field.getEntityCode()));
            }
        });
    }

    /**
     * Checks both sides independently, so a relation whose main and relate codes are equal gets
     * both sides set. Each call writes the whole relation back, so one relation may be updated
     * several times during a release.
     */
    private void updateEnable(EntityRelate relate, String entityCode, boolean enableFlag, EntityRelease entityRelease) {
        if (null == relate) {
            // 关联表不存在，没字段映射
            return;
        }
        if (entityCode.equals(relate.getMainEntityCode())) {
            relate.setMainEntityVersion(entityRelease.getVersion());
            relate.setEnableByMainEntity(enableFlag);
        }
        if (entityCode.equals(relate.getRelateEntityCode())) {
            relate.setRelateEntityVersion(entityRelease.getVersion());
            relate.setEnableByRelateEntity(enableFlag);
        }
        repository.updateById(relate, relate.getId());
    }

    private boolean checkSupportVersion(String entityCode, Long tenantId) {
        List<Boolean> list = entityReleaseRepository.checkSupportVersion(entityCode, tenantId);
        // Only the first returned flag counts; no rows means no version support.
        return !list.isEmpty() && Boolean.TRUE.equals(list.get(0));
    }

    public void buildEntityViewReleaseVo(EntityViewReleaseVo releaseVo) {
        List<EntityRelate> entityRelateList = this.listRelatesByEntityCode(releaseVo.getCode(),releaseVo.getTenantId());
        // With no relations found, relates on the view is left as it was rather than set to an
        // empty list.
        if (CollectionUtils.isEmpty(entityRelateList)) {
            return;
        }
        releaseVo.setRelates(entityRelateList.stream().map(EntityRelate::toVo).collect(Collectors.toList()));
    }

    public void updateById(EntityRelate relate,long id){
        repository.updateById(relate,id);
    }

    /**
     * 创建or关联 & 覆盖字段对应关联
     */
    public void buildFromFields(Entity entity, List<EntityField> oldFields, List<EntityFieldDto> fields) {
        AssertUtil.notNull(oldFields, BasicDataApiResultCode.EMPTY_VALUE, "oldFields");
        AssertUtil.notNull(fields, BasicDataApiResultCode.EMPTY_VALUE, "fields");
        // Keys relate-type fields by code; because toMap has no merge function, two relate fields
        // with the same code throw IllegalStateException.
        Map<String, EntityFieldDto> newRelateTypeFieldMap = fields == null ? Collections.emptyMap() : fields.stream()
                .filter(i -> FieldPropertyType.RELATE.equals(i.getFieldPropertyType()))
                .collect(Collectors.toMap(EntityFieldDto::getCode, i -> i));
        // 记录已存在的关联ID
        Set<Long> alreadyCheckRelateId = new HashSet<>(newRelateTypeFieldMap.size());
        // 判断是否存在重复关联
        for (EntityFieldDto field : newRelateTypeFieldMap.values()) {
            // A relateId of null or 0 means no existing relation. Any other id may be claimed by
            // only one field, so fields x and y both using 42 fail on the second with
            // RELATE_ALREADY_USED.
            if (null != field.getRelateId() && 0L != field.getRelateId()) {
                AssertUtil.isFalse(alreadyCheckRelateId.contains(field.getRelateId()), BasicDataApiResultCode.RELATE_ALREADY_USED);
                alreadyCheckRelateId.add(field.getRelateId());
            }
        }
        // Runs only after the duplicate check has covered every field, so a duplicate fails before
        // any relation is saved or updated.
        newRelateTypeFieldMap.forEach((code,dto)->{
            this.handleRelate(entity,dto);
        });
    }

    private void handleRelate(Entity entity, EntityFieldDto fieldDto) {
        // Takes the update path when the DTO carries a real relateId or its bind type is not
        // ENTITY; otherwise it builds a new relation. The stored relation may have this entity on
        // its main side, its relate side or both, and each matching side is checked.
        if ((null != fieldDto.getRelateId() && 0L != fieldDto.getRelateId()) || !RelateBindType.ENTITY.equals(fieldDto.getRelateBindType())) {
            // 校验关联id是否存在
            EntityRelate entityRelate = repository.findOne(fieldDto.getRelateId());
            AssertUtil.notNull(entityRelate, BasicDataApiResultCode.OBJECT_NOT_FOUND, fieldDto.getRelateId());
            if (entityRelate.getMainEntityCode().equals(entity.getCode())) {
                // 关联实体Code校验
                if (StringUtils.isNotBlank(fieldDto.getRelateEntityCode()) && !entityRelate.getRelateEntityCode().equals(fieldDto.getRelateEntityCode())) {
                    fieldDto.setRelateId(null);
                    this.handleRelate(entity, fieldDto);
                    return;
                }
                // 关联表类型校验
                AssertUtil.isTrue(fieldDto.getRelateType().equals(entityRelate.getRelateType()), BasicDataApiResultCode.RELATE_TYPE_NOT_MATCH);
                // Overwrites the DTO's code with the stored other side, which fills in a blank
                // code.
                fieldDto.setRelateEntityCode(entityRelate.getRelateEntityCode());
                entityRelate.setEnableDeleteByMain(Boolean.TRUE.equals(fieldDto.getEnableDeleteWhenRelate()));
            }
            if (entityRelate.getRelateEntityCode().equals(entity.getCode())) {
                // 关联实体Code校验
                if (StringUtils.isNotBlank(fieldDto.getRelateEntityCode()) && !entityRelate.getMainEntityCode().equals(fieldDto.getRelateEntityCode())) {
                    fieldDto.setRelateId(null);
                    this.handleRelate(entity, fieldDto);
                    return;
                }
                // 关联表类型校验
                AssertUtil.isTrue(fieldDto.getRelateType().equals(entityRelate.getRelateType().getReverse()), BasicDataApiResultCode.RELATE_TYPE_NOT_MATCH);
                fieldDto.setRelateEntityCode(entityRelate.getMainEntityCode());
                entityRelate.setEnableDeleteByRelate(Boolean.TRUE.equals(fieldDto.getEnableDeleteWhenRelate()));
            }
            // The key is the DTO's relateId, which on this path is the id of the relation just
            // loaded.
            repository.updateById(entityRelate, fieldDto.getRelateId());
        } else {
            // 关联ID不存在，创建实例
            String relateEntityCode = fieldDto.getRelateEntityCode();
            // The new relation is built from the latest release of the related entity in the
            // entity's tenant, with an id generated before saving.
            EntityReleaseVo relateEntity = entityReleaseService.getLatestEntityReleaseByCode(relateEntityCode, entity.getTenantId());
            EntityRelate entityRelate = EntityRelate.buildRelate(idWorker.nextId(),entity, relateEntity, fieldDto);
            repository.save(entityRelate);
            // Writes the new id and code back onto the DTO, so the caller's field now points at
            // the relation.
            fieldDto.setRelateId(entityRelate.getId());
            fieldDto.setRelateCode(entityRelate.getRelateCode());
        }
    }

    public List<EntityRelate> queryEnableRelateList(EnableRelateQueryDto dto, Long tenantId) {
        // The repository receives the DTO together with the reverse of the requested relate type,
        // or null when no type was given.
        return repository.queryEnableRelateList(dto, null == dto.getRelateType() ? null : dto.getRelateType().getReverse(), tenantId);
    }

    public List<EntityRelate> listRelateByFields(List<EntityField> fields) {
        if (CollectionUtils.isEmpty(fields)) {
            return Collections.emptyList();
        }
        // Only relate-type fields with a non-null relateId count, and the set merges duplicate
        // ids. Unlike buildFromFields, an id of 0 is kept here.
        Set<Long> relateIds = fields.stream().filter(f -> FieldPropertyType.RELATE.equals(f.getFieldPropertyType())
                && null != f.getRelateId())
                .map(EntityField::getRelateId).collect(Collectors.toSet());
        // No relate ids means no query and an empty result.
        if (CollectionUtils.isEmpty(relateIds)) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(relateIds);
    }
}
