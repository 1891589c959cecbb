package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.flow.api.project.enums.AssigneeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于和组织架构模块对接的辅助服务
 *
 */
public interface UserHelperService {

    String getUserName(long userId);

    Map<Long, String> getUserNameMap(Set<Long> userIds);

    List<Long> findByTypeAndIds(AssigneeType targetType, Collection<Long> targetIds);

    boolean checkUserHasRole(Long userId, String roleCode);

    boolean checkUserInOrgUnit(Long userId, String orgUnitCode);

    /**
     * 获取指定用户的上级部门负责人的用户ID<br/>
     * 若当前用户为部门负责人，则返回当前用户<br/>
     * 若当前用户没有主岗，留有兼岗，则返回第一个兼岗的部门负责人<br/>
     * 若当前用户没有主岗，则返回null
     * @param userId 用户ID
     * @return 该用户的上级部门负责人的用户ID
     */
    Long getLeaderUserId(Long userId);

    /**
     * Returns the chain of leaders above the user, nearest first. The user appears only if some
     * lookup returns the user as a leader. The list is empty when the user has no leader. Example:
     * if A's leader is B, B's is C and C's is C itself, the result for A is [B, C].
     */
    default List<Long> getAllLeaderUserId(Long userId) {
        List<Long> userIds = new ArrayList<>();
        // 逐级向上查找负责人，遇到已出现的负责人时停止，避免死循环
        Long leaderUserId = getLeaderUserId(userId);
        // A leader for whom getLeaderUserId returns itself, as the doc above describes for a
        // department head, is added once and then ends the walk.
        while (leaderUserId != null && !userIds.contains(leaderUserId)) {
            userIds.add(leaderUserId);
            leaderUserId = getLeaderUserId(leaderUserId);
        }
        return userIds;
    }

    /**
     * 获取指定用户的主岗的组织架构ID
     * <p>
     *     若用户不存在主岗，则返回null
     * </p>
     * @param userId 用户ID
     * @return 指定用户的主岗的组织架构ID
     */
    Long getUserMainOrgUnitId(Long userId);

    /**
     * 获取指定组织架构ID的上级组织架构的ID<br/>
     * 若该组织架构本身就是顶级组织架构，则返回null
     * @param orgUnitId 组织架构ID
     * @return 指定组织架构ID的上级组织架构的ID
     */
    Long getParentOrgUnitId(Long orgUnitId);

    /**
     * 获取指定组织架构ID且持有指定角色编码的用户ID列表
     * <p>
     *     无匹配项时，返回空列表
     * </p>
     * @param orgUnitId 组织架构ID
     * @param roleCode 角色编码
     * @return 指定组织架构ID且持有指定角色编码的用户ID列表
     */
    List<Long> findUserIdsByOrgUnitIdAndRoleCode(Long orgUnitId, String roleCode);

    /**
     * 获取指定组织架构编码且持有指定角色编码的用户ID列表
     * <p>
     *     无匹配项或组织架构或角色不存在时，返回空列表
     * </p>
     * @param orgUnitCode 组织架构编码
     * @param roleCode 角色编码
     * @return 指定组织架构编码且持有指定角色编码的用户ID列表
     */
    List<Long> findUserIdsByOrgUnitCodeAndRoleCode(String orgUnitCode, String roleCode);

    /**
     * 检查指定组织架构是否是另一个组织架构的下级组织
     * @param orgUnitId 某个组织架构的ID
     * @param parentOrgUnitCode 尝试作为上级组织的组织编码
     * @return 若 orgUnitId 对应的组织架构是 parentOrgUnitCode 组织架构的下级组织，则返回true
     */
    boolean checkOrgUnitIsSubUnit(Long orgUnitId, String parentOrgUnitCode);

    /**
     * 查询用户邮箱Map，默认返回空Map
     * @param userIds 用户ID集合
     * @return Map<用户ID，用户邮箱>
     */
    default Map<Long, String> getUserEmailMap(Set<Long> userIds){
        // Implementations without email lookup inherit this, so callers must cope with users that
        // have no email entry.
        return Collections.emptyMap();
    }

    List<Long> findUserIdsByRoleCodes(Collection<String> roleCodes);

    /**
     * 根据业务条线找到用户ID列表
     * @param businessLine 业务条线
     * @param provinceId 省份ID
     * @param cityId 城市ID
     * @param countyId 区县ID
     * @return 用户ID列表
     */
    List<Long> findUserIdsByBusinessLine(String businessLine, Long provinceId, Integer cityId, Long countyId);

    /**
     * 查询用户登录名Map
     * @param userIds 用户ID列表
     * @return {用户ID, 用户登录名}
     */
    Map<Long, String> getUserLoginNameMap(Collection<Long> userIds);

    /**
     * 查询角色编码Map
     * @param roleIds 角色ID列表
     * @return {角色ID, 角色编码}
     */
    Map<Long, String> getRoleCodeMap(Collection<Long> roleIds);

    /**
     * 查询组织架构编码Map
     * @param orgUnitIds 组织架构ID列表
     * @return {组织架构ID, 组织架构编码}
     */
    Map<Long, String> getOrgUnitCodeMap(Collection<Long> orgUnitIds);

    /**
     * 查询职责编码Map
     * @param dutyIds 职责ID列表
     * @return {职责ID, 职责编码}
     */
    Map<Long, String> getDutyCodeMap(Collection<Long> dutyIds);


    /**
     * 查询用户登录名ID Map
     * @param userLoginNames 用户登录名列表
     * @return {用户登录名, 用户ID}
     */
    Map<String, Long> getUserLoginNameIdMap(Collection<String> userLoginNames);

    /**
     * 查询角色编码ID Map
     * @param roleCodes 角色编码列表
     * @return {角色编码, 角色ID}
     */
    Map<String, Long> getRoleCodeIdMap(Collection<String> roleCodes);

    /**
     * 查询组织架构编码ID Map
     * @param orgUnitCodes 组织架构编码列表
     * @return {组织架构编码, 组织架构ID}
     */
    Map<String, Long> getOrgUnitCodeIdMap(Collection<String> orgUnitCodes);

    /**
     * 查询职责编码ID Map
     * @param dutyCodes 职责编码列表
     * @return {职责编码, 职责ID}
     */
    Map<String, Long> getDutyCodeIdMap(Collection<String> dutyCodes);
}
