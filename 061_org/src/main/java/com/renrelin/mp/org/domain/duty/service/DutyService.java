/*
 * Manages a tenant's duties and the rows that bind each duty to org units, working through three
 * repositories and keeping no mutable state of its own. Creation and modification follow a fixed
 * order: the duty's code is checked for uniqueness within the tenant, then the duty row is
 * written, then its unit bindings are written. Queries go either to the duty table or through the
 * binding table, depending on whether the query names a unit. Paged results are then joined with
 * their bindings and the bound org units to build view objects.
 */
package com.renrelin.mp.org.domain.duty.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutyQueryDto;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;
import com.renrelin.mp.org.domain.duty.entity.Duty;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.duty.repository.DutyRepository;
import com.renrelin.mp.org.domain.duty.repository.OrgUnitDutyRepository;
import com.renrelin.mp.org.domain.duty.repository.query.DutyQueryBean;
import com.renrelin.mp.org.domain.duty.repository.query.OrgUnitDutyQueryBean;
import com.renrelin.mp.org.domain.duty.repository.result.UserDuty;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.repository.OrgUnitRepository;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 岗位业务类
 */
public class DutyService {
    /**
     * Used only to warn when a binding list passed to getDutyUnitInfoMapByDutyIds is empty.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final DutyRepository dutyRepository;
    private final OrgUnitDutyRepository orgUnitDutyRepository;
    private final OrgUnitRepository orgUnitRepository;

    public DutyService(DutyRepository dutyRepository, OrgUnitDutyRepository orgUnitDutyRepository, OrgUnitRepository orgUnitRepository){
        this.dutyRepository = dutyRepository;
        this.orgUnitDutyRepository = orgUnitDutyRepository;
        this.orgUnitRepository = orgUnitRepository;
    }

    /**
     * 校验岗位代码是否存在
     * @param duty duty
     */
    private void validateDuty(Duty duty){
        // A null id means the duty is new, so any row with the same tenant and code is a clash.
        // For an existing duty its own id is excluded, so keeping its current code is not counted
        // as a repeat.
        if(null == duty.getId()){
            if(dutyRepository.countByTenantIdAndCode(duty.getTenantId(), duty.getCode()) > 0){
                throw new BaseI18nException(OrgErrorCode.DUTY_CODE_REPEAT);
            }
        }else{
            if(dutyRepository.countByTenantIdAndCodeAndIdNot(duty.getTenantId(), duty.getCode(),duty.getId()) > 0){
                throw new BaseI18nException(OrgErrorCode.DUTY_CODE_REPEAT);
            }
        }
    }

    /**
     * 创建岗位
     * @param dto dto
     * @return Duty
     */
    public Duty create(Long tenantId, DutyCreateDto dto){
        // Builds the duty from the request DTO. The same validate-save-bind path is shared with
        // the sync variant below.
        Duty duty = new Duty(tenantId, dto);
        validateAndCreate(dto.getUnitList(), duty);
        return duty;
    }

    /**
     * 外部创建岗位
     * @param dto dto
     * @return Duty
     */
    public Duty create(Long tenantId,DutySyncDto dto){
        // Same flow as the DTO variant, but the entity comes from a sync DTO through the static
        // factory.
        Duty duty = Duty.fromDutySyncDto(tenantId, dto);
        validateAndCreate(dto.getUnitList(), duty);
        return duty;
    }

    /**
     * 校验并创建
     * @param unitList unitList
     * @param duty     duty
     */
    private void validateAndCreate(List<UnitSimpleInfoDto> unitList, Duty duty) {
        // Validation runs before save, so a repeated code throws before anything is written.
        // Bindings are built from the saved duty's id and name, so they come last.
        validateDuty(duty);
        dutyRepository.save(duty);
        // A null or empty unit list is allowed and leaves the duty with no unit bindings.
        if(CollectionUtils.isEmpty(unitList)){
            return;
        }
        createOrgUnitDuty(duty,unitList);
    }

    /**
     * 修改岗位
     * @param id  岗位id
     * @param dto dto
     */
    public void modify(Long id, DutyModifyDto dto){
        Duty duty = dutyRepository.findOne(id);
        // A missing id fails with OBJECT_NOT_FOUND carrying that id, before any change is applied.
        if(null == duty){
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        duty.modify(dto);
        baseModify(duty, dto.getUnitList());
    }

    /**
     * 外部修改岗位
     * @param duty    duty
     * @param dto dto
     */
    public void modifyFromExternal(Duty duty,DutyModifyDto dto){
        // The caller supplies an already loaded duty, so no not-found check happens here.
        duty.modify(dto);
        baseModify(duty, dto.getUnitList());
    }

    /**
     * 基础修改操作
     * @param duty    duty
     * @param unitList unitList
     */
    public void baseModify(Duty duty,List<UnitSimpleInfoDto> unitList){
        // Bindings are replaced rather than merged: every existing binding of this duty is
        // deleted, then the given list is inserted. For example, a duty bound to units 1 and 2,
        // modified with units [2, 3], ends bound to exactly 2 and 3. An empty list leaves it
        // unbound.
        dutyRepository.updateById(duty, duty.getId());
        deleteOrgUnitDutyByDuty(Collections.singleton(duty.getId()));
        if(CollectionUtils.isEmpty(unitList)){
            return;
        }
        createOrgUnitDuty(duty,unitList);
    }

    /**
     * 创建组织经办岗位关系
     * @param duty duty
     * @param unitSimpleInfoList unitSimpleInfoList
     */
    private void createOrgUnitDuty(Duty duty, List<UnitSimpleInfoDto> unitSimpleInfoList){
        // Creates one binding per list entry, copying the duty's id and name into it. Entries are
        // not deduplicated, so a unit listed twice yields two rows.
        List<OrgUnitDuty> orgUnitDutyList = unitSimpleInfoList.stream()
                .map(unitDto -> new OrgUnitDuty(duty.getId(),duty.getName(),unitDto))
                .collect(Collectors.toList());
        orgUnitDutyRepository.batchInsert(orgUnitDutyList);
    }

    /**
     * 通过id 获取岗位
     * @param id 岗位id
     * @return Duty
     */
    public Duty getDuty(Long id){
        return dutyRepository.findOne(id);
    }

    /**
     * 组织经办岗位关系集合
     * @param dutyIds dutyIds
     * @return List<OrgUnitDuty>
     */
    public List<OrgUnitDuty> getOrgUnitDutyBindingByDutyIds(List<Long> dutyIds){
        // A null or empty id list returns an empty list without querying the repository.
        if(CollectionUtils.isEmpty(dutyIds)){
            return Collections.emptyList();
        }
        return orgUnitDutyRepository.findByDutyIdIn(dutyIds);
    }

    /**
     * 组织经办岗位关系集合
     * @param unitIds unitIds
     * @return List<OrgUnitDuty>
     */
    public List<OrgUnitDuty> getOrgUnitDutyBindingByUnitIds(List<Long> unitIds){
        // A null or empty id list returns an empty list without querying the repository.
        if(CollectionUtils.isEmpty(unitIds)){
            return Collections.emptyList();
        }
        return orgUnitDutyRepository.findByUnitIdIn(unitIds);
    }

    /**
     * 构建岗位查询bean
     * @param tenantId tenantId
     * @param dto dto
     * @return DutyQueryBean
     */
    private DutyQueryBean buildDutyQueryBean(Long tenantId, DutyQueryDto dto){
        // Code and name are passed as the Like fields. The unit id is not copied, because this
        // bean queries the duty table alone.
        DutyQueryBean queryBean = new DutyQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCodeLike(dto.getCode());
        queryBean.setNameLike(dto.getName());
        queryBean.setStatus(dto.getStatus());
        queryBean.setExternalId(dto.getExternalId());
        queryBean.setExternalSourceType(dto.getExternalSourceType());
        queryBean.setExternalAppId(dto.getExternalAppId());
        queryBean.setIdIn(dto.getIdIn());
        return queryBean;
    }

    /**
     * 构建组织经办关系查询bean
     * @param tenantId tenantId
     * @param dto dto
     * @return OrgUnitDutyQueryBean
     */
    private OrgUnitDutyQueryBean buildOrgUnitDutyQueryBean(Long tenantId, DutyQueryDto dto){
        // Carries the same filters as the duty bean plus the unit id, for queries that go through
        // the binding table.
        OrgUnitDutyQueryBean queryBean = new OrgUnitDutyQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCodeLike(dto.getCode());
        queryBean.setNameLike(dto.getName());
        queryBean.setStatus(dto.getStatus());
        queryBean.setUnitId(dto.getUnitId());
        queryBean.setExternalId(dto.getExternalId());
        queryBean.setExternalSourceType(dto.getExternalSourceType());
        queryBean.setExternalAppId(dto.getExternalAppId());
        queryBean.setIdIn(dto.getIdIn());
        return queryBean;
    }

    /**
     * 查询岗位信息
     * @param tenantId 租户id
     * @param dto dto
     * @return List<Duty>
     */
    public List<Duty> list(Long tenantId, DutyQueryDto dto){
        // With no unit id the duty table is searched directly. Otherwise duties are found through
        // their bindings to that unit. The DTO is also passed as the paging argument.
        if(null == dto.getUnitId()){
            DutyQueryBean queryBean = buildDutyQueryBean(tenantId, dto);
            return dutyRepository.searchPageByQueryBean(queryBean, dto);
        }else {
            OrgUnitDutyQueryBean queryBean = buildOrgUnitDutyQueryBean(tenantId, dto);
            return dutyRepository.searchByOrgUnitDutyQueryBeanPage(queryBean,dto);
        }

    }

    /**
     * 分页查询岗位信息
     * @param tenantId 租户id
     * @param dto dto
     * @return 岗位列表
     */
    public Page<DutyVo> page(Long tenantId, DutyQueryDto dto, Set<Long> hierarchicalOrgIds){
        // A null set means no unit restriction. An empty set means no unit is visible, so an empty
        // page comes back without any query.
        if (hierarchicalOrgIds != null && hierarchicalOrgIds.isEmpty()) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        long count;
        List<Duty> dutyList;
        // 直接查询岗位
        if(null == dto.getUnitId()){
            DutyQueryBean queryBean = buildDutyQueryBean(tenantId, dto);
            if (hierarchicalOrgIds != null) {
                // Narrows the search to duties bound to a visible unit, replacing any idIn copied
                // from the DTO. For example, a DTO idIn of {5, 6} with bound ids [6, 7] searches
                // {6, 7}.
                List<Long> ids = orgUnitDutyRepository.listDutyIdByOrgUnitIdIn(hierarchicalOrgIds);
                if (ids.isEmpty()) {
                    return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
                }
                queryBean.setIdIn(new HashSet<>(ids));
            }
            count = dutyRepository.countByQueryBean(queryBean);
            dutyList = dutyRepository.searchPageByQueryBean(queryBean, dto);
        }else{
            // A requested unit outside the visible set yields an empty page.
            if (hierarchicalOrgIds != null && !hierarchicalOrgIds.contains(dto.getUnitId())) {
                return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
            }
            // 组织经办岗位关系表中查询
            OrgUnitDutyQueryBean queryBean = buildOrgUnitDutyQueryBean(tenantId, dto);
            count = dutyRepository.countByOrgUnitDutyQueryBean(queryBean);
            dutyList = dutyRepository.searchByOrgUnitDutyQueryBeanPage(queryBean,dto);
        }
        // A zero count returns page 0 with no rows, so the bindings lookup is skipped.
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        // Loads bindings only for the duties on this page, so each returned duty lists all of its
        // units, not just the queried one.
        List<OrgUnitDuty> orgUnitDutyList = getOrgUnitDutyBindingByDutyIds(dutyList.stream().map(Duty::getId).collect(Collectors.toList()));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, buildVos(dutyList, orgUnitDutyList));
    }

    /**
     * 批量修改状态
     * @param ids       岗位id集合
     * @param status    状态
     */
    public void batchUpdateStatus(Collection<Long> ids, BasicStatus status){
        // A null or empty id collection returns without calling the repository.
        if(CollectionUtils.isEmpty(ids)){
            return;
        }
        dutyRepository.batchUpdateStatus(ids,status);
    }

    /**
     * 构建岗位VO集合
     * @param dutyList dutyList
     * @param orgUnitDutyList orgUnitDutyList
     * @return List<DutyVo>
     */
    public List<DutyVo> buildVos(List<Duty> dutyList,List<OrgUnitDuty> orgUnitDutyList){
        if(CollectionUtils.isEmpty(dutyList)){
            return Collections.emptyList();
        }
        // A duty with no binding gets null from the map, so toVo receives null rather than an
        // empty list.
        Map<Long, List<UnitSimpleInfoDto>> dutyUnitInfoMap = getDutyUnitInfoMapByDutyIds(orgUnitDutyList);
        return dutyList.stream()
                .map(duty -> duty.toVo(dutyUnitInfoMap.get(duty.getId())))
                .collect(Collectors.toList());
    }

    /**
     * 获取岗位--组织关系Map
     * @param orgUnitDutyList orgUnitDutyList
     * @return Map<Long, List<UnitSimpleInfoDto>>
     */
    private Map<Long, List<UnitSimpleInfoDto>> getDutyUnitInfoMapByDutyIds(List<OrgUnitDuty> orgUnitDutyList){
        if(CollectionUtils.isEmpty(orgUnitDutyList)){
            logger.warn("orgUnitDutyList is empty");
            return Collections.emptyMap();
        }
        // Unit ids are collected into a set so every bound org unit is fetched in one query.
        Set<Long> unitIds = orgUnitDutyList.stream().map(OrgUnitDuty::getUnitId).collect(Collectors.toSet());
        Map<Long, OrgUnit> orgUnitMapById = orgUnitRepository.findByIdIn(unitIds).stream().collect(Collectors.toMap(OrgUnit::getId, Function.identity()));
        Map<Long, List<UnitSimpleInfoDto>> map = new HashMap<>(orgUnitDutyList.size());
        for (OrgUnitDuty orgUnitDuty : orgUnitDutyList) {
            Long dutyId = orgUnitDuty.getDutyId();
            Long unitId = orgUnitDuty.getUnitId();
            // Bindings whose org unit is not returned by the repository are skipped, so such units
            // do not appear in the result.
            if (orgUnitMapById.containsKey(unitId)){
                OrgUnit orgUnit = orgUnitMapById.get(unitId);
                // getOrDefault supplies a new list for the first unit of a duty, and the put
                // stores it. For example, bindings (d1,u1), (d1,u2) give d1 → [u1, u2].
                List<UnitSimpleInfoDto> list = map.getOrDefault(dutyId, new ArrayList<>());
                list.add(new UnitSimpleInfoDto(orgUnitDuty.getUnitId(),orgUnit.getName(),orgUnit.getCode()));
                map.put(dutyId, list);
            }
        }
        return map;
    }

    /**
     * 删除岗位下的组织关系
     * @param dutyIds dutyIds
     */
    public void deleteOrgUnitDutyByDuty(Collection<Long> dutyIds){
        // A null or empty id collection returns without calling the repository.
        if(CollectionUtils.isEmpty(dutyIds)){
            return;
        }
        orgUnitDutyRepository.deleteByDutyIdIn(dutyIds);
    }

    /**
     * 删除组织关系下的所有岗位
     * @param orgUnitIds 组织Id
     * @return 影响的岗位ID集合
     */
    public List<Long> deleteOrgUnitDutyByOrgUnit(Collection<Long> orgUnitIds){
        // A null or empty id collection returns an empty list without querying.
        if(CollectionUtils.isEmpty(orgUnitIds)){
            return Collections.emptyList();
        }
        // 查询
        List<OrgUnitDuty> orgUnitDutyList = orgUnitDutyRepository.findByUnitIdIn(orgUnitIds);
        // Bindings are removed by their own ids, using the rows just read.
        if(!CollectionUtils.isEmpty(orgUnitDutyList)){
            // 删除
            orgUnitDutyRepository.deleteByIdIn(orgUnitDutyList.stream().map(OrgUnitDuty::getId).collect(Collectors.toList()));
        }
        // Returns the duty id of each removed binding, so a duty bound to two of the given units
        // appears twice. With no bindings the list is empty.
        return orgUnitDutyList.stream().map(OrgUnitDuty::getDutyId).collect(Collectors.toList());
    }


    /**
     * 删除岗位
     * @param dutyIds 岗位id集合
     */
    public void delete(Collection<Long> dutyIds){
        if(CollectionUtils.isEmpty(dutyIds)){
            return;
        }
        // Deletes duty rows only. Their bindings are removed separately through
        // deleteOrgUnitDutyByDuty.
        dutyRepository.deleteByIdIn(dutyIds);
    }

    /**
     * 通过部门id集合查询岗位信息
     * @param unitIds 部门id集合
     * @return 岗位简单信息集合
     */
    public List<DutySimpleVo> listByUnitIds(Collection<Long> unitIds){
        if(CollectionUtils.isEmpty(unitIds)){
            return Collections.emptyList();
        }
        // Repository rows are mapped to simple view objects one by one.
        return dutyRepository.listByUnitIds(unitIds).stream().map(Duty::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * 通过岗位id集合查询岗位信息
     * @param ids 岗位id集合
     * @return 岗位简单信息集合
     */
    public List<DutySimpleVo> listByDutyIds(Collection<Long> ids){
        // A null or empty id collection returns an empty list without querying.
        if(CollectionUtils.isEmpty(ids)){
            return Collections.emptyList();
        }
        return dutyRepository.findByIdIn(ids).stream().map(Duty::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * 根据用户Id和tenantId查询用户启用状态的岗位
     * @param userId   用户id
     * @param tenantId tenantId
     * @return List<DutySimpleVo>
     */
    public List<DutySimpleVo> listEnabledDutyByUserId(Long userId,Long tenantId){
        // A null user id returns an empty list without querying.
        if(null == userId){
            return Collections.emptyList();
        }
        return dutyRepository.listEnabledDutyByUserId(userId,tenantId).stream().map(Duty::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * 用户的岗位集合
     * @param userId 用户id
     * @return 岗位简单VO集合
     */
    public List<DutySimpleVo> listEnabledDutyByUserId(Long userId){
        // A null user id returns an empty list without querying.
        if(null == userId){
            return Collections.emptyList();
        }
        // Unlike the two-argument variant, this one passes no tenant to the repository.
        return dutyRepository.listEnabledDutyOnlyByUserId(userId).stream().map(Duty::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * 用户的岗位集合
     * @param dto dto
     * @return 用户id -> 启用岗位id集合
     */
    public Map<Long,Set<Long>> listEnabledUserDutyIds(UserDutyIdsListDto dto){
        // Groups (user, duty) rows by user into sets of duty ids. For example, rows (u1,d1),
        // (u1,d2), (u2,d1) give {u1: {d1, d2}, u2: {d1}}. Users with no returned rows are absent
        // from the map.
        return dutyRepository.listEnabledDutyIdsByUserId(dto.getUserIds(),dto.getTenantId()).stream()
                .collect(Collectors.groupingBy(UserDuty::getUserId,
                        Collectors.mapping(UserDuty::getDutyId, Collectors.toSet())));
    }

    /**
     * 查询存在启用岗位的用户id
     * @param ids 用户id集合
     * @return List<Long>
     */
    public List<Long> listUserIdInEnabledDuties(Collection<Long> ids){
        // Passed straight to the repository, with no empty-collection guard.
        return dutyRepository.listUserIdInEnabledDuties(ids);
    }

    /**
     * 查询员工的启用岗位
     * @param employeeIds 员工id集合
     * @return List<Long>
     */
    public List<Long> listEnabledDutyByEmployeeIds(Collection<Long> employeeIds){
        // Passed straight to the repository, with no empty-collection guard.
        return dutyRepository.listEnabledDutyByEmployeeIds(employeeIds);
    }

    /**
     * 获取外部岗位信息
     * @param tenantId 租户id
     * @param externalAppId 外部应用id
     * @param externalSourceType 外部应用类型
     * @return List<Duty>
     */
    public List<Duty> getExternalDutyList(Long tenantId,String externalAppId,ExternalSourceType externalSourceType){
        // Only tenant, external app id and source type are set, so the search is unpaged and
        // limited to those three fields.
        DutyQueryBean queryBean = new DutyQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setExternalAppId(externalAppId);
        queryBean.setExternalSourceType(externalSourceType);
        return dutyRepository.searchByQueryBean(queryBean);
    }

    /**
     * 根据租户id查岗位
     * @param tenantId 租户id
     * @return List<Duty>
     */
    public List<Duty> getByTenantId(long tenantId){
        // Only the tenant is set, so every duty of that tenant is returned unpaged.
        DutyQueryBean queryBean = new DutyQueryBean();
        queryBean.setTenantId(tenantId);
        return dutyRepository.searchByQueryBean(queryBean);
    }

    /**
     * 通过岗位编码集合查询岗位
     * @param dutyCode 岗位编码集合
     * @return List<Duty>
     */
    public List<Duty> getByCodes(Collection<String> dutyCode){
        // A null or empty code collection returns an empty list without querying.
        if (CollectionUtils.isEmpty(dutyCode)){
            return Collections.emptyList();
        }
       // The tenant comes from the current request's service context, not from a parameter.
       return dutyRepository.findByCodeInAndTenantId(dutyCode, ServiceContext.getContext().getRequestTenantId());
    }
}
