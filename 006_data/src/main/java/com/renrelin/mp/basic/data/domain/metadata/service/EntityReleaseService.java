/*
 * Stores and looks up published snapshots (releases) of entity metadata, and creates new ones from
 * Entity drafts. Most readers fill an EntityReleaseQueryBean with filters such as tenant, code,
 * version or the current flag, then hand it to the repository and map the rows to view objects.
 * Publishing checks that the version is unused, updates the existing releases of those entities
 * through the repository, then copies each Entity into a new EntityRelease marked current and
 * batch-inserts them. The script-generation lookups take the entity code and version pairs in a
 * GenerateScriptDto and keep only the stored releases whose pair was requested.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityForPageDesignDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityForPageDesignPageDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityReleaseQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.GenerateScriptDto;
import com.renrelin.mp.basic.data.api.metadata.dto.GenerateScriptDto.EntityReleaseInfo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityForPageDesignVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFieldGroup;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityReleaseRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityReleaseQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.EntityCode;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * 描述：元数据发布记录业务
 */
public class EntityReleaseService {
    
    /**
     * Every read and write in this service goes through this repository; the service keeps no
     * other state.
     */
    private final EntityReleaseRepository repository;
    
    public EntityReleaseService(EntityReleaseRepository repository) {
        this.repository = repository;
    }
    
    /**
     * The count runs first, so an empty result returns an empty page with the requested page size
     * and never runs the page query. Otherwise dto also serves as the page parameter for the
     * search, and the same count is passed to the page result.
     */
    public Page<EntityReleaseVo> page(EntityReleaseQueryDto dto) {
        EntityReleaseQueryBean queryBean = buildQueryBean(dto);
        long count = repository.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<EntityReleaseVo> vos = repository.searchPageByQueryBean(queryBean, dto).stream()
            .map(EntityRelease::toVo).collect(Collectors.toList());
        return PageUtils.buildPageResult(vos, dto, count);
    }
    
    /**
     * Uses the same filters and ordering as page but without paging, so every matching release
     * comes back.
     */
    public List<EntityReleaseVo> list(EntityReleaseQueryDto dto) {
        EntityReleaseQueryBean queryBean = buildQueryBean(dto);
        return repository.searchByQueryBean(queryBean).stream()
            .map(EntityRelease::toVo).collect(Collectors.toList());
    }
    
    /**
     * Properties with matching names are copied from dto, then the bean is narrowed to current
     * releases of the SYSTEM manage type in the request tenant. No ordering is set here.
     */
    public List<EntityForPageDesignVo> listForPageDesign(EntityForPageDesignDto dto) {
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setCurrentFlag(true);
        queryBean.setDataManageType(DataManageType.SYSTEM);
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        return repository.searchByQueryBean(queryBean).stream()
            .map(EntityRelease::toPageDesignVo).collect(Collectors.toList());
    }

    /**
     * Unlike the list overload, this one sets no DataManageType, so releases of any manage type
     * can match. An order fragment is applied only when the dto yields one.
     */
    public Page<EntityForPageDesignVo> listForPageDesign(EntityForPageDesignPageDto dto) {
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setCurrentFlag(true);
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(dto);
        if (orderFragment != null) {
            queryBean.setOrderFragment(orderFragment);
        }
        long count = repository.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<EntityForPageDesignVo> vos = repository.searchPageByQueryBean(queryBean, dto).stream()
            .map(EntityRelease::toPageDesignVo).collect(Collectors.toList());
        return PageUtils.buildPageResult(vos, dto, count);
    }

    /**
     * A null or empty id list returns an empty list without querying the repository.
     */
    public List<EntityRelease> getByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }
    
    /**
     * The tenant is set after the property copy, so it always comes from the request context
     * rather than from dto. A blank orderField falls back to the bean's default order; any other
     * value builds the order from dto.
     */
    private EntityReleaseQueryBean buildQueryBean(EntityReleaseQueryDto dto) {
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        queryBean.setCodeIn(dto.getCodes());
        if (StringUtils.isBlank(dto.getOrderField())) {
            queryBean.setDefaultOrderFragment();
        } else {
            queryBean.setOrderFragment(OrderFragment.fromOrderPageParam(dto));
        }
        return queryBean;
    }
    
    
    /**
     * A null entity is ignored. Otherwise the delete is by entity id, with no version filter.
     */
    public void deleteReleaseByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        repository.deleteByEntityId(entity.getId());
    }
    
    /**
     * Here "latest" means the current flag is set. No tenant filter is applied, unlike the lookup
     * by code below, which takes the tenant explicitly.
     */
    public List<EntityRelease> getLatestReleaseByEntityIds(List<Long> entityIds) {
        if (CollectionUtils.isEmpty(entityIds)) {
            return Collections.emptyList();
        }
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setCurrentFlag(true);
        queryBean.setEntityIdIn(entityIds);
        return repository.searchByQueryBean(queryBean);
    }
    
    /**
     * An empty or null code collection returns an empty list before any query runs.
     */
    public List<EntityRelease> getLatestReleaseByEntityCodes(Collection<String> entityCodes, Long tenantId) {
        if (CollectionUtils.isEmpty(entityCodes)) {
            return Collections.emptyList();
        }
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setCurrentFlag(true);
        queryBean.setCodeIn(entityCodes);
        queryBean.setTenantId(tenantId);
        return repository.searchByQueryBean(queryBean);
    }

    /**
     * The order of steps matters. The version check runs first, so a duplicate version throws
     * before any existing release is updated. Only then are the entities' current releases updated
     * with newVersion and the new rows inserted. A null or empty list returns early, which also
     * protects the get(0) inside validateVersion.
     */
    public List<EntityRelease> release(List<Entity> entityList, String newVersion) {
        if (CollectionUtils.isEmpty(entityList)) {
            return Collections.emptyList();
        }
        //验证版本号
        validateVersion(entityList, newVersion);
        //把当前发布记录置为非当前记录
        repository.updateCurrentReleaseByEntityIdIn(entityList.stream().map(Entity::getId).collect(Collectors.toList()),
                newVersion);
        //创建新纪录
        List<EntityRelease> releaseList = new ArrayList<>(entityList.size());
        entityList.forEach(entity -> {
            // Each release starts as a copy of the entity's properties with matching names. Copied
            // properties not cleared here keep the entity's values.
            EntityRelease release = new EntityRelease();
            BeanUtils.copyProperties(entity, release);
            // The entity's id and creation audit fields are cleared so the copy cannot reuse the
            // entity's identity; entityId below links the release back to its source.
            release.setId(null);
            release.setCreatedTime(null);
            release.setCreatedUserId(null);
            release.setCreatedUserName(null);
            release.setVersion(newVersion);
            release.setEntityId(entity.getId());
            release.setCurrentFlag(true);
            releaseList.add(release);
        });
        repository.batchInsert(releaseList);
        return releaseList;
    }
    
    /**
     * Counts releases of any listed entity that already carry newVersion and throws
     * ENTITY_VERSION_REPEAT when one exists. The tenant comes from the first entity only, so the
     * whole list is treated as one tenant's. An empty list fails on get(0).
     */
    public void validateVersion(List<Entity> entityList, String newVersion) {
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setEntityIdIn(entityList.stream().map(Entity::getId).collect(Collectors.toList()));
        queryBean.setVersion(newVersion);
        queryBean.setTenantId(entityList.get(0).getTenantId());
        long count = repository.countByQueryBean(queryBean);
        if (count > 0) {
            throw new BaseException(BasicDataApiResultCode.ENTITY_VERSION_REPEAT);
        }
    }
    
    /**
     * Returns every version of one entity in the bean's default order, with no tenant or
     * current-flag filter.
     */
    public List<EntityRelease> getByEntityId(long entityId) {
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setEntityId(entityId);
        queryBean.setDefaultOrderFragment();
        return repository.searchByQueryBean(queryBean);
    }
    
    /**
     * Combines releases with their fields, field groups and relations, matching each by entity
     * code; relations match on their main entity code. Null side lists are treated as empty.
     * releaseList must hold at most one release per code, because toMap throws
     * IllegalStateException on a duplicate key. The output follows the map's iteration order, not
     * the input order.
     */
    public List<EntityReleaseListVo> buildEntityReleaseListVoList(List<EntityRelease> releaseList,
            List<EntityField> fieldList, List<EntityFieldGroup> fieldGroupList, List<EntityRelate> relateList) {
        if (CollectionUtils.isEmpty(releaseList)) {
            return Collections.emptyList();
        }
        fieldList = null == fieldList ? Collections.emptyList() : fieldList;
        fieldGroupList = null == fieldGroupList ? Collections.emptyList() : fieldGroupList;
        relateList = null == relateList ? Collections.emptyList() : relateList;
        
        Map<String, EntityReleaseListVo> releaseMap = releaseList.stream()
                .collect(Collectors.toMap(EntityRelease::getCode, EntityRelease::toListVo));
        Map<String, List<EntityField>> fieldMap = fieldList.stream()
                .collect(Collectors.groupingBy(EntityField::getEntityCode));
        Map<String, List<EntityFieldGroup>> fieldGroupMap = fieldGroupList.stream()
                .collect(Collectors.groupingBy(EntityFieldGroup::getEntityCode));
        Map<String, List<EntityRelate>> relateMap = relateList.stream()
                .collect(Collectors.groupingBy(EntityRelate::getMainEntityCode));
        // For each release, fields and field groups are always set, possibly to empty lists, while
        // relates is set only when at least one relation exists.
        releaseMap.forEach((entityCode, listVo) -> {
            //字段分组信息 key：字段分组编码，value：字段code列表
            Map<String, List<String>> groupFieldsMap = new HashMap<>(16);
            //字段
            List<EntityField> fields = fieldMap.get(entityCode);
            ArrayList<EntityFieldVo> fieldVos = new ArrayList<>();
            listVo.setFields(fieldVos);
            if (!CollectionUtils.isEmpty(fields)) {
                for (EntityField field : fields) {
                    //字段直接转换为vo
                    fieldVos.add(field.toVo());
                    //收集字段的分组信息
                    if (StringUtils.isNotBlank(field.getGroupCode())) {
                        // Collects field codes per group code, so fields a and b in group g1 give
                        // {"g1": ["a", "b"]}. Fields with a blank group code are left out.
                        groupFieldsMap.computeIfAbsent(field.getGroupCode(), k -> new ArrayList<>())
                                .add(field.getCode());
                    }
                }
            }
            //字段分组
            List<EntityFieldGroup> groups = fieldGroupMap.getOrDefault(entityCode, Collections.emptyList());
            // Each group of this entity receives the whole group-to-field map built above.
            listVo.setFieldGroups(groups.stream().map(g -> g.toVo(groupFieldsMap)).collect(Collectors.toList()));
            //关联关系
            List<EntityRelate> relates = relateMap.get(entityCode);
            if (!CollectionUtils.isEmpty(relates)) {
                listVo.setRelates(relates.stream().map(EntityRelate::toVo).collect(Collectors.toList()));
            }
        });
        return new ArrayList<>(releaseMap.values());
    }
    
    /**
     * Gets latest entity release by code.
     *
     * @param entityCode the entity code
     * @return the latest entity release by code
     */
    public EntityReleaseVo getLatestEntityReleaseByCode(String entityCode, Long tenantId) {
        // Requests page 0 with page size 1 in the default order and returns the first row, or null
        // when the code has no release. Which release counts as latest depends on that default
        // order; no current-flag filter is used.
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setCode(entityCode);
        queryBean.setDefaultOrderFragment();
        queryBean.setTenantId(tenantId);
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(0);
        pageParam.setPageSize(1);
        List<EntityRelease> entityReleases = repository.searchPageByQueryBean(queryBean, pageParam);
        if (!CollectionUtils.isEmpty(entityReleases)) {
            return entityReleases.get(0).toVo();
        }
        return null;
    }
    
    /**
     * Gets release versions by entity code.
     *
     * @param entityCode the entity code
     * @return the release versions by entity code
     */
    public List<String> getReleaseVersionsByEntityCode(String entityCode, Long tenantId) {
        // A blank code returns an empty list without querying. Otherwise versions come back
        // ordered by created_time, newest first.
        if (StringUtils.isNotBlank(entityCode)) {
            EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
            queryBean.setCode(entityCode);
            queryBean.setTenantId(tenantId);
            queryBean.setOrderFragment(new OrderFragment("created_time", "DESC"));
            return repository.searchByQueryBean(queryBean).stream().map(EntityRelease::getVersion).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Returns empty for a null dto. Otherwise codes and versions from both the all and increment
     * lists go into the two IN lists, scoped to the request tenant.
     */
    public List<EntityRelease> getReleaseByGenerateScriptDto(GenerateScriptDto dto) {
        if (null == dto) {
            return Collections.emptyList();
        }
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        // The IN lists start empty so the loops below can append to them through the getters.
        queryBean.setCodeIn(new ArrayList<>());
        queryBean.setVersionIn(new ArrayList<>());
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        List<EntityReleaseInfo> releaseInfoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dto.getAll())) {
            releaseInfoList.addAll(dto.getAll());
            dto.getAll().forEach(info -> {
                queryBean.getCodeIn().add(info.getEntityCode());
                queryBean.getVersionIn().add(info.getVersion());
            });
        }
        if (!CollectionUtils.isEmpty(dto.getIncrement())) {
            releaseInfoList.addAll(dto.getIncrement());
            dto.getIncrement().forEach(info -> {
                queryBean.getCodeIn().add(info.getEntityCode());
                queryBean.getVersionIn().add(info.getVersion());
            });
        }
        // When neither list has entries, this returns before querying, so empty IN lists are never
        // sent.
        if (CollectionUtils.isEmpty(releaseInfoList)) {
            return Collections.emptyList();
        }
        // Codes and versions are collected independently, so rows are paired back to requests by
        // the composite key below. For example, a request for entity order at 1.0 gives key
        // "order_1.0", and a row is kept only if its code and version form the same key. The same
        // pair appearing twice, even once in all and once in increment, makes toMap throw.
        List<EntityRelease> releaseList = repository.searchByQueryBean(queryBean);
        Map<String, EntityReleaseInfo> infoMap = releaseInfoList.stream()
            .collect(Collectors.toMap(info -> info.getEntityCode() + "_" + info.getVersion(), info -> info));
        Map<String, EntityRelease> releaseMap = releaseList.stream()
            .collect(Collectors.toMap(release -> release.getCode() + "_" + release.getVersion(), r -> r));
        List<EntityRelease> resultList = new ArrayList<>(infoMap.size());
        releaseMap.forEach((key, release) -> {
            if (infoMap.containsKey(key)) {
                resultList.add(release);
            }
        });
        return resultList;
    }
    
    /**
     * Considers only the increment entries, and returns empty for a null dto or an empty increment
     * list.
     */
    public List<EntityRelease> getPreReleaseByGenerateScriptDto(GenerateScriptDto dto) {
        if (null == dto) {
            return Collections.emptyList();
        }
        if (CollectionUtils.isEmpty(dto.getIncrement())) {
            return Collections.emptyList();
        }
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setCodeIn(new ArrayList<>());
        queryBean.setNextVersionIn(new ArrayList<>());
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        dto.getIncrement().forEach(info -> {
            queryBean.getCodeIn().add(info.getEntityCode());
            queryBean.getNextVersionIn().add(info.getVersion());
        });
        // Rows are matched on nextVersion rather than version, keyed as code_nextVersion. A
        // release whose nextVersion equals a requested version is kept. Duplicate keys in the
        // request or in the rows make toMap throw.
        List<EntityRelease> releaseList = repository.searchByQueryBean(queryBean);
        Map<String, EntityReleaseInfo> infoMap = dto.getIncrement().stream()
            .collect(Collectors.toMap(info -> info.getEntityCode() + "_" + info.getVersion(), info -> info));
        Map<String, EntityRelease> releaseMap = releaseList.stream()
            .collect(Collectors.toMap(release -> release.getCode() + "_" + release.getNextVersion(), r -> r));
        List<EntityRelease> resultList = new ArrayList<>(infoMap.size());
        releaseMap.forEach((key, release) -> {
            if (infoMap.containsKey(key)) {
                resultList.add(release);
            }
        });
        return resultList;
    }
    
    public List<EntityCode> listCodesByCenterRegisterName(String registerName) {
        return repository.listCodesByCenterRegisterName(registerName);
    }

    /**
     * Returns the first match in the default order, or null when none exists. No tenant filter is
     * applied.
     */
    public EntityRelease getByEntityIdAndVersion(long entityId, String version) {
        EntityReleaseQueryBean queryBean = new EntityReleaseQueryBean();
        queryBean.setEntityId(entityId);
        queryBean.setVersion(version);
        queryBean.setDefaultOrderFragment();
        List<EntityRelease> list = repository.searchByQueryBean(queryBean);
        return list.isEmpty() ? null : list.get(0);
    }
}
