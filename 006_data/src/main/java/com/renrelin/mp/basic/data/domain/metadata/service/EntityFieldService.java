/*
 * Maintains the field definitions and field groups of metadata entities: it creates, replaces,
 * validates and queries them, and copies them into release snapshots. Rows are keyed by a source
 * type, the class name of Entity or EntityRelease, plus a source id, so one repository holds both
 * draft rows and released copies. On creation, group DTOs are flattened into a field code to
 * (group code, position) map. Each field DTO then becomes an EntityField with a running sort
 * number, and the whole list is validated before one batch insert. Release copies groups first and
 * then fields: it stamps the entity version onto the draft rows and inserts copies under the
 * release id.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.RelateBindType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldEnumDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldGroupDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityViewReleaseVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFieldGroup;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityFieldGroupRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityFieldRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityFieldReleaseQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.FieldColNameQueryBean;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.constants.EntityConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * Holds no mutable state besides the two repositories, so every method reads or writes through
 * them directly.
 */
public class EntityFieldService {

    private final EntityFieldRepository repository;

    private final EntityFieldGroupRepository groupRepository;

    /**
     * Enum codes a Boolean field may use. They are compared after lowercasing, so "TRUE" and
     * "False" are accepted as well.
     */
    private final Set<String> booleanValues = Set.of("0", "1", "true", "false");

    public EntityFieldService(EntityFieldRepository repository, EntityFieldGroupRepository groupRepository) {
        this.repository = repository;
        this.groupRepository = groupRepository;
    }

    /**
     * Delegates with an empty column-name map, so colNameMap.get returns null for every field and
     * each new field gets no real column name.
     */
    public List<EntityField> createEntityFields(Entity entity, List<EntityFieldDto> fields,
                                         List<EntityFieldGroupDto> groupDtoList) {
        return createEntityFields(entity, fields, groupDtoList, Collections.emptyMap());
    }

    /**
     * Numbers the field codes from 0 inside each group. For example, groups g1:[a,b] and g2:[c]
     * give a->(g1,0), b->(g1,1), c->(g2,0). If a code appears in two groups, the later group
     * overwrites the earlier entry. A null or empty list gives an immutable empty map.
     */
    public Map<String, Pair<String, Integer>> buildFieldGroupMap(List<EntityFieldGroupDto> groupDtoList) {
        if (groupDtoList == null || groupDtoList.isEmpty()) {
            return Collections.emptyMap();
        }
        // 字段编码 -> 字段组编码, 字段组内的字段顺序
        Map<String, Pair<String, Integer>> fieldGroupMap = new HashMap<>(16);
        groupDtoList.forEach(group -> {
            // Groups without a field-code list add nothing to the map but do not stop the other
            // groups.
            if (group.getFieldCodes() == null) {
                return;
            }
            // A fresh counter per group makes positions restart at 0 for each group, unlike the
            // entity-wide sort number used during field creation.
            AtomicInteger sortNo = new AtomicInteger();
            group.getFieldCodes().forEach(field ->
                    fieldGroupMap.put(field, Pair.of(group.getCode(), sortNo.getAndIncrement())));
        });
        return fieldGroupMap;
    }

    /**
     * 创建字段
     *
     * @param entity     实体
     * @param fields     字段
     * @param colNameMap 字段编码 -> 真实列名
     * @return 创建后的字段
     */
    public List<EntityField> createEntityFields(Entity entity, List<EntityFieldDto> fields,
                                                List<EntityFieldGroupDto> groupDtoList,
                                                Map<String, String> colNameMap) {
        // Fields are stored against the entity id, so an entity without an id is rejected before
        // anything is read or written.
        if (null == entity || null == entity.getId()) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, "entity");
        }
        // An empty or null field list returns an immutable empty list, with no validation and no
        // insert.
        if (CollectionUtils.isEmpty(fields)) {
            return Collections.emptyList();
        }
        Map<String, Pair<String, Integer>> fieldGroupMap = buildFieldGroupMap(groupDtoList);
        return createEntityFields(entity, fields, colNameMap, fieldGroupMap);
    }

    /**
     * Shared core of creation and modification. It builds every EntityField in input order,
     * validates the full list, and only then inserts, so a validation failure inserts none of this
     * call's fields.
     */
    private List<EntityField> createEntityFields(Entity entity, List<EntityFieldDto> fields,
                                                Map<String, String> colNameMap,
                                                Map<String, Pair<String, Integer>> fieldGroupMap) {
        // One counter across the whole list, so sortNo is each DTO's index in the input. For
        // example, three fields get 0, 1 and 2 whatever their groups are.
        AtomicInteger sortNo = new AtomicInteger();
        // 字段顺序即数据库存储顺序
        List<EntityField> entityFieldList = fields.stream().map(dto -> {
            String groupCode;
            int groupSortNo;
            // A field that no group lists gets an empty group code and group position 0. Later,
            // buildEntityViewReleaseVo treats a blank group code as ungrouped.
            if (fieldGroupMap.containsKey(dto.getCode())) {
                Pair<String, Integer> pair = fieldGroupMap.get(dto.getCode());
                groupCode = pair.getLeft();
                groupSortNo = pair.getRight();
            } else {
                groupCode = StringUtils.EMPTY;
                groupSortNo = 0;
            }
            // colNameMap.get yields null for codes with no stored column, so only codes that
            // already had a real column name keep it.
            return EntityField.fromDto(entity, dto, colNameMap.get(dto.getCode()),
                    sortNo.getAndIncrement(), groupCode, groupSortNo);
        }).collect(Collectors.toList());

        // Validation must run before batchInsert, because it checks the list as a whole (duplicate
        // codes, a single category field), not single rows.
        validateFieldList(entity, entityFieldList);

        repository.batchInsert(entityFieldList);
        return entityFieldList;
    }

    /**
     * Replaces all fields of the entity. It first reads the stored code-to-column pairs, then
     * deletes the old rows, then re-creates the fields from the DTOs so that codes that already
     * existed keep their real column names. The custom collect into a HashMap is used because
     * realColName can be null, and a HashMap accepts null values. With putIfAbsent, the first row
     * wins when a code appears twice.
     */
    public List<EntityField> modifyEntityFields(Entity entity, List<EntityFieldDto> fields,
                                                List<EntityFieldGroupDto> groupDtoList) {
        // 字段编码 -> 真实字段名 (null until the field is released; SELF entities never have one)
        Map<String, String> colNameMap = repository.searchFieldColName(new FieldColNameQueryBean(entity.getId()))
                .stream().collect(HashMap::new, (map, col) -> map.putIfAbsent(col.getCode(), col.getRealColName()), Map::putAll);
        // 删除字段
        if (!colNameMap.isEmpty()) {
            // Deletion runs only when the lookup returned rows. Fields are removed by entity id
            // and the entity's runtime class name before the new list is created.
            repository.deleteEntityField(entity.getId(), entity.getClass().getName());
        }

        return createEntityFields(entity, fields, groupDtoList, colNameMap);
    }

    /**
     * 不检查分组情况的更新
     * @param entity 实体
     * @param fields 字段
     * @param oldFields 原字段
     */
    public void modifyEntityFieldsWithoutGroup(Entity entity, List<EntityFieldDto> fields, List<EntityField> oldFields) {
        // 字段编码 -> 真实字段名 (null until the field is released; SELF entities never have one)
        Map<String, String> colNameMap = repository.searchFieldColName(new FieldColNameQueryBean(entity.getId()))
                .stream().collect(HashMap::new, (map, col) -> map.putIfAbsent(col.getCode(), col.getRealColName()), Map::putAll);
        // 删除字段
        if (!colNameMap.isEmpty()) {
            // Same deletion as in modifyEntityFields: the old rows go before the replacements are
            // inserted, and the column names read above are reused for matching codes.
            repository.deleteEntityField(entity.getId(), entity.getClass().getName());
        }
        // 沿用原字段的分组信息
        Map<String, Pair<String, Integer>> fieldGroupMap = MapUtil.newHashMap(fields.size());
        // Old fields with a blank group code are left out of the map, so those codes stay
        // ungrouped. A null oldFields means every new field is created without a group.
        if (oldFields != null) {
            oldFields.forEach(field -> {
                if (StringUtils.isNotBlank(field.getGroupCode())) {
                    fieldGroupMap.put(field.getCode(), Pair.of(field.getGroupCode(), field.getGroupSortNo()));
                }
            });
        }
        // field code -> field
        Map<String, EntityField> oldFieldMap = oldFields == null ? Collections.emptyMap() :
                oldFields.stream().collect(Collectors.toMap(EntityField::getCode, i -> i));
        // Collectors.toMap throws IllegalStateException on duplicate keys. A repeated code in
        // fields or oldFields therefore fails here, before validateFieldList's own repeat check.
        Map<String, EntityFieldDto> newFieldMap = fields.stream().collect(Collectors.toMap(EntityFieldDto::getCode, i -> i));
        newFieldMap.forEach((code, fieldDto) -> {
            // Only when the entity has a non-blank version, and the code already existed, must the
            // field property type stay the same. For unversioned entities, or for new codes, the
            // type may change freely.
            if (StringUtils.isNotBlank(entity.getVersion())
                    && oldFieldMap.containsKey(code)) {
                AssertUtil.isTrue(oldFieldMap.get(code).getFieldPropertyType().equals(fieldDto.getFieldPropertyType()), BasicDataApiResultCode.FIELD_PROPERTY_TYPE_NOT_ALLOW_CHANGE);
            }
        });
        // Calls the private creator directly, so the entity-id check and the empty-list shortcut
        // of the public overload are not applied here.
        createEntityFields(entity, fields, colNameMap, fieldGroupMap);
    }

    /**
     * Walks the fields once in order, checking each against the codes seen so far and against
     * per-type required attributes. The first violation throws and stops the walk.
     */
    private void validateFieldList(Entity entity, List<EntityField> entityFieldList) {
        // 唯一性校验：code
        // 特殊字段保护
        // 只能有一个分类字段
        Set<String> codeSet = new HashSet<>(entityFieldList.size());
        boolean alreadySetCategory = false;
        for (EntityField entityField : entityFieldList) {
            // codeSet only holds codes of earlier fields, because a code is added at the end of
            // the loop. For example, codes [a,b,a] fail on the third field and report "a".
            if (codeSet.contains(entityField.getCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_CODE_REPEAT, entityField.getCode());
            }
            // Reserved codes are blocked only for entities managed as SYSTEM; other management
            // types may use them.
            if (DataManageType.SYSTEM.equals(entity.getDataManageType()) &&
                    EntityConstant.NOT_ALLOW_FIELD_CODES.contains(entityField.getCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_CODE_NOT_ALLOW, entityField.getCode());
            }
            // Any field with a non-blank category code counts, whatever its property type. The
            // second such field throws.
            if (StringUtils.isNotBlank(entityField.getCategoryCode())) {
                if (alreadySetCategory) {
                    throw new BaseI18nException(BasicDataApiResultCode.NOT_SUPPORT_MULTI_CATEGORY_FIELD);
                }
                alreadySetCategory = true;
            }
            // The reverse rule: a CATEGORY_PROPERTY field must itself carry a category code.
            if (FieldPropertyType.CATEGORY_PROPERTY.equals(entityField.getFieldPropertyType())) {
                AssertUtil.isTrue(StringUtils.isNotBlank(entityField.getCategoryCode()), BasicDataApiResultCode.EMPTY_VALUE, "categoryCode");
            }
            // Relate fields need both a relate type and a bind type. ENTITY binding additionally
            // needs an entity code, and RELATE binding needs a relate id. Other bind types get no
            // further check.
            if (FieldPropertyType.RELATE.equals(entityField.getFieldPropertyType())) {
                AssertUtil.notNull(entityField.getRelateType(), BasicDataApiResultCode.EMPTY_VALUE, "relateType");
                AssertUtil.notNull(entityField.getRelateBindType(), BasicDataApiResultCode.EMPTY_VALUE, "relateBindType");
                if (RelateBindType.ENTITY.equals(entityField.getRelateBindType())) {
                    AssertUtil.isTrue(StringUtils.isNotBlank(entityField.getRelateEntityCode()), BasicDataApiResultCode.EMPTY_VALUE, "relateEntityCode");
                } else if (RelateBindType.RELATE.equals(entityField.getRelateBindType())) {
                    AssertUtil.notNull(entityField.getRelateId(), BasicDataApiResultCode.EMPTY_VALUE, "relateId");
                }
            }

            if (FieldPropertyType.COMPUTE_EXPRESSION.equals(entityField.getFieldPropertyType())) {
                AssertUtil.isTrue(StringUtils.isNotBlank(entityField.getExpression()), BasicDataApiResultCode.EMPTY_VALUE, "expression");
            }

            // 枚举类型字段都做了防错校验
            validateEnumsConfig(entityField);
            // Recorded only after all checks pass, so the duplicate check compares against fields
            // that have already been fully validated.
            codeSet.add(entityField.getCode());
        }
    }

    /**
     * Only the simple and dictionary enum modes are checked; other allowEnum values pass. Simple
     * mode needs a non-empty JSON list whose codes fit the field's data type. Dictionary mode
     * needs a dictionary code.
     */
    private void validateEnumsConfig(EntityField field) {
        String emptyJsonListStr = "[]";
        if (EntityConstant.ALLOW_ENUM_SIMPLE.equals(field.getAllowEnum())) {
            // Blank text and the exact literal "[]" both count as having no enum values.
            if (StringUtils.isBlank(field.getEnumsConfig()) || emptyJsonListStr.equals(field.getEnumsConfig())) {
                throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_ENUM_EMPTY, field.getCode());
            }
            // Integer types accept digits only, so "-1" or "1.0" fail. Decimal types accept digits
            // with an optional fraction, so "3.14" passes while "3." and "1e5" fail. Boolean uses
            // booleanValues. Any other data type skips the code check.
            switch (field.getDataType()) {
                case Long:
                case Short:
                case Integer:
                    validateEnumsByRegexp(field, "[0-9]+");
                    break;
                case Float:
                case Double:
                case BigDecimal:
                    validateEnumsByRegexp(field, "[0-9]+(\\.[0-9]+)?");
                    break;
                case Boolean:
                    validateBooleanEnums(field);
                    break;
                default:
            }
        } else if (EntityConstant.ALLOW_ENUM_DICT.equals(field.getAllowEnum()) &&
                StringUtils.isBlank(field.getDictCode())) {
            throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_ENUM_DICT_EMPTY, field.getCode());
        }
    }

    /**
     * Parses the enum JSON with fastjson and reports the first code that does not match the whole
     * regexp, since String.matches anchors at both ends, together with the field code.
     */
    private void validateEnumsByRegexp(EntityField field, String regexp) {
        List<EntityFieldEnumDto> enums = JSON.parseArray(field.getEnumsConfig(), EntityFieldEnumDto.class);
        Optional<EntityFieldEnumDto> errorEnum = enums.stream()
                .filter(e -> !e.getCode().matches(regexp)).findFirst();
        if (errorEnum.isPresent()) {
            throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_ENUM_CODE_ERROR, field.getCode(),
                    errorEnum.get().getCode());
        }
    }

    /**
     * Same search as validateEnumsByRegexp, but a code passes if its lowercase form is one of 0,
     * 1, true or false.
     */
    private void validateBooleanEnums(EntityField field) {
        List<EntityFieldEnumDto> enums = JSON.parseArray(field.getEnumsConfig(), EntityFieldEnumDto.class);
        Optional<EntityFieldEnumDto> errorEnum = enums.stream()
                .filter(e -> !booleanValues.contains(e.getCode().toLowerCase())).findFirst();
        if (errorEnum.isPresent()) {
            throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_ENUM_CODE_ERROR, field.getCode(),
                    errorEnum.get().getCode());
        }
    }

    /**
     * Looks up by the entity's runtime class name and id, ordered by sort number. A null entity
     * gives an empty list instead of a query.
     */
    public List<EntityField> getFieldsByEntity(Entity entity) {
        if (null == entity) {
            return Collections.emptyList();
        }
        return repository.findBySourceTypeAndSourceIdOrderBySortNoAsc(entity.getClass().getName(), entity.getId());
    }

    /**
     * Collects the related entity codes and field codes into two independent lists, not pairs, and
     * restricts the query to current rows. The tenant of the first relate is used for the whole
     * query.
     */
    public List<EntityField> getCurrentReleaseRelateEntityFields(List<EntityRelate> relateList) {
        if (CollectionUtils.isEmpty(relateList)) {
            return Collections.emptyList();
        }
        List<String> relateEntityCode = new ArrayList<>(relateList.size());
        List<String> relateEntityFieldCode = new ArrayList<>(relateList.size());
        relateList.forEach(relate -> {
            relateEntityCode.add(relate.getRelateEntityCode());
            relateEntityFieldCode.add(relate.getRelateEntityFiledCode());
        });
        EntityFieldReleaseQueryBean queryBean = new EntityFieldReleaseQueryBean();
        queryBean.setTenantId(relateList.get(0).getTenantId());
        queryBean.setEntityCodeIn(relateEntityCode);
        queryBean.setCodeIn(relateEntityFieldCode);
        queryBean.setCurrentFlag(true);
        return repository.searchByEntityFieldReleaseQueryBean(queryBean);
    }

    /**
     * releaseFlag picks between released copies (EntityRelease source) and draft rows (Entity
     * source). A blank code or version returns an empty list without a query.
     */
    public List<EntityFieldVo> listByEntityCodeAndVersion(String entityCode, String entityVersion, boolean releaseFlag) {
        if (StringUtils.isBlank(entityCode) || StringUtils.isBlank(entityVersion)) {
            return Collections.emptyList();
        }
        String sourceType;
        if (releaseFlag) {
            sourceType = EntityRelease.class.getName();
        } else {
            sourceType = Entity.class.getName();
        }
        return repository.findByEntityCodeAndEntityVersionAndSourceTypeOrderBySortNoAsc(entityCode, entityVersion,
                sourceType).stream().map(EntityField::toVo).collect(Collectors.toList());
    }

    /**
     * Deletes by entity code and tenant rather than by source id.
     */
    public void deleteFieldsByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        repository.deleteByEntityCodeAndTenantId(entity.getCode(), entity.getTenantId());
    }

    /**
     * Batch form of getFieldsByEntity for draft rows. It uses the fixed Entity class name rather
     * than each element's runtime class.
     */
    public List<EntityField> getEntitiesFields(List<Entity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return Collections.emptyList();
        }
        return repository.findBySourceTypeAndSourceIdInOrderBySortNoAsc(Entity.class.getName(),
                entityList.stream().map(Entity::getId).collect(Collectors.toList()));
    }

    /**
     * Batch lookup of the released copies stored under the given release ids.
     */
    public List<EntityField> getEntityReleaseFields(List<EntityRelease> releaseList) {
        if (CollectionUtils.isEmpty(releaseList)) {
            return Collections.emptyList();
        }
        return repository.findBySourceTypeAndSourceIdInOrderBySortNoAsc(EntityRelease.class.getName(),
                releaseList.stream().map(EntityRelease::getId).collect(Collectors.toList()));
    }

    /**
     * Reads the draft fields and groups of all entities, then copies them under the release with
     * the same entity code. It returns only the new field copies; group copies are inserted but
     * not returned.
     */
    public List<EntityField> release(List<Entity> entityList, List<EntityRelease> releaseList) {
        List<EntityField> entityFieldList = getEntitiesFields(entityList);
        List<EntityField> entityReleaseFieldList = Collections.emptyList();
        List<EntityFieldGroup> entityFieldGroupList = getEntitiesFieldGroups(entityList);
        // 没有字段、字段组不处理
        if (CollectionUtils.isEmpty(entityFieldList) && CollectionUtils.isEmpty(entityFieldGroupList)) {
            return Collections.emptyList();
        }
        // code -> entity
        Map<String, Entity> entityMap = entityList.stream().collect(Collectors
                .toMap(Entity::getCode, e -> e));
        // code -> entityRelease
        Map<String, EntityRelease> releaseMap = releaseList.stream().collect(Collectors
                .toMap(EntityRelease::getCode, e -> e));
        // 先处理字段分组，再处理字段
        if (!CollectionUtils.isEmpty(entityFieldGroupList)) {
            // Groups are released before fields. Both maps are built with toMap, so two entities
            // or releases with the same code throw IllegalStateException.
            releaseGroups(entityFieldGroupList, entityMap, releaseMap);
        }
        if (!CollectionUtils.isEmpty(entityFieldList)) {
            entityReleaseFieldList = releaseFields(entityFieldList, entityMap, releaseMap);
        }
        return entityReleaseFieldList;
    }

    /**
     * Only entity codes that have a release are processed. Draft groups without a matching release
     * are neither updated nor copied. The copies are collected and inserted in one batch after the
     * loop.
     */
    private void releaseGroups(List<EntityFieldGroup> entityFieldGroupList, Map<String, Entity> entityMap,
                               Map<String, EntityRelease> releaseMap) {
        // 实体编码 -> 字段组列表
        Map<String, List<EntityFieldGroup>> entityFieldGroupMap = entityFieldGroupList.stream().collect(Collectors
                .groupingBy(EntityFieldGroup::getEntityCode));
        List<EntityFieldGroup> releaseGroups = new ArrayList<>(entityFieldGroupList.size());
        releaseMap.forEach((code, entityRelease) -> {
            List<EntityFieldGroup> entityFieldGroups = entityFieldGroupMap.get(code);
            if (!CollectionUtils.isEmpty(entityFieldGroups)) {
                entityFieldGroups.forEach(entityFieldGroup -> {
                    // entityMap must contain every release code. The draft group is updated with
                    // the entity's current version before it is copied, so the copy carries that
                    // version too.
                    entityFieldGroup.setEntityVersion(entityMap.get(code).getVersion());
                    groupRepository.updateById(entityFieldGroup, entityFieldGroup.getId());
                    EntityFieldGroup releaseGroup = new EntityFieldGroup();
                    // The copy leaves out the id and creation audit fields so that the inserted
                    // row gets new ones. It is then re-pointed at the release as its source.
                    BeanUtils.copyProperties(entityFieldGroup, releaseGroup, "id", "createdTime",
                            "createdUserId", "createdUserName");
                    releaseGroup.setSourceType(EntityRelease.class.getName());
                    releaseGroup.setSourceId(releaseMap.get(code).getId());
                    releaseGroups.add(releaseGroup);
                });
            }
        });
        groupRepository.batchInsert(releaseGroups);
    }

    /**
     * 处理字段
     * @param entityFieldList 字段列表
     * @param entityMap key：code, value：entity
     * @param releaseMap key：code, value：release
     * @return 新增字段
     */
    private List<EntityField> releaseFields(List<EntityField> entityFieldList, Map<String, Entity> entityMap,
                                            Map<String, EntityRelease> releaseMap) {
        // 原字段按实体划分 实体编码 -> 字段列表
        Map<String, List<EntityField>> entityFieldMap = entityFieldList.stream().collect(Collectors
                .groupingBy(EntityField::getEntityCode));
        List<EntityField> releaseFields = new ArrayList<>(entityFieldList.size());
        // Mirrors releaseGroups: each draft field of a released entity first gets the entity
        // version stored, and is then copied under the release id.
        releaseMap.forEach((code, entityRelease) -> {
            List<EntityField> entityFields = entityFieldMap.get(code);
            if (!CollectionUtils.isEmpty(entityFields)) {
                entityFields.forEach(entityField -> {
                    entityField.setEntityVersion(entityMap.get(code).getVersion());
                    repository.updateById(entityField, entityField.getId());
                    EntityField releaseField = new EntityField();
                    // Unlike releaseGroups, this copies every property and then clears the id and
                    // the creation audit fields one by one, which has the same effect.
                    BeanUtils.copyProperties(entityField, releaseField);
                    releaseField.setId(null);
                    releaseField.setCreatedTime(null);
                    releaseField.setCreatedUserId(null);
                    releaseField.setCreatedUserName(null);
                    releaseField.setSourceType(EntityRelease.class.getName());
                    releaseField.setSourceId(releaseMap.get(code).getId());
                    releaseFields.add(releaseField);
                });
            }
        });
        repository.batchInsert(releaseFields);
        return releaseFields;
    }

    /**
     * 查询字段列表
     * @param releaseVo releaseVo
     */
    public void buildEntityViewReleaseVo(EntityViewReleaseVo releaseVo) {
        List<EntityField> entityFieldList = null;
        List<EntityFieldGroup> fieldGroupList = new ArrayList<>();
        if (Entity.class.getName().equals(releaseVo.getSourceType())) {
            Entity entity = new Entity();
            entity.setId(releaseVo.getSourceId());
            entityFieldList = getEntitiesFields(Collections.singletonList(entity));
            fieldGroupList = getFieldGroupsByEntity(entity);
        } else if (EntityRelease.class.getName().equals(releaseVo.getSourceType())) {
            EntityRelease release = new EntityRelease();
            release.setId(releaseVo.getSourceId());
            entityFieldList = getEntityReleaseFields(Collections.singletonList(release));
            fieldGroupList = getFieldGroupsByEntityRelease(release);
        }
        // Without fields the view is left untouched, so its field groups are not set either, even
        // when groups exist.
        if (CollectionUtils.isEmpty(entityFieldList)) {
            return;
        }
        // 分组编码 -> 字段列表
        Map<String, List<String>> groupFieldsMap = new HashMap<>(16);
        ArrayList<EntityFieldVo> fields = new ArrayList<>();
        releaseVo.setFields(fields);
        // Fields are read in sort order, so each group's code list follows field sort order rather
        // than the group's own positions.
        for (EntityField entityField : entityFieldList) {
            fields.add(entityField.toVo());
            if (StringUtils.isNotBlank(entityField.getGroupCode())) {
                groupFieldsMap.computeIfAbsent(entityField.getGroupCode(), k -> new ArrayList<>())
                        .add(entityField.getCode());
            }
        }
        // Each group view gets its member codes from groupFieldsMap. Groups that have no field
        // here receive whatever toVo does with an absent key.
        releaseVo.setFieldGroups(fieldGroupList.stream().map(g -> g.toVo(groupFieldsMap)).collect(Collectors.toList()));
    }

    /**
     * Searches only released copies for one field code in one entity version and tenant, and takes
     * the first row by sort order. It returns null when there is none.
     */
    public EntityField getReleasedField(String entityCode, String entityVersion, String fieldCode,
                                        Long tenantId) {
        List<EntityField> list = repository.findByEntityCodeAndEntityVersionAndSourceTypeAndCodeAndTenantIdOrderBySortNoAsc(
                entityCode, entityVersion, EntityRelease.class.getName(), fieldCode, tenantId);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public void updateById(EntityField entityField, long id) {
        repository.updateById(entityField, id);
    }

    /**
     * Validates all groups before one batch insert, giving them positions by input order. For
     * example, g1:[a,b] then g2:[b] throws ENTITY_FIELD_IN_MULTI_GROUP on g2, and a repeated g1
     * throws ENTITY_FIELD_GROUP_CODE_REPEAT.
     */
    public List<EntityFieldGroup> createEntityFieldGroups(Entity entity, List<EntityFieldGroupDto> groups) {
        if (null == entity || null == entity.getId()) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, "entity");
        }
        if (CollectionUtils.isEmpty(groups)) {
            return Collections.emptyList();
        }
        Set<String> existedGroupCode = new HashSet<>();
        Set<String> existedFieldCode = new HashSet<>();
        AtomicInteger sortNo = new AtomicInteger();
        List<EntityFieldGroup> groupList = new ArrayList<>();
        for (EntityFieldGroupDto group : groups) {
            if (existedGroupCode.contains(group.getCode())) {
                throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_GROUP_CODE_REPEAT);
            }
            existedGroupCode.add(group.getCode());
            // Codes are compared with those of earlier groups only, because this group's codes are
            // added after the check.
            if (group.getFieldCodes() != null && group.getFieldCodes().stream().anyMatch(existedFieldCode::contains)) {
                throw new BaseI18nException(BasicDataApiResultCode.ENTITY_FIELD_IN_MULTI_GROUP);
            }
            if (group.getFieldCodes() != null) {
                existedFieldCode.addAll(group.getFieldCodes());
            }
            groupList.add(EntityFieldGroup.fromDto(entity, group, sortNo.getAndIncrement()));
        }
        groupRepository.batchInsert(groupList);
        return groupList;
    }

    /**
     * Keyed by the runtime class name, so for a plain Entity this returns draft groups.
     */
    public List<EntityFieldGroup> getFieldGroupsByEntity(Entity entity) {
        if (null == entity) {
            return Collections.emptyList();
        }
        return groupRepository.findBySourceTypeAndSourceIdOrderBySortNoAsc(entity.getClass().getName(), entity.getId());
    }

    /**
     * Same lookup for an EntityRelease, where the runtime class name selects the released group
     * copies.
     */
    public List<EntityFieldGroup> getFieldGroupsByEntityRelease(EntityRelease entity) {
        if (null == entity) {
            return Collections.emptyList();
        }
        return groupRepository.findBySourceTypeAndSourceIdOrderBySortNoAsc(entity.getClass().getName(), entity.getId());
    }

    public List<EntityFieldGroup> getEntitiesFieldGroups(List<Entity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return Collections.emptyList();
        }
        return groupRepository.findBySourceTypeAndSourceIdInOrderBySortNoAsc(Entity.class.getName(),
                entityList.stream().map(Entity::getId).collect(Collectors.toList()));
    }

    public List<EntityFieldGroup> getReleaseEntitiesFieldGroups(List<EntityRelease> entityReleaseList) {
        if (CollectionUtils.isEmpty(entityReleaseList)) {
            return Collections.emptyList();
        }
        return groupRepository.findBySourceTypeAndSourceIdInOrderBySortNoAsc(EntityRelease.class.getName(),
                entityReleaseList.stream().map(EntityRelease::getId).collect(Collectors.toList()));
    }

    /**
     * Removes every group stored under this entity's source type and id, if the count shows any,
     * then re-creates the groups from the DTOs.
     */
    public List<EntityFieldGroup> modifyEntityFieldGroups(Entity entity, List<EntityFieldGroupDto> groups) {
        if (groupRepository.countBySourceTypeAndSourceId(entity.getClass().getName(), entity.getId()) > 0) {
            groupRepository.deleteBySourceTypeAndSourceId(entity.getClass().getName(), entity.getId());
        }
        return createEntityFieldGroups(entity, groups);
    }

    /**
     * Each field is updated by its own id, one repository call per field. A null list does
     * nothing.
     */
    public void batchUpdateEntityFields(List<EntityField> fields) {
        if (fields == null) {
            return;
        }
        fields.forEach(f -> repository.updateById(f, f.getId()));
    }

    /**
     * Like deleteFieldsByEntity, groups are removed by entity code and tenant, not by source id.
     */
    public void deleteFieldGroupsByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        groupRepository.deleteByEntityCodeAndTenantId(entity.getCode(), entity.getTenantId());
    }
}
