package com.renrelin.mp.org.api.organization;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitExportDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitQueryDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncEditDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitUserQueryDto;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.api.organization.vo.UserOrgUnitVo;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组织单元 API
 */
public interface OrgUnitApi {

    /**
     * 根据轻量级dto 进行业务单元的创建
     *
     * @param orgUnitCreateDto 创建dto
     * @return 业务单元Id
     */
    Long createBusinessUnit(Long userId,@Valid OrgBusinessUnitCreateDto orgUnitCreateDto);

    /**
     * 根据单元类型id 获取单元树
     *
     * @param id 虚拟单元类型id
     * @return 单元树
     */
    List<UnitTree> getBusinessTrees(Long id);

    /**
     * 查询所有的组织单元树数据
     *
     * @param rootId root id
     * @return unit tree list
     */
    List<UnitTree> getExternalTrees(Long rootId);

    OrgUnitVo get(Long id);


    /**
     * Both paging queries take the acting user's id alongside the filter dto. This one is the
     * business-unit variant.
     */
    Page<OrgUnitVo> pageOrgBusinessUnit(Long userId, OrgUnitQueryDto dto);

    Page<OrgUnitVo> pageOrgUnit(Long userId, OrgUnitQueryDto dto);

    /**
     * This overload also takes a root unit id, unlike the one-argument version below.
     */
    List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long id, Long rootId);

    /**
     * 通过根据用户ID来查询
     *
     * @param id user id
     * @return org unit simple vo list
     */
    List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long id);


    /**
     * 根据ids 查询单元信息
     *
     * @param unitIds unit id list
     * @return org unit vo list
     */
    List<OrgUnitVo> listVoByUnitIds(Collection<Long> unitIds);

    /**
     * 启用组织
     *
     * @param ids org unit id list
     */
    void enableUnit(Collection<Long> ids);

    /**
     * 禁用组织
     *
     * @param ids org unit id list
     */
    void disableUnit(Collection<Long> ids);

    /**
     * 修改业务单元信息
     *
     * @param modifyDto 单元修改信息
     */
    void modifyOrgBusinessUnit(Long userId,@Valid OrgBusinessUnitModifyDto modifyDto);

    /**
     * 修改根单元信息
     *
     */
    void modifyOrgRootUnit(Long userId,@Valid OrgRootUnitModifyDto modifyDto);

    /**
     * 批量删除 组织
     *
     * @param ids org unit id list
     */
    void batchDelete(Collection<Long> ids);


    /**
     * 删除根组织
     *
     * @param rootId org unit root id
     */
    void deleteRoot(long rootId);


    /**
     * 更新排序序号
     *
     * @param ids unit id list
     */
    void batchModifyOrderNums(Collection<Long> ids);

    /**
     * 查询 组织ID
     *
     * @param listDto org unit dto
     * @return map 返回k,v
     */
    Map<Long, Set<Long>> listEnabledUserOrgUnitIds(UserOrgUnitIdsListDto listDto);

    /**
     * 查询当前用户所在组织ID
     *
     * @return long list
     */
    List<Long> currentUserOrgUnit();


    /**
     * 通过组织的Id 来进行查询用户的list
     *
     * @param ids org unit ids
     * @return long list
     */
    List<Long> listUserIdInEnabledOrgUnits(Collection<Long> ids);

    /**
     * 获取指定组织内在职的用户ID;
     *
     * @param ids org unit ids
     * @return userId List
     */
    List<Long> listEnabledUserIdInEnabledOrgUnits(Collection<Long> ids);


    /**
     * 获取当前用户组织及父组织
     *
     * @return 组织ID
     */
    List<Long> currentUserOrgUnitAndParent();


    /**
     * 通过员工ID获取在用的组织ID
     *
     * @param ids employeeId list
     * @return org unit id list
     */
    List<Long> listEnabledOrgUnitByEmployeeIds(Collection<Long> ids);


    /**
     * 根据 根节点信息批量的创建子单元
     *
     * @param parentId 父单元下可以不进行创建直接设置就行了
     * @param roots    根单元创建信息
     */
    void batchCreateRootUnit(Long parentId, List<OrgRootUnitCreateDto> roots);


    /**
     * The result is a Set, so a child reached from several of the given units appears only once.
     */
    Set<Long> listAllChildrenIds(List<Long> unitIds);


    /**
     * Matches the unit by code rather than id. userId is a primitive here, so null cannot be
     * passed.
     */
    boolean checkUserInOrgUnit(long userId, String code);


    List<OrgUnitSimpleVo> listByCodes(Collection<String> codes);

    /**
     * The result is a boxed Long. Check it before unboxing.
     */
    Long getUserMainOrgUnitId(Long userId);

    Long getParentOrgUnitId(Long id);

    /**
     * Takes the unit by id but the candidate parent by code.
     */
    boolean checkOrgUnitIsSubUnit(Long id, String parentCode);

    /**
     * These are code-based counterparts of currentUserOrgUnit and currentUserOrgUnitAndParent,
     * which return ids.
     */
    List<String> currentUserOrgUnitCode();

    List<String> currentUserOrgUnitAndParentCode();


    /**
     * Returns the current user's units plus their children as ids.
     * currentUserOrgUnitAndChildrenCode returns the same set as codes.
     */
    List<Long> currentUserOrgUnitAndChildren();

    List<String> currentUserOrgUnitAndChildrenCode();


    void modifyOrgSyncUnit(OrgUnitSyncEditDto orgUnitSyncEditDto);

    List<OrgUnitExportDto> queryExportData();

    /**
     * 合并组织
     *
     * @param sourceIds 被合并的组织id
     * @param targetId  目标组织id
     */
    void mergeOrganization(List<Long> sourceIds, Long targetId);

    /**
     * Takes both units and user ids in a single dto, with one UserOrgUnitVo per result entry.
     */
    List<UserOrgUnitVo> listEnabledUserIdsInOrgUnitsAndUserIds(OrgUnitUserQueryDto queryDto);
}
