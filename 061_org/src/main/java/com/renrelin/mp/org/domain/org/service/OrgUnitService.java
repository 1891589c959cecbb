/*
 * Manages a tenant's organization units: it creates business, virtual and root units, modifies and
 * deletes them, pages and builds trees of them, and looks units up by id, code, user or employee.
 * Create and modify calls load the needed parent or target, check unit types, build or change the
 * OrgUnit entity, run validate for per-tenant code uniqueness, and only then call save or
 * updateById. Descendants are found by like-matching a unit id wrapped in vertical bars. That
 * lookup drives cascading renames and re-parenting, the child check before deletion, and
 * data-permission scoping in pageOrgUnit. The only state held is the injected repository and id
 * generator.
 */
package com.renrelin.mp.org.domain.org.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.organization.OrgUnitType;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitQueryDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncEditDto;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.domain.org.entity.Org;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.repository.OrgUnitRepository;
import com.renrelin.mp.org.domain.org.repository.query.OrgUnitQueryBean;
import com.renrelin.mp.org.domain.org.repository.result.UserOrgUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

public class OrgUnitService {

    private final OrgUnitRepository repository;
    /**
     * Used only by createRootUnit, which assigns the id before saving; the other create paths take
     * no id from here.
     */
    private final IdWorker idWorker;

    public OrgUnitService(OrgUnitRepository repository, IdWorker idWorker) {
        this.repository = repository;
        this.idWorker = idWorker;
    }


    /**
     * Keeps unit codes unique within a tenant. A null id marks a new unit, so any existing row
     * with the code is a conflict. Otherwise the unit's own row is excluded, so an update that
     * keeps its code passes. It must run after the entity's fields are set and before save or
     * updateById, so a duplicate throws before anything is written.
     */
    private void validate(OrgUnit orgUnit) {
        if (null == orgUnit.getId()) {
            //新增
            if (repository.countByTenantIdAndCode(orgUnit.getTenantId(), orgUnit.getCode()) > 0) {
                throw new BaseI18nException(OrgErrorCode.ORG_UNITE_CODE_REPEAT);
            }
        } else {
            if (repository.countByTenantIdAndCodeAndIdNot(orgUnit.getTenantId(),
                orgUnit.getCode(),
                orgUnit.getId()) > 0) {
                throw new BaseI18nException(OrgErrorCode.ORG_UNITE_CODE_REPEAT);
            }
        }
    }

    /**
     * The parent must exist and must not be VIRTUAL or VIRTUAL_BUSINESS; a parent of any other
     * type, such as ROOT or BUSINESS, is accepted.
     */
    public OrgUnit createBusinessUnit(Long tenantId, OrgBusinessUnitCreateDto dto) {
        OrgUnit parentUnit = repository.findOne(dto.getParentId());
        if (null == parentUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, dto.getParentId());
        }
        if (OrgUnitType.VIRTUAL == parentUnit.getType() || OrgUnitType.VIRTUAL_BUSINESS == parentUnit.getType()) {
            throw new BaseI18nException(OrgErrorCode.ORG_UNITE_BU_PARENT_ERROR);
        }
        OrgUnit orgUnit = new OrgUnit(tenantId, parentUnit, dto);
        validate(orgUnit);
        repository.save(orgUnit);
        return orgUnit;
    }

    /**
     * Stricter than business units: the parent must be exactly BUSINESS, so a virtual unit cannot
     * hang under a root or another virtual unit.
     */
    public OrgUnit createVirtualUnit(Long tenantId, VirtualUnitCreateDto dto) {
        OrgUnit parentUnit = repository.findOne(dto.getParentUnitId());
        if (null == parentUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, dto.getParentUnitId());
        }
        if (OrgUnitType.BUSINESS != parentUnit.getType()) {
            throw new BaseI18nException(OrgErrorCode.ORG_UNITE_VR_PARENT_ERROR);
        }

        OrgUnit orgUnit = new OrgUnit(tenantId, parentUnit, dto);
        validate(orgUnit);
        repository.save(orgUnit);
        return orgUnit;
    }

    /**
     * Returns whatever findOne gives, so callers must handle null when no unit exists;
     * getNotNullableById throws OBJECT_NOT_FOUND instead.
     */
    public OrgUnit getById(Long id) {
        return repository.findOne(id);
    }

    public OrgUnit getNotNullableById(Long id) {
        OrgUnit orgUnit = getById(id);
        if (null == orgUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        return orgUnit;
    }

    /**
     * Limits the trees to units whose external source type is NONE and passes a null external app
     * id.
     */
    public List<UnitTree> getBusinessTrees(Long tenantId) {
        return this.getTrees(tenantId, ExternalSourceType.NONE, null);
    }

    /**
     * Only BUSINESS and ROOT units are loaded, so virtual units never appear in these trees.
     */
    public List<UnitTree> getTrees(Long tenantId, ExternalSourceType externalSourceType, String externalAppId) {
        OrgUnitQueryBean queryBean = new OrgUnitQueryBean();
        queryBean.setExternalSourceType(externalSourceType);
        queryBean.setTenantId(tenantId);
        queryBean.setExternalAppId(externalAppId);
        queryBean.setTypeIn(Arrays.asList(OrgUnitType.BUSINESS, OrgUnitType.ROOT));
        List<OrgUnit> orgUnitList = repository.search(queryBean);
        List<UnitTree> trees = new ArrayList<>();
        // 构建树结构
        this.buildTrees(trees, orgUnitList);
        return trees;
    }

    /**
     * Builds the forest in one pass that works in any input order, because a parent can first be
     * created as a placeholder and later filled in. Example: B (id 2, parent 1) arrives before R
     * (id 1, ROOT). B creates a placeholder under key 1 whose child list is [B]. R then gets that
     * same placeholder from the map, fills in its fields, keeps child [B], and is added to trees.
     * Placeholders for parents missing from the list are never added to trees.
     */
    private void buildTrees(List<UnitTree> trees, List<OrgUnit> orgUnitList) {
        Map<Long, UnitTree> map = new HashMap<>(orgUnitList.size());
        orgUnitList.forEach(unit -> {
            final Long unitId = unit.getId();
            final Long parentId = unit.getParentId();
            final UnitTree currentUnit = map.getOrDefault(unitId, new UnitTree());
            // Keeps any children attached while this node was still a placeholder, instead of
            // replacing them with an empty list.
            currentUnit.setChild(currentUnit.getChild() == null ? new ArrayList<>() : currentUnit.getChild());
            currentUnit.setCode(unit.getCode());
            currentUnit.setName(unit.getName());
            currentUnit.setSortNo(unit.getSortNo());
            currentUnit.setStatus(unit.getStatus());
            currentUnit.setRootId(unit.getRootId());
            currentUnit.setType(unit.getType());
            currentUnit.setUnitId(unitId);
            currentUnit.setExternalSourceType(unit.getExternalSourceType());

            map.put(unitId, currentUnit);
            // HashMap accepts a null key, so a unit with no parent id gets a placeholder under
            // null rather than failing.
            final UnitTree parent = map.getOrDefault(parentId, new UnitTree());
            final List<UnitTree> child = parent.getChild() == null ? new ArrayList<>() : parent.getChild();
            child.add(currentUnit);
            parent.setChild(child);
            map.put(parentId, parent);

            // Roots are added when they are met; their children are attached through the shared
            // map entries, whether they come earlier or later.
            if (OrgUnitType.ROOT == currentUnit.getType()) {
                trees.add(currentUnit);
            }
        });
    }


    /**
     * The type is set to BUSINESS after the dto is copied, so the dto cannot widen the query. No
     * data-permission ids are applied here.
     */
    public Page<OrgUnitVo> pageOrgBusinessUnit(Long tenantId, OrgUnitQueryDto dto, Map<String, String> functionTypeDict) {

        OrgUnitQueryBean queryBean = buildQueryBean(dto);
        queryBean.setTenantId(tenantId);
        queryBean.setType(OrgUnitType.BUSINESS);

        return getOrgUnitVoPage(dto, functionTypeDict, queryBean);
    }


    /**
     * hierarchicalOrgIds works in three ways. Null means no restriction. Empty means no permitted
     * units, so an empty page comes back without a query. Otherwise the ids are expanded to
     * themselves plus all descendants and intersected with the dto's idIn. Example: [10] expands
     * to {10,11,12}; a dto idIn of [11,20] becomes [11], and [20] becomes empty.
     */
    public Page<OrgUnitVo> pageOrgUnit(Long tenantId,
                                       OrgUnitQueryDto dto,
                                       Map<String, String> functionTypeDict,
                                       List<Long> hierarchicalOrgIds) {
        // 数据权限验证 hierarchicalOrgIds ：数据部门ID集合
        if (hierarchicalOrgIds != null && hierarchicalOrgIds.isEmpty()) {
            // 空页对象
            return new Page(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        OrgUnitQueryBean queryBean = buildQueryBean(dto);
        if (hierarchicalOrgIds != null) {
            // 获取所有数据部门的子部门id，如果外部有传入部门id，则取交集 list
            Set<Long> ids = listAllChildrenIds(hierarchicalOrgIds);
            if (queryBean.getIdIn() != null) {
                queryBean.setIdIn(
                    queryBean.getIdIn().stream().filter(ids::contains).collect(Collectors.toList())
                );
            } else {
                queryBean.setIdIn(ids);
            }
            // An empty intersection ends early, so no query runs over an empty id list.
            if (queryBean.getIdIn().isEmpty()) {
                // 空页对象
                return new Page(0, dto.getPageSize(), 0, Collections.emptyList());
            }
        }
        queryBean.setTenantId(tenantId);
        return getOrgUnitVoPage(dto, functionTypeDict, queryBean);
    }

    /**
     * Runs the count first and skips the fetch when it is zero. Paging itself is done by passing
     * the dto to searchByQueryBean. An empty page reports current 0, while a non-empty page echoes
     * dto.getCurrent().
     */
    private Page<OrgUnitVo> getOrgUnitVoPage(OrgUnitQueryDto dto,
                                            Map<String, String> functionTypeDict,
                                            OrgUnitQueryBean queryBean) {
        long count = repository.countByQueryBean(queryBean);
        if (count == 0) {
            // 空页对象
            return new Page(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<OrgUnit> orgUnitList = repository.searchByQueryBean(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, orgUnitList.stream().map(unit -> unit.toVo(functionTypeDict)).collect(Collectors.toList()));
    }

    /**
     * A null or empty collection is a no-op and never reaches the repository.
     */
    public void batchUpdateStatus(Collection<Long> ids, BasicStatus status) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        repository.batchUpdateStatus(ids, status);
    }

    /**
     * Copies only the dto filters: code, name and function type become like-matches. Tenant and
     * type are left for each caller to set.
     */
    private OrgUnitQueryBean buildQueryBean(OrgUnitQueryDto dto) {
        OrgUnitQueryBean orgUnitQueryBean = new OrgUnitQueryBean();
        orgUnitQueryBean.setParentId(dto.getParentId());
        orgUnitQueryBean.setCodeLike(dto.getCode());
        orgUnitQueryBean.setNameLike(dto.getName());
        orgUnitQueryBean.setStatus(dto.getStatus());
        orgUnitQueryBean.setEntityProperty(dto.getEntityProperty());
        orgUnitQueryBean.setFunctionTypesLike(dto.getFunctionType());
        orgUnitQueryBean.setIdIn(dto.getIdIn());
        return orgUnitQueryBean;
    }

    /**
     * The parent is loaded before the unit, so a missing parent is reported first. Only BUSINESS
     * units can be modified, and only this unit's row is written here; descendants are updated
     * through handleChildParentOrNameModify.
     */
    public OrgUnit modifyOrgBusinessUnit(Long id, OrgBusinessUnitModifyDto dto) {
        OrgUnit parentUnit = repository.findOne(dto.getParentId());
        if (null == parentUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, dto.getParentId());
        }

        OrgUnit orgUnit = repository.findOne(id);
        if (null == orgUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        if (OrgUnitType.BUSINESS != orgUnit.getType()) {
            throw new BaseI18nException(OrgErrorCode.ORG_UNITE_TYPE_ERROR);
        }
        orgUnit.modifyByDto(parentUnit, dto);
        validate(orgUnit);
        repository.updateById(orgUnit, id);
        return orgUnit;
    }

    /**
     * Only VIRTUAL units are accepted, and the parent is not changed. validate still runs in case
     * the dto changes the code.
     */
    public void modifyVirtualUnit(Long id, VirtualUnitModifyDto dto) {
        OrgUnit orgUnit = repository.findOne(id);
        if (null == orgUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        if (OrgUnitType.VIRTUAL != orgUnit.getType()) {
            throw new BaseI18nException(OrgErrorCode.ORG_UNITE_TYPE_ERROR);
        }
        orgUnit.modifyVirtualUnitByDto(dto);
        validate(orgUnit);
        repository.updateById(orgUnit, id);
    }

    /**
     * nullSafeEquals treats two null names as equal. Descendants are renamed and written before
     * modifyByOrgRootUnitModifyDto runs, so parentChangeName still receives the root with its old
     * name next to the new one.
     */
    public OrgUnit modifyOrgRootUnit(Long id, OrgRootUnitModifyDto dto) {
        OrgUnit root = getNotNullableById(id);
        if (!ObjectUtils.nullSafeEquals(root.getName(), dto.getName())) {
            List<OrgUnit> childUnitList = getChildUnitList(id);
            childUnitList.forEach(childUnit->{
                childUnit.parentChangeName(root, dto.getName());
                repository.updateById(childUnit, childUnit.getId());
            });
        }
        root.modifyByOrgRootUnitModifyDto(dto);
        repository.updateById(root, id);
        return root;
    }

    /**
     * 机构单元父节点变更和名称变更更新
     * @return 父节点或名称变更:返回新的父节点对象, otherwise: null
     */
    public OrgUnit handleChildParentOrNameModify(OrgUnit oldOrgUint, OrgBusinessUnitModifyDto modifyDto) {
        // The suppliers defer the descendant query and the parent lookup, so the other overload
        // loads the children only when it finds a change.
        Supplier<List<OrgUnit>> childUnitListSupplier = () -> getChildUnitList(oldOrgUint.getId());
        // getNotNullableById throws when the new parent id does not exist, so called through this
        // path the other overload never reaches its null-parent return.
        Supplier<OrgUnit> newParentOrgUnitSupplier = () -> this.getNotNullableById(modifyDto.getParentId());
        return handleChildParentOrNameModify(oldOrgUint, childUnitListSupplier, newParentOrgUnitSupplier);
    }

    /**
     * 机构单元父节点变更和名称变更更新
     * @return 父节点或名称变更: 返回新的父节点对象, otherwise: null
     */
    public OrgUnit handleChildParentOrNameModify(OrgUnit oldOrgUint, Supplier<List<OrgUnit>> childUnitListSupplier, Supplier<OrgUnit> newParentOrgUnitSupplier) {
        // Null here means not yet loaded, which differs from an empty list; this lets the
        // descendants be queried at most once across both checks.
        List<OrgUnit> childUnitList = null;

        // A null new parent returns null with nothing changed or written.
        OrgUnit newParentOrgUnit = newParentOrgUnitSupplier.get();
        if (null == newParentOrgUnit) {
            return null;
        }

        boolean hasModify = false;
        // A parent change is detected by comparing the old parent id with the new parent's id, and
        // ROOT units are excluded. Each descendant is rewritten in memory through
        // parentChangeParent.
        if (!ObjectUtils.nullSafeEquals(oldOrgUint.getParentId(), newParentOrgUnit.getId()) && oldOrgUint.getType() != OrgUnitType.ROOT) {
            hasModify = true;
            childUnitList = childUnitListSupplier.get();
            if (CollectionUtils.isNotEmpty(childUnitList)) {
                for (OrgUnit childUnit : childUnitList) {
                    childUnit.parentChangeParent(oldOrgUint, newParentOrgUnit);
                }
            }
        }

        if (!ObjectUtils.nullSafeEquals(oldOrgUint.getName(), newParentOrgUnit.getName())) {
            hasModify = true;
            if (null == childUnitList) {
                childUnitList = childUnitListSupplier.get();
            }
            if (CollectionUtils.isNotEmpty(childUnitList)) {
                childUnitList.forEach(childUnit1 -> childUnit1.parentChangeName(oldOrgUint, newParentOrgUnit.getName()));
            }
        }
        // Each loaded descendant is written once, after both in-memory rewrites, so a unit touched
        // by both changes costs one update.
        if (null != childUnitList) {
            for (OrgUnit orgUnit : childUnitList) {
                repository.updateById(orgUnit, orgUnit.getId());
            }
        }
        if (hasModify) {
            return newParentOrgUnit;
        }
        return null;
    }

    /**
     * The id is wrapped in bars before the like-match, so id 42 searches for "|42|". Because of
     * the delimiters it does not match inside 142.
     */
    private List<OrgUnit> getChildUnitList(long id) {
        OrgUnitQueryBean queryBean = new OrgUnitQueryBean();
        queryBean.setParentIdLike("|" + id + "|");
        List<OrgUnit> childUnitList = repository.search(queryBean);
        return childUnitList;
    }


    /**
     * System-default units are filtered out. The rest are sorted so longer allParentId strings
     * come first (lengths 9 and 5 give 9 first), so that deleting in list order reaches deeper
     * units before their ancestors and passes checkHasChild. Subtracting two lengths cannot
     * overflow.
     */
    public List<OrgUnit> getEnableDeleteList(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        OrgUnitQueryBean queryBean = new OrgUnitQueryBean();
        queryBean.setIdIn(ids);
        queryBean.setSystemDefault(false);
        List<OrgUnit> list = repository.search(queryBean);
        // 按照path长度排序
        list.sort((o1, o2) -> o2.getAllParentId().length() - o1.getAllParentId().length());
        return list;
    }

    /**
     * A null unit is ignored. A system-default unit, or one with any descendant, is rejected
     * before the delete.
     */
    public void delete(OrgUnit orgUnit) {
        if (null == orgUnit) { return; }
        if (Boolean.TRUE.equals(orgUnit.getSystemDefault())) {
            throw new BaseI18nException(OrgErrorCode.SYSTEM_DATA_MODIFY_ERROR);
        }
        checkHasChild(orgUnit);
        repository.delete(orgUnit.getId());
    }

    private void checkHasChild(OrgUnit orgUnit) {
        List<OrgUnit> childUnitList = getChildUnitList(orgUnit.getId());
        if (CollectionUtils.isNotEmpty(childUnitList)) {
            throw new BaseI18nException(OrgErrorCode.CONTAIN_CHILD_NODE);
        }
    }

    /**
     * Checks the ROOT type rather than the system-default flag, and still refuses to delete while
     * any descendant exists.
     */
    public void deleteRoot(OrgUnit orgUnit) {
        if (null == orgUnit) { return; }
        if (!OrgUnitType.ROOT.equals(orgUnit.getType())) {
            throw new BaseI18nException(OrgErrorCode.NOT_ROOT_NODE);
        }
        checkHasChild(orgUnit);
        repository.delete(orgUnit.getId());
    }

    /**
     * Returns the root first, followed by units under that root whose function types contain the
     * org's function type in double quotes. The quotes make the like-match hit a whole quoted
     * value rather than part of a longer one.
     */
    public List<OrgUnit> getUnitsByOrg(Org org) {
        if (null == org) {
            return Collections.emptyList();
        }
        List<OrgUnit> orgUnitList = new ArrayList<>();
        OrgUnit root = repository.findOne(org.getRootId());
        orgUnitList.add(root);
        OrgUnitQueryBean queryBean = new OrgUnitQueryBean();
        queryBean.setRootId(org.getRootId());
        queryBean.setFunctionTypesLike("\"" + org.getFunctionType() + "\"");
        orgUnitList.addAll(repository.search(queryBean));
        return orgUnitList;
    }

    /**
     * Empty or null ids give an empty list without a query.
     */
    public List<OrgUnit> getUnitsByIds(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) { return Collections.emptyList(); }
        return repository.findByIdIn(ids);
    }

    /**
     * A null user gives an empty list. This overload filters by tenant; the one below queries by
     * user only.
     */
    public List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long userId, Long tenantId) {
        if (null == userId) {
            return Collections.emptyList();
        }
        return repository.listEnabledOrgUnitByUserId(userId, tenantId);
    }

    public List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long userId) {
        if (null == userId) {
            return Collections.emptyList();
        }
        return repository.listEnabledOrgUnitOnlyByUserId(userId);
    }

    /**
     * Uses the toVo that takes no function-type dictionary, unlike the paging methods.
     */
    public List<OrgUnitVo> listVoByUnitIds(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) { return Collections.emptyList(); }
        return repository.findByIdIn(ids).stream().map(OrgUnit::toVo).collect(Collectors.toList());
    }


    /**
     * Assigns sortNo from 1 upward in the collection's iteration order, with one update per id.
     * For example [7,3,9] gives 7→1, 3→2 and 9→3, so callers should pass an ordered collection.
     */
    public   void batchModifyOrderNums(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) { return;}
        int counter = 1;
        for (Long id : ids) {
            repository.updateSortNoById(counter++, id);
        }
    }

    /**
     * Groups the rows into a set of unit ids per user, which collapses duplicates. Users with no
     * rows are absent from the map rather than mapped to empty sets.
     */
    public Map<Long, Set<Long>> listEnabledUserOrgUnitIds(UserOrgUnitIdsListDto dto) {
        return repository.listEnabledOrgUnitIdsByUserId(dto.getUserIds(), dto.getTenantId())
            .stream().collect(Collectors.groupingBy(UserOrgUnit::getUserId, Collectors.mapping(UserOrgUnit::getUnitId, Collectors.toSet())));
    }

    public List<Long> listUserIdInEnabledOrgUnits(Collection<Long> ids) {
        return repository.listUserIdInEnabledOrgUnits(ids);
    }

    public List<Long> listEnabledOrgUnitByEmployeeIds(Collection<Long> employeeIds) {
        return repository.listEnabledOrgUnitByEmployeeIds(employeeIds);
    }

    /**
     * The id comes from idWorker before validate runs, so validate takes its update branch. That
     * branch excludes an id no row has yet, so every existing unit with the code still counts as a
     * conflict.
     */
    public OrgUnit createRootUnit(Long tenantId, OrgRootUnitCreateDto dto) {
        OrgUnit orgUnit = new OrgUnit(idWorker.nextId(), tenantId, dto);
        validate(orgUnit);
        repository.save(orgUnit);
        return orgUnit;
    }

    /**
     * Returns every unit of the tenant that matches both the external app id and the source type.
     */
    public List<OrgUnit> getUnitsBySourceType(long tenantId, String externalAppId, ExternalSourceType externalSourceType) {
        OrgUnitQueryBean queryBean = new OrgUnitQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setExternalAppId(externalAppId);
        queryBean.setExternalSourceType(externalSourceType);
        return repository.search(queryBean);
    }
    
    /**
     * Inserts in bulk without validate, so code uniqueness is not checked here.
     */
    public void batchInsert(Collection<OrgUnit> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            repository.batchInsert(list);
        }
    }

    /**
     * Writes each unit with its own updateById; no validation or cascading happens.
     */
    public void batchUpdate(Collection<OrgUnit> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            for (OrgUnit orgUnit : list) {
                repository.updateById(orgUnit, orgUnit.getId());
            }
        }
    }

    /**
     * Ids are collected into a set, so duplicate units in the list collapse into one delete id.
     */
    public void batchDelete(List<OrgUnit> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            repository.deleteByIdIn(list.stream().map(Entity::getId).collect(Collectors.toSet()));
        }
    }

    public List<OrgUnit> getByTenantId(long tenantId) {
        OrgUnitQueryBean queryBean = new OrgUnitQueryBean();
        queryBean.setTenantId(tenantId);
        return repository.search(queryBean);
    }

    /**
     * The tenant comes from the current ServiceContext request, not from a parameter.
     */
    public List<OrgUnit> getByCodes(Collection<String> orgUnitCode) {
        if (CollectionUtils.isEmpty(orgUnitCode)) {
            return Collections.emptyList();
        }
        return  repository.findByCodeInAndTenantId(orgUnitCode, ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * A null or empty code returns null without a query. When several rows match, the first
     * returned is used.
     */
    public OrgUnit getByCode(String orgUnitCode, long tenantId) {
        if (StringUtils.isEmpty(orgUnitCode)) {
            return null;
        }
        List<OrgUnit> list = repository.findByCodeAndTenantId(orgUnitCode, tenantId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The result holds the given ids plus all their descendants. A pid already in the set is
     * skipped without a query. Example: with [10,11] where 11 is under 10, processing 10 adds
     * {10,11,12} from the pattern "%|10|%", and 11 is then skipped.
     */
    public Set<Long> listAllChildrenIds(Collection<Long> parentIds) {
        if (parentIds == null || parentIds.isEmpty()) {
            return Collections.emptySet();
        }
        Set<Long> ids = new HashSet<>();
        parentIds.forEach(pid -> {
            if (!ids.contains(pid)) {
                ids.add(pid);
                ids.addAll(repository.listChildrenIds("%|" + pid + "|%"));
            }
        });
        return ids;
    }

    /**
     * Null entity property values are stored as empty strings through defaultString. The code is
     * not touched, so validate is not run.
     */
    public void modifyOrgSyncUnit(OrgUnitSyncEditDto dto) {
        OrgUnit orgUnit = repository.findOne(dto.getId());
        if (null == orgUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, dto.getId());
        }
        orgUnit.setEntityProperty(StringUtils.defaultString(dto.getEntityProperty()));
        orgUnit.setEntityPropertyName(StringUtils.defaultString(dto.getEntityPropertyName()));
        repository.updateById(orgUnit, orgUnit.getId());
    }
}
