/*
 * Manages metadata entities through one repository: creating them with a per-tenant code check,
 * editing them under a rule that freezes certain flags once a real table exists, listing, fetching
 * and deleting them, and releasing a batch. It also builds the view objects callers display. These
 * include an edit view that joins fields, field groups and relations, and a view of one version,
 * either the current edit state or a past release. The compare path diffs edit-state entities and
 * fields against their released copies and builds a tree with three roots: updated, created and
 * other. The service keeps no state of its own beyond the repository. The tenant for queries comes
 * from the request's ServiceContext.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityVersionDifferenceDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ReleaseCreateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityViewReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityRelateVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityViewReleaseVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityCommon;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFieldGroup;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityQueryBean;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

public class EntityService {

    /**
     * The only state the service holds. Every read and write goes through it.
     */
    private final EntityRepository repository;

    public EntityService(EntityRepository repository) {
        this.repository = repository;
    }


    /**
     * Validation runs before save, so a code that already exists in the request tenant is rejected
     * before anything is written. The caller gets back the same instance that was passed to save.
     */
    public Entity create(BaseEntityCreateDto dto) {
        Entity entity = Entity.fromCreateDto(dto);
        validateEntity(entity);
        repository.save(entity);
        return entity;
    }


    /**
     * The spec check runs before entity.modify. A rejected update therefore leaves the loaded
     * entity untouched as well as unsaved. An entity with a blank real table name accepts any
     * change.
     */
    public Entity modify(Entity entity, EntityUpdateDto dto) {
        //如果已经发版，规格信息不能改
        if (StringUtils.isNotBlank(entity.getRealTableName()) && !enableModify(entity, dto)) {
            throw new BaseI18nException(BasicDataApiResultCode.ENTITY_RELEASED_MODIFY_SPEC_INFO);
        }
        entity.modify(dto);
        repository.updateById(entity, entity.getId());
        return entity;
    }

    /**
     * Both the logicDelete and supportVersion flags must match the stored ones, and Objects.equals
     * treats null on both sides as equal. For example, a stored logicDelete of true with a dto
     * value of null gives false, so modify rejects the update.
     */
    private boolean enableModify(Entity entity, BaseEntityDto dto) {
        return Objects.equals(entity.getLogicDelete(), dto.getLogicDelete())
                && Objects.equals(entity.getSupportVersion(), dto.getSupportVersion());
    }


    /**
     * Writes the given entity under the explicitly passed id, with no validation.
     */
    public void updateById(Entity entity, long id) {
        repository.updateById(entity, id);
    }


    private void validateEntity(Entity entity) {
        // The code must be unique within the request tenant, which saving gives the new entity. The
        // check runs only for new entities, those without an id.
        if (null == entity.getId() && repository.countByCodeAndTenantId(entity.getCode(), ServiceContext.getContext().getRequestTenantId()) > 0) {
            throw new BaseException(BasicDataApiResultCode.ENTITY_CODE_REPEAT, entity.getCode());
        }
    }


    /**
     * The count runs first. When it is zero, an empty page carrying the requested page size is
     * returned and the search query is skipped. Otherwise each found entity is mapped to its list
     * view, and PageUtils combines the rows with the total count.
     */
    public Page<EntityListVo> page(EntityQueryDto dto) {
        EntityQueryBean queryBean = buildQueryBean(dto);
        long count = repository.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<EntityListVo> vos = repository.searchPageByQueryBean(queryBean, dto).stream()
                .map(Entity::toVo).collect(Collectors.toList());
        return PageUtils.buildPageResult(vos, dto, count);
    }

    private EntityQueryBean buildQueryBean(EntityQueryDto dto) {
        EntityQueryBean queryBean = new EntityQueryBean();
        // Copies every property whose name matches. The tenant is set after this, so any tenant
        // value copied from the dto is replaced by the request tenant.
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        // With a blank order field the query bean's default ordering is used. Otherwise the order
        // is built from the dto's sort parameters.
        if (StringUtils.isBlank(dto.getOrderField())) {
            queryBean.setDefaultOrderFragment();
        } else {
            queryBean.setOrderFragment(OrderFragment.fromOrderPageParam(dto));
        }
        return queryBean;
    }


    public Entity get(long id) {
        return repository.findOne(id);
    }

    /**
     * Fails with OBJECT_NOT_FOUND, carrying the id, when get finds nothing. Callers that can
     * handle a missing entity use get instead.
     */
    public Entity getNotNull(long id) {
        Entity entity = get(id);
        AssertUtil.notNull(entity, BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        return entity;
    }

    /**
     * The tenant is passed in by the caller, unlike page and listByCenterId, which read it from
     * the request context.
     */
    public Entity getByCode(String code, Long tenantId) {
        return repository.findByCodeAndTenantId(code, tenantId);
    }

    public List<Entity> getByCodes(List<String> codes, Long tenantId) {
        // A null or empty list returns an empty result without touching the repository. getByIds
        // follows the same rule.
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return repository.findByCodeInAndTenantId(codes, tenantId);
    }


    public Entity delete(long id) {
        // The entity is loaded before deleting. This lets a missing id fail with OBJECT_NOT_FOUND
        // and lets the removed entity be returned to the caller.
        Entity entity = repository.findOne(id);
        if (null == entity) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        repository.delete(id);
        return entity;
    }


    /**
     * A null entity yields null. Fields are converted in list order, while their codes are grouped
     * by group code so that each field group view can list its members. Fields with a blank group
     * code belong to no group. A relation appears in the result only when a field in
     * currentReleaseRelateFieldList matches it, and that field supplies the display name and
     * version.
     */
    public EntityEditVo buildEntityEditVo(Entity entity, List<EntityField> fieldList, List<EntityFieldGroup> fieldGroupList, List<EntityRelate> relateList, List<EntityField> currentReleaseRelateFieldList) {
        if (null == entity) {
            return null;
        }
        EntityEditVo entityEditVo = entity.toEditVo();
        Map<String, List<String>> groupFieldsMap = new HashMap<>(16);
        List<EntityFieldVo> fields = new ArrayList<>();
        for (EntityField entityField : fieldList) {
            fields.add(entityField.toVo());
            if (StringUtils.isNotBlank(entityField.getGroupCode())) {
                // For example, fields a and b with group g1 and field c with a blank group give
                // {g1: [a, b]}.
                groupFieldsMap.computeIfAbsent(entityField.getGroupCode(), k -> new ArrayList<>()).add(entityField.getCode());
            }
        }
        entityEditVo.setFields(fields);
        entityEditVo.setFieldGroups(fieldGroupList.stream().map(g -> g.toVo(groupFieldsMap)).collect(Collectors.toList()));

        List<EntityRelateVo> relateVos = new ArrayList<>(currentReleaseRelateFieldList.size());
        for (EntityRelate entityRelate : relateList) {
            EntityRelateVo entityRelateVo = new EntityRelateVo();
            BeanUtils.copyProperties(entityRelate, entityRelateVo);
            // Entity code and field code are both compared ignoring case, and the first match
            // wins. A relation to ORDER.amount matches a release field with entity code order and
            // code AMOUNT.
            EntityField latestField = currentReleaseRelateFieldList.stream()
                    .filter(field -> entityRelate.getRelateEntityCode().equalsIgnoreCase(field.getEntityCode())
                            && entityRelate.getRelateEntityFiledCode().equalsIgnoreCase(field.getCode()))
                    .findFirst().orElse(null);
            if (null != latestField) {
                entityRelateVo.setRelateEntityName(latestField.getEntityName());
                entityRelateVo.setRelateEntityFiledName(latestField.getName());
                entityRelateVo.setRelateEntityVersion(latestField.getEntityVersion());
                // Relations with no matching released field are dropped from the view, not shown
                // with empty names.
                relateVos.add(entityRelateVo);
            }
        }
        entityEditVo.setRelates(relateVos);
        return entityEditVo;
    }


    public List<Entity> getByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }

    /**
     * The request tenant's entities of a centre.
     */
    public List<Entity> listByCenterId(long centerId) {
        EntityQueryBean queryBean = new EntityQueryBean();
        queryBean.setCenterId(centerId);
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        return repository.searchByEntityQueryBean(queryBean);
    }


    /**
     * An empty entity list returns an empty list with no root nodes at all. Otherwise all three
     * roots are present, even when they have no children. Entities and releases are keyed by code,
     * and the first one kept when codes repeat. Fields are grouped by entity code.
     */
    public List<EntityVersionDifferenceDto> compare(List<EntityCommon> entityList, List<EntityField> entityFieldList, List<EntityRelease> releaseList, List<EntityField> entityReleaseFieldList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return Collections.emptyList();
        }
        Map<String, EntityCommon> entityMap = entityList.stream().collect(Collectors.toMap(EntityCommon::getCode, e -> e, (e1, e2) -> e1));
        Map<String, List<EntityField>> entityFieldMap = entityFieldList.stream().collect(Collectors.groupingBy(EntityField::getEntityCode));

        Map<String, EntityRelease> releaseMap = releaseList.stream().collect(Collectors.toMap(EntityRelease::getCode, e -> e, (e1, e2) -> e1));
        Map<String, List<EntityField>> releaseFieldMap = entityReleaseFieldList.stream().collect(Collectors.groupingBy(EntityField::getEntityCode));

        // Roots are added in a fixed order: updated, created, then other. The names are display
        // text.
        List<EntityVersionDifferenceDto> resultList = new ArrayList<>(2);
        EntityVersionDifferenceDto update = new EntityVersionDifferenceDto();
        update.setNodeType(EntityVersionDifferenceDto.NodeType.ROOT);
        update.setNodeId(EntityVersionDifferenceDto.OptionType.UPDATE.name());
        update.setOptionType(EntityVersionDifferenceDto.OptionType.UPDATE);
        update.setName("已更新的实体");
        update.setSub(new ArrayList<>());
        resultList.add(update);

        EntityVersionDifferenceDto create = new EntityVersionDifferenceDto();
        create.setNodeType(EntityVersionDifferenceDto.NodeType.ROOT);
        create.setNodeId(EntityVersionDifferenceDto.OptionType.CREATE.name());
        create.setOptionType(EntityVersionDifferenceDto.OptionType.CREATE);
        create.setName("已新增的实体");
        create.setSub(new ArrayList<>());
        resultList.add(create);

        EntityVersionDifferenceDto other = new EntityVersionDifferenceDto();
        other.setNodeType(EntityVersionDifferenceDto.NodeType.ROOT);
        other.setOptionType(EntityVersionDifferenceDto.OptionType.OTHER);
        other.setNodeId(EntityVersionDifferenceDto.OptionType.OTHER.name());
        other.setName("其它实体");
        other.setSub(new ArrayList<>());
        resultList.add(other);

        // An entity with a release of the same code is diffed. If there are no field changes and
        // its name is unchanged, it goes under other; otherwise it goes under updated. An entity
        // with no release goes under created. Children follow map iteration order, not input
        // order.
        entityMap.forEach((entityCode, entity) -> {
            if (releaseMap.containsKey(entityCode)) {
                EntityRelease release = releaseMap.get(entityCode);
                EntityVersionDifferenceDto updateDiff = buildUpdateMsg(entity, entityFieldMap.get(entityCode), release, releaseFieldMap.get(entityCode));
                if (CollectionUtils.isEmpty(updateDiff.getSub()) && CollectionUtils.isEmpty(updateDiff.getDiffMsg())) {
                    other.getSub().add(updateDiff);
                } else {
                    update.getSub().add(updateDiff);
                }
            } else {
                create.getSub().add(buildCreateMsg(entity, entityFieldMap.get(entityCode)));
            }
        });

        return resultList;
    }


    /**
     * The node name is code plus version in brackets, for example order(3). diffMsg is set, to the
     * single entry name, only when the entity and release names differ. compare relies on this to
     * decide between updated and other.
     */
    private EntityVersionDifferenceDto buildUpdateMsg(EntityCommon entity, List<EntityField> entityFields, EntityRelease entityRelease, List<EntityField> entityReleaseFields) {
        if (null == entity) {
            return null;
        }
        EntityVersionDifferenceDto differenceDto = new EntityVersionDifferenceDto();
        differenceDto.setOptionType(EntityVersionDifferenceDto.OptionType.UPDATE);
        differenceDto.setNodeType(EntityVersionDifferenceDto.NodeType.ENTITY);
        differenceDto.setNodeId("E" + entity.getEntityId());
        differenceDto.setName(entity.getCode() + "(" + entity.getVersion() + ")");
        differenceDto.setCode(entity.getCode());
        differenceDto.setSub(compareFields(entityFields, entityReleaseFields));
        differenceDto.setEditVersion(entity.getVersion());
        differenceDto.setEntityId(entity.getEntityId());
        if (!ObjectUtils.nullSafeEquals(entity.getName(), entityRelease.getName())) {
            differenceDto.setDiffMsg(Collections.singleton("name"));
        }

        return differenceDto;
    }


    private List<EntityVersionDifferenceDto> compareFields(List<EntityField> entityFields, List<EntityField> entityReleaseFields) {
        // A null list counts as having no fields. Collectors.toMap here has no merge function, so
        // two fields with the same code in one list throw IllegalStateException.
        Map<String, EntityField> entityFieldMap = entityFields == null ? Collections.emptyMap() : entityFields.stream().collect(Collectors.toMap(EntityField::getCode, f -> f));
        Map<String, EntityField> entityReleaseFieldMap = entityReleaseFields == null ? Collections.emptyMap() : entityReleaseFields.stream().collect(Collectors.toMap(EntityField::getCode, f -> f));

        List<EntityVersionDifferenceDto> diff = new ArrayList<>();
        // For example, edit fields {a, b} against release fields {b, c} give: b compared property
        // by property, a reported as CREATE, c reported as DELETE.
        entityFieldMap.forEach((code, entityField) -> {
            if (entityReleaseFieldMap.containsKey(code)) {
                EntityVersionDifferenceDto subDto = compareSingleField(entityField, entityReleaseFieldMap.get(code));
                if (null != subDto) {
                    diff.add(subDto);
                }
                // Removing matched codes is what makes the later loop see only released fields
                // missing from the edit state. Without it, unchanged fields would be reported as
                // deleted.
                entityReleaseFieldMap.remove(code);
            } else {
                //新增的字段
                EntityVersionDifferenceDto subDto = new EntityVersionDifferenceDto();
                subDto.setOptionType(EntityVersionDifferenceDto.OptionType.CREATE);
                subDto.setNodeType(EntityVersionDifferenceDto.NodeType.FIELD);
                // Field nodes take the prefix F and entity nodes the prefix E.
                subDto.setNodeId("F" + entityField.getId());
                subDto.setName(code);
                subDto.setCode(code);
                diff.add(subDto);
            }
        });

        //这里剩余的是现在版本被删除的字段
        entityReleaseFieldMap.forEach((code, entityField) -> {
            EntityVersionDifferenceDto subDto = new EntityVersionDifferenceDto();
            subDto.setOptionType(EntityVersionDifferenceDto.OptionType.DELETE);
            subDto.setNodeType(EntityVersionDifferenceDto.NodeType.FIELD);
            // A deleted field has no edit-state row, so its node id comes from the released field.
            subDto.setNodeId("F" + entityField.getId());
            subDto.setName(code);
            subDto.setCode(code);
            diff.add(subDto);
        });
        return diff;
    }


    /**
     * Returns null when all six properties are equal. Otherwise it returns one UPDATE node whose
     * diffMsg holds the names of the properties that differ. Properties are read by reflection
     * from fields declared directly on EntityField. A listed name that EntityField itself does not
     * declare raises NoSuchFieldException, which is rethrown as BaseI18nException.
     */
    private EntityVersionDifferenceDto compareSingleField(EntityField source, EntityField target) {
        List<String> needCompareFields = Arrays.asList("name", "dataType", "dataLength", "defaultValue", "allowEmpty",
                "realColName");

        EntityVersionDifferenceDto subDto = null;

        for (String fieldName : needCompareFields) {
            try {
                Field field = EntityField.class.getDeclaredField(fieldName);
                // Lets get read the field whatever its access modifier.
                field.setAccessible(true);
                Object sourceVal = field.get(source);
                Object targetVal = field.get(target);
                // A blank column name falls back to the field code on each side. For example, an
                // edit realColName of null with code age equals a release realColName of age, so
                // no difference is reported.
                if ("realColName".equals(fieldName)) {
                    if (sourceVal == null || StringUtils.isBlank(sourceVal.toString())) {
                        sourceVal = source.getCode();
                    }
                    if (targetVal == null || StringUtils.isBlank(targetVal.toString())) {
                        targetVal = target.getCode();
                    }
                }

                // Two nulls count as equal. The node is created on the first difference and reused
                // for the rest.
                if (!ObjectUtils.nullSafeEquals(sourceVal, targetVal)) {
                    if (null == subDto) {
                        subDto = new EntityVersionDifferenceDto();
                        subDto.setOptionType(EntityVersionDifferenceDto.OptionType.UPDATE);
                        subDto.setNodeType(EntityVersionDifferenceDto.NodeType.FIELD);
                        subDto.setNodeId("F" + source.getId());
                        subDto.setName(source.getCode());
                        subDto.setCode(source.getCode());
                        subDto.setDiffMsg(new HashSet<>(5));
                    }
                    subDto.getDiffMsg().add(fieldName);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
                throw new BaseI18nException(e);
            }
        }
        return subDto;
    }


    /**
     * Unlike the update node, the name holds only the code, with no version. Every field becomes a
     * CREATE child, and a null field list gives a node with no children.
     */
    private EntityVersionDifferenceDto buildCreateMsg(EntityCommon entity, List<EntityField> entityFields) {
        if (null == entity) {
            return null;
        }
        EntityVersionDifferenceDto differenceDto = new EntityVersionDifferenceDto();
        differenceDto.setOptionType(EntityVersionDifferenceDto.OptionType.CREATE);
        differenceDto.setNodeType(EntityVersionDifferenceDto.NodeType.ENTITY);
        differenceDto.setNodeId("E" + entity.getEntityId());
        differenceDto.setName(entity.getCode());
        differenceDto.setCode(entity.getCode());
        differenceDto.setEditVersion(entity.getVersion());
        differenceDto.setEntityId(entity.getEntityId());

        if (entityFields == null) {
            entityFields = Collections.emptyList();
        }
        List<EntityVersionDifferenceDto> createSub = new ArrayList<>(entityFields.size());
        entityFields.forEach(field -> {
            EntityVersionDifferenceDto subDto = new EntityVersionDifferenceDto();
            subDto.setOptionType(EntityVersionDifferenceDto.OptionType.CREATE);
            subDto.setNodeType(EntityVersionDifferenceDto.NodeType.FIELD);
            subDto.setNodeId("F" + field.getId());
            subDto.setName(field.getCode());
            subDto.setCode(field.getCode());
            createSub.add(subDto);
        });

        differenceDto.setSub(createSub);
        return differenceDto;
    }


    /**
     * When none of the ids are found, the method returns empty without error. If only some are
     * found, the loop fails on the first missing id. Every entity is validated before any is
     * written.
     */
    public List<Entity> release(ReleaseCreateDto dto) {
        List<Entity> entityList = getByIds(dto.getEntityIds());
        if (entityList.isEmpty()) {
            return Collections.emptyList();
        }
        releaseValidate(entityList);
        Map<Long, Entity> entityMap = entityList.stream().collect(Collectors.toMap(com.renrelin.mp.bc.dal.model.Entity::getId, e -> e));
        // Ids and editVersions are paired by index, so editVersions needs at least as many entries
        // as entityIds. For example, ids [5, 7] with versions [v1, v2] require entity 5 to be at
        // v1 and entity 7 at v2; any mismatch fails with ENTITY_VERSION_ERROR. Entities earlier in
        // the list have already been passed to updateById when a later one fails.
        for (int i = 0; i < dto.getEntityIds().size(); i++) {
            long id = dto.getEntityIds().get(i);
            Entity entity = entityMap.get(id);
            if (null == entity) {
                throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
            }
            if (!entity.getVersion().equals(dto.getEditVersions().get(i))) {
                throw new BaseException(BasicDataApiResultCode.ENTITY_VERSION_ERROR);
            }
            entity.release(dto);
            repository.updateById(entity, id);
        }
        return entityList;
    }

    private void releaseValidate(List<Entity> entityList) {
        // The first entity's tenant is the reference; any entity from another tenant rejects the
        // whole batch.
        Long tenantId = entityList.get(0).getTenantId();
        entityList.forEach(entity -> {
            if (!tenantId.equals(entity.getTenantId())) {
                throw new BaseException(BasicDataApiResultCode.RELEASE_MULTI_TENANT_ENTITY_NOT_SUPPORT);
            }
            // Entities that are releasing, that failed while releasing, or that are already
            // released cannot be released again.
            if (Entity.RELEASE_FLAG_RELEASING.equals(entity.getReleaseFlag()) || Entity.RELEASE_FLAG_RELEASING_ERROR.equals(entity.getReleaseFlag())) {
                throw new BaseException(BasicDataApiResultCode.ENTITY_RELEASING);
            }
            if (Entity.RELEASE_FLAG_RELEASED.equals(entity.getReleaseFlag())) {
                throw new BaseException(BasicDataApiResultCode.ENTITY_HAS_RELEASED);
            }
        });
    }


    public BaseEntityViewReleaseVo buildBaseEntityViewReleaseVo(Entity entity, List<EntityRelease> releaseList, String version) {
        BaseEntityViewReleaseVo vo = new BaseEntityViewReleaseVo();
        buildBaseEntityVo(vo, entity, releaseList, version);
        return vo;
    }


    /**
     * Builds the same base view as buildBaseEntityViewReleaseVo and then converts it.
     */
    public EntityViewReleaseVo buildEntityViewReleaseVo(Entity entity, List<EntityRelease> releaseList, String version) {
        BaseEntityViewReleaseVo vo = new BaseEntityViewReleaseVo();
        buildBaseEntityVo(vo, entity, releaseList, version);
        return vo.toEntityViewReleaseVo();
    }


    private void buildBaseEntityVo(BaseEntityViewReleaseVo vo, Entity entity, List<EntityRelease> releaseList, String version) {
        // A blank version shows the current edit state, with the entity as the source.
        if (StringUtils.isBlank(version)) {
            BeanUtils.copyProperties(entity, vo);
            vo.setSourceId(entity.getId());
            vo.setSourceType(Entity.class.getName());
            vo.setId(entity.getId());
        } else {
            // Otherwise the first release with that version is used. When no release matches, the
            // version is accepted only if it equals the entity's current version; any other
            // version fails with ENTITY_VERSION_NOT_FOUND.
            EntityRelease release = releaseList.stream().filter(r -> r.getVersion().equals(version)).findFirst().orElse(null);
            if (null == release) {
                if (!version.equals(entity.getVersion())) {
                    throw new BaseException(BasicDataApiResultCode.ENTITY_VERSION_NOT_FOUND);
                }
                BeanUtils.copyProperties(entity, vo);
                vo.setSourceId(entity.getId());
                vo.setSourceType(Entity.class.getName());
                vo.setId(entity.getId());
            } else {
                BeanUtils.copyProperties(release, vo);
                // A past release is always shown as released, with its own id and runtime class as
                // the source.
                vo.setReleaseFlag(Entity.RELEASE_FLAG_RELEASED);
                vo.setSourceId(release.getId());
                vo.setSourceType(release.getClass().getName());
                vo.setId(release.getId());
            }
        }

        // Versions are listed in release-list order. An entity never released has its current
        // version put first, so releases [1.0, 1.1] with an unreleased entity at 1.2 give [1.2,
        // 1.0, 1.1].
        vo.setVersionList(releaseList.stream().map(EntityRelease::getVersion).collect(Collectors.toList()));

        if (Entity.RELEASE_FLAG_NO_RELEASE.equals(entity.getReleaseFlag())) {
            vo.getVersionList().add(0, entity.getVersion());
        }
    }

}
