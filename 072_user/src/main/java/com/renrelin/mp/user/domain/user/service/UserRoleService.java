/*
 * Keeps each user's stored role grants in line with role membership, where a member is a user, a
 * duty or an org unit. Members are expanded to user ids through DutyApi and OrgUnitApi and grouped
 * per role into UserRole rows, with each row's effective time built from all member rows of that
 * role. The desired rows are filtered to enabled roles and compared with the stored rows. On any
 * difference, the stored rows are copied to history and deleted, and the new rows are inserted
 * under a version one higher. A user with no stored rows gets the new rows directly at version "1"
 * and no history is written. The remaining methods are repository reads and queries, some of which
 * keep only effective rows in memory.
 */
package com.renrelin.mp.user.domain.user.service;

import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.repository.RoleMemberRepository;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.user.entity.EnabledUserRole;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.entity.UserRoleHistory;
import com.renrelin.mp.user.domain.user.entity.UserRoleWithRoleInfo;
import com.renrelin.mp.user.domain.user.repository.UserRoleRepository;
import com.renrelin.mp.user.domain.user.repository.query.RoleUserQueryBean;
import com.renrelin.mp.user.infra.constant.UserConstant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no mutable state beyond the collaborators injected in the constructor; every
 * reconciliation reads the stored rows first and then deletes and inserts through the
 * repositories.
 */
public class UserRoleService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final UserRoleHistoryService userRoleHistoryService;
    private final DutyApi dutyApi;
    private final OrgUnitApi orgUnitApi;
    private final UserRoleRepository userRoleRepository;
    private final RoleMemberRepository roleMemberRepository;
    private final RoleService roleService;
    /**
     * Resolved once at class load by reading the name attribute of the Table annotation on
     * UserRole with Hutool's AnnotationUtil; the cast requires that attribute to be a String.
     */
    private static final String USER_ROLE_ENTITY_CODE = (String) AnnotationUtil.getAnnotationValue(UserRole.class,
            Table.class, "name");
    private static final String FIELD_VERSION = "version";

    public UserRoleService(UserRoleRepository userRoleRepository, UserRoleHistoryService userRoleHistoryService,
                           DutyApi dutyApi, OrgUnitApi orgUnitApi, RoleMemberRepository roleMemberRepository, RoleService roleService) {
        this.userRoleRepository = userRoleRepository;
        this.userRoleHistoryService = userRoleHistoryService;
        this.dutyApi = dutyApi;
        this.orgUnitApi = orgUnitApi;
        this.roleMemberRepository = roleMemberRepository;
        this.roleService = roleService;
    }

    public void create(UserRole userRole) {
        userRoleRepository.save(userRole);
    }

    /**
     * A null or empty list returns without touching the repository, so callers can pass filtered
     * results that came out empty.
     */
    public void createBatch(List<UserRole> userRoles) {
        if (CollectionUtils.isEmpty(userRoles)) {
            return;
        }
        userRoleRepository.batchInsert(userRoles);
    }

    /**
     * A null or empty id collection returns an immutable empty list without querying, which avoids
     * an IN clause with no values; callers must not add to the result.
     */
    public List<UserRole> getByUserIds(Collection<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Collections.emptyList();
        }
        return userRoleRepository.findByUserIdIn(userIds);
    }

    /**
     * Same empty guard as getByUserIds, but rows whose tenant id equals
     * UserConstant.EMPTY_ID_VALUE are excluded by the repository query.
     */
    public List<UserRole> getByUserIdsIgnoreTenant(Collection<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Collections.emptyList();
        }
        return userRoleRepository.findByUserIdInAndTenantIdNot(userIds, UserConstant.EMPTY_ID_VALUE);
    }

    public List<UserRole> getByUserIdAndTenantId(Long userId, Long tenantId) {
        return userRoleRepository.findByUserIdAndTenantId(userId, tenantId);
    }

    /**
     * Issues one update per row, keyed by that row's own id; an empty list does nothing, and a
     * null list throws NullPointerException.
     */
    public void updateBatch(List<UserRole> updateUserRoles) {
        updateUserRoles.forEach(each -> userRoleRepository.updateById(each, each.getId()));
    }

    public List<UserRole> getByRoleId(Long roleId) {
        return userRoleRepository.findByRoleId(roleId);
    }

    public void removeByUserIds(Collection<Long> userIds) {
        userRoleRepository.deleteByUserIdIn(userIds);
    }

    /**
     * Loads every row and deletes by the collected ids, so when the table is empty no delete is
     * issued.
     */
    public void removeAll() {
        List<UserRole> all = userRoleRepository.findAll();
        if (CollectionUtils.isNotEmpty(all)) {
            userRoleRepository.deleteByIdIn(all.stream().map(UserRole::getId).collect(Collectors.toSet()));
        }
    }

    /**
     * Replace mode for many users: members are expanded into a desired role list per user, stored
     * rows for all those users are read in one query, and each user is reconciled by
     * addAllUserRole, which can drop stored roles that are missing from the desired list.
     */
    public void addAllUserRoleByRoleMembers(List<RoleMember> roleMembers, UserRoleUpdateType userRoleUpdateType) {
        Map<Long, List<UserRole>> userId2UserRoles = userRolesByRoleMember(roleMembers);
        if (MapUtils.isNotEmpty(userId2UserRoles)) {
            List<UserRole> oldUserRoles = getByUserIds(userId2UserRoles.keySet());
            Map<Long, List<UserRole>> user2RolesMap = oldUserRoles.stream().collect(
                    Collectors.groupingBy(UserRole::getUserId));
            // A user with no stored rows gets null from user2RolesMap, and addAllUserRole treats
            // that as "no stored roles" and initialises the user directly.
            userId2UserRoles.forEach(
                    (userId, roleIds) -> addAllUserRole(userId, user2RolesMap.get(userId),
                            userId2UserRoles.get(userId), userRoleUpdateType));
        }
    }

    /**
     * 角色成员相关（岗位，组织，用户）发生变动时，更新用户角色关系
     *
     * @param roleMembers 角色成员关系
     */
    public void addUserRoleByRoleMembers(List<RoleMember> roleMembers) {
        // Merge mode: the per-user lists go through addUserRoles, which only adds roles or
        // replaces effective times and keeps every stored role.
        Map<Long, List<UserRole>> userId2UserRoles = userRolesByRoleMember(roleMembers);
        addUserRoles(userId2UserRoles);
    }

    /**
     * 岗位，组织新增用户时，更新用户角色关系
     *
     * @param userId         用户id
     * @param memberEntityIds 岗位id（组织Id）
     */
    public void addUserRoleByMemberEntityIds(Long userId, List<Long> memberEntityIds) {
        //岗位，组织新增用户时，更新用户角色关系
        List<RoleMember> roleMembers = roleMemberRepository.findByMemberEntityIdIn(memberEntityIds);
        // Member rows are matched by entity id alone, whatever their member type. Each role's rows
        // collapse into one UserRole, so if duty 5 and org unit 7 both grant role 9, the user gets
        // a single role-9 row whose time comes from both member rows.
        Map<Long, List<RoleMember>> roleMemberMap = roleMembers.stream()
                .collect(Collectors.groupingBy(RoleMember::getRoleId));
        //用户角色关系
        List<UserRole> userRoles = roleMemberMap.keySet().stream()
                .map(roleId -> mergeToUserRole(userId, roleId, roleMemberMap.get(roleId)))
                .collect(Collectors.toList());
        // Wrapping the single user in a map lets the batch addUserRoles path handle this case too.
        Map<Long, List<UserRole>> userId2UserRoles = MapUtil.newHashMap(1);
        userId2UserRoles.put(userId, userRoles);
        addUserRoles(userId2UserRoles);
    }

    /**
     * Replace mode for callers that already hold the desired rows: the stored rows are fetched in
     * one query and grouped by user, then each user goes through resetUserRole.
     */
    public void resetUserRoles(Map<Long, List<UserRole>> userId2UserRoles) {
        if (MapUtils.isNotEmpty(userId2UserRoles)) {
            //用户和角色关系
            List<UserRole> oldUserRoles = getByUserIds(userId2UserRoles.keySet());
            //用户和角色关系
            Map<Long, List<UserRole>> user2RolesMap = oldUserRoles.stream().collect(
                    Collectors.groupingBy(UserRole::getUserId));
            userId2UserRoles.forEach(
                    (userId, roleIds) -> resetUserRole(userId, user2RolesMap.get(userId),
                            userId2UserRoles.get(userId))
            );
        }
    }


    /**
     * There are three cases. If both lists are empty, nothing happens. If there are no stored
     * rows, the new rows are inserted at version "1". Otherwise createVersion compares the two
     * lists, and with an empty new list every stored row moves to history and is deleted, because
     * isModify reports a change when either side is empty.
     */
    public void resetUserRole(Long userId, List<UserRole> oldUserRoles, List<UserRole> newUserRoles) {
        if (CollectionUtils.isEmpty(oldUserRoles) && CollectionUtils.isEmpty(newUserRoles)) {
            return;
        }
        if (CollectionUtils.isEmpty(oldUserRoles) && !CollectionUtils.isEmpty(newUserRoles)) {
            initUserRole(userId, newUserRoles);
            return;
        }
        //更新版本号
        createVersion(userId, oldUserRoles, newUserRoles);
    }

    /**
     * Old and new role ids are fetched together so roleMap can rebuild rows. New rows whose role
     * is missing or not ENABLED are dropped before the comparison. A stored grant of a role that
     * has since been disabled therefore counts as removed and triggers a new version.
     */
    private void createVersion(Long userId, List<UserRole> oldUserRoles, List<UserRole> newUserRoles) {
        List<Long> oldRoleIds = oldUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toList());
        Set<Long> newRoleId = newUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
        newRoleId.addAll(oldRoleIds);
        List<Role> roles = roleService.batchGetRole(newRoleId);
        //不能得到禁用的，及可用的
        Map<Long, Role> roleMap = roles.stream().filter(role -> RoleStatus.ENABLED.equals(role.getStatus()))
                .collect(Collectors.toMap(Role::getId, i -> i));
        newUserRoles = newUserRoles.stream().filter(newUserRole -> roleMap.get(newUserRole.getRoleId()) != null)
                .collect(Collectors.toList());
        if (isModify(oldUserRoles, newUserRoles)) {
            updateUserRoleVersion(userId, oldUserRoles, newUserRoles, roleMap);
        }
    }

    /**
     * Reports a change when either side is empty, when the role-id sets differ, or when a role on
     * both sides has different sets of start strings or of end strings. Starts and ends are
     * compared as separate sets, so range order, duplicate ranges and how starts pair with ends do
     * not matter. A null or empty time list on either side counts that role as unchanged. Example:
     * old ranges [a,b] and new [a,c] give end sets {b} and {c}, so the result is true.
     */
    private boolean isModify(List<UserRole> oldUserRoles, List<UserRole> newUserRoles) {
        if (oldUserRoles.isEmpty() || newUserRoles.isEmpty()) {
            return true;
        } else {
            Set<Long> oldRoleIds = oldUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
            Set<Long> newRoleIds = newUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
            boolean isDelete = oldRoleIds.stream().anyMatch(oldRoleId -> !newRoleIds.contains(oldRoleId));
            boolean isAdd = newRoleIds.stream().anyMatch(newRoleId -> !oldRoleIds.contains(newRoleId));
            if (isDelete || isAdd) {
                return true;
            } else {
                Map<Long, UserRole> oldRoleMap = oldUserRoles.stream()
                        .collect(Collectors.toMap(UserRole::getRoleId, i -> i));
                Map<Long, UserRole> newRoleMap = newUserRoles.stream()
                        .collect(Collectors.toMap(UserRole::getRoleId, i -> i));
                for (Long oldRoleId : oldRoleIds) {
                    List<List<String>> effectiveTimeOld = oldRoleMap.get(oldRoleId).getEffectiveTime();
                    List<List<String>> effectiveTimeNew = newRoleMap.get(oldRoleId).getEffectiveTime();
                    if (effectiveTimeOld == null || effectiveTimeOld.isEmpty() || effectiveTimeNew == null
                            || effectiveTimeNew.isEmpty()) {
                        continue;
                    }
                    // Each range must have a start at index 0 and an end at index 1; a shorter
                    // range makes get throw IndexOutOfBoundsException.
                    Set<String> oldStartTimes = effectiveTimeOld.stream().map(regin -> regin.get(0))
                            .collect(Collectors.toSet());
                    Set<String> oldEndTimes = effectiveTimeOld.stream().map(regin -> regin.get(1))
                            .collect(Collectors.toSet());
                    Set<String> newStartTimes = effectiveTimeNew.stream().map(regin -> regin.get(0))
                            .collect(Collectors.toSet());
                    Set<String> newEndTimes = effectiveTimeNew.stream().map(regin -> regin.get(1))
                            .collect(Collectors.toSet());
                    if (oldStartTimes.stream().anyMatch(oldStartTime -> !newStartTimes.contains(oldStartTime)) || newStartTimes.stream().anyMatch(newStartTime -> !oldStartTimes.contains(newStartTime))) {
                        return true;
                    }
                    if (oldEndTimes.stream().anyMatch(oldEndTime -> !newEndTimes.contains(oldEndTime)) || newEndTimes.stream().anyMatch(endStartTime -> !oldEndTimes.contains(endStartTime))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Reads the version from the first stored row only and relies on all of a user's rows sharing
     * one version, which is how updateUserRoleVersion writes them. No rows or a blank version
     * gives "1", and "3" gives "4". A version that is not a decimal integer makes Integer.parseInt
     * throw NumberFormatException.
     */
    private static String getNewVersion(List<UserRole> oldUserRoles) {
        String oldVersion = CollectionUtils.isEmpty(oldUserRoles) ? "" : oldUserRoles.get(0).getVersion();
        if (StringUtils.isBlank(oldVersion)) {
            return "1";
        }
        return String.valueOf(Integer.parseInt(oldVersion) + 1);
    }

    /**
     * Merge mode for many users: one query loads the stored rows, and each user's list then goes
     * to the three-argument addUserRole.
     */
    public void addUserRoles(Map<Long, List<UserRole>> userId2UserRoles) {
        if (MapUtils.isNotEmpty(userId2UserRoles)) {
            List<UserRole> oldUserRoles = getByUserIds(userId2UserRoles.keySet());
            Map<Long, List<UserRole>> user2RolesMap = oldUserRoles.stream().collect(
                    Collectors.groupingBy(UserRole::getUserId));
            userId2UserRoles.forEach(
                    (userId, roleIds) -> addUserRole(userId, user2RolesMap.get(userId), userId2UserRoles.get(userId))
            );
        }
    }

    /**
     * Saves a single row directly, setting version "1" only when the version is blank; there is no
     * enabled-role check and no history entry.
     */
    public void addUserRole(UserRole userRole) {
        if (StringUtils.isBlank(userRole.getVersion())) {
            userRole.setVersion("1");
        }
        userRoleRepository.save(userRole);
    }

    /**
     * Used in replace mode. The requested rows are first reduced to one per role id. For
     * FULL_USER, roles the user reaches through enabled duties and org units are appended so a
     * full rewrite does not drop them. The rows are then filtered to enabled roles, and a new
     * version is written only if isModify finds a difference.
     */
    public void addAllUserRole(Long userId, List<UserRole> oldUserRoles, List<UserRole> newUserRoles, UserRoleUpdateType userRoleUpdateType) {
        //判断用户是否无角色
        if (CollectionUtils.isEmpty(oldUserRoles) && !CollectionUtils.isEmpty(newUserRoles)) {
            initUserRole(userId, newUserRoles);
            return;
        }
        /**
         *由于下文会基于newUserRoles != oldUserRoles进行生成版本号，所以需要对newUserRoles进行处理。防止用户在同一角色下有多条生效时间，从而导致数据重复。
         */
        newUserRoles = newUserRoles.stream().collect(Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(UserRole::getRoleId))), ArrayList::new));

        //基于全量用户，当角色成员用户没有被删除，用户没有被其他方式添加

        if (UserRoleUpdateType.FULL_USER.equals(userRoleUpdateType)) {
            // Example: requested roles {1,2} and duty-derived roles {2,5} give {1,2,5}. For role 2
            // the requested row wins, because duty rows are added only for roles not already
            // requested.
            List<UserRole> rolesFromOrgUnitAndDuty = getUserWithUserRoleFromOrgUnitAndDuty(userId);
            Set<Long> newRoleIds = newUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
            //处理由于其他方式而添加的角色关系
            List<UserRole> userRoleFromOrgUnitAndDuty = rolesFromOrgUnitAndDuty.stream()
                    .filter(each -> !newRoleIds.contains(each.getRoleId())).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(userRoleFromOrgUnitAndDuty)) {
                newUserRoles.addAll(userRoleFromOrgUnitAndDuty);
            }
        }
        Set<Long> oldRoleIds = oldUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
        Set<Long> newRoleIds = newUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet());
        Set<Long> allRoleIds = Stream.concat(oldRoleIds.stream(), newRoleIds.stream()).collect(Collectors.toSet());

        // The empty check avoids calling batchGetRole with no ids. roleMap is then empty, so every
        // new row is filtered out.
        List<Role> roles = CollectionUtils.isEmpty(allRoleIds) ? Collections.emptyList() : roleService.batchGetRole(allRoleIds);
        //不能得到禁用的，及可用的
        Map<Long, Role> roleMap = roles.stream().filter(role -> RoleStatus.ENABLED.equals(role.getStatus()))
                .collect(Collectors.toMap(Role::getId, i -> i));
        newUserRoles = newUserRoles.stream().filter(newUserRole -> roleMap.get(newUserRole.getRoleId()) != null)
                .collect(Collectors.toList());

        if (isModify(oldUserRoles, newUserRoles)) {
            updateUserRoleVersion(userId, oldUserRoles, newUserRoles, roleMap);
        }
    }

    /**
     * Nothing is stored yet, so no history is written. Each row is rebuilt from its enabled Role
     * by UserRole.build at version "1", and rows whose role is missing or disabled are dropped. If
     * all rows are dropped, createBatch does nothing.
     */
    private void initUserRole(Long userId, List<UserRole> newUserRoles) {
        List<Role> roles = roleService.batchGetRole(
                newUserRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet()));
        //不能得到禁用的，及可用的
        Map<Long, Role> roleMap = roles.stream().filter(role -> RoleStatus.ENABLED.equals(role.getStatus()))
                .collect(Collectors.toMap(Role::getId, i -> i));
        createBatch(
                newUserRoles.stream().filter(newUserRole -> roleMap.get(newUserRole.getRoleId()) != null)
                        .map(newUserRole -> UserRole.build(roleMap.get(newUserRole.getRoleId()), userId, "1",
                                newUserRole.getEffectiveTime()))
                        .collect(Collectors.toList())
        );
    }

    /**
     * Merge mode. The stored rows are appended to the caller's list, which must be mutable because
     * it is changed in place. The merge function then keeps the first row per role, so a requested
     * row overrides the stored one. Example: stored {1,3} and requested {3',4} become {3',4,1}, so
     * stored roles not in the request are kept.
     */
    public void addUserRole(Long userId, List<UserRole> oldUserRoles, List<UserRole> newUserRoles) {
        if (CollectionUtils.isEmpty(oldUserRoles) && CollectionUtils.isEmpty(newUserRoles)) {
            return;
        }
        if (CollectionUtils.isEmpty(oldUserRoles) && !CollectionUtils.isEmpty(newUserRoles)) {
            initUserRole(userId, newUserRoles);
            return;
        }
        newUserRoles.addAll(oldUserRoles);
        Map<Long, UserRole> newUserRoleMap = newUserRoles.stream().collect(
                Collectors.toMap(UserRole::getRoleId, Function.identity(), (r1, r2) -> r1)
        );
        //更新版本号
        createVersion(userId, oldUserRoles, new ArrayList<>(newUserRoleMap.values()));
    }


    /**
     * Builds one UserRole per role the user reaches through an enabled duty or org unit, with no
     * version and no id.
     */
    public List<UserRole> getUserWithUserRoleFromOrgUnitAndDuty(Long userId) {
        return mergeRoleMember(userId, getRoleMemberFromOrgUnitAndDuty(userId));
    }

    /**
     * Groups member rows by role id and turns each group into one UserRole. The output order
     * follows the HashMap used by groupingBy, not the input order.
     */
    public List<UserRole> mergeRoleMember(Long userId, List<RoleMember> all) {
        if (CollectionUtils.isEmpty(all)) {
            return Collections.emptyList();
        }
        Map<Long, List<RoleMember>> roleId2RoleMembers = all.stream()
                .collect(Collectors.groupingBy(RoleMember::getRoleId));
        List<UserRole> userRoles = roleId2RoleMembers.keySet().stream()
                .map(roleId -> mergeToUserRole(userId, roleId, roleId2RoleMembers.get(roleId)))
                .collect(Collectors.toList());
        return userRoles;
    }


    /**
     * Sets only the user, the role and the effective time; the id and version are left unset here
     * and come later through UserRole.build.
     */
    private static UserRole mergeToUserRole(Long userId, Long roleId, List<RoleMember> roleMembers) {
        UserRole userRole = new UserRole();
        userRole.setUserId(userId);
        userRole.setRoleId(roleId);
        userRole.setEffectiveTime(UserRole.toEffectiveTime(roleMembers));
        return userRole;
    }

    /**
     * Duty members are collected first, then org-unit members. The same role can come from both
     * sources and is merged later by mergeRoleMember. An empty duty or org-unit list skips that
     * source's member lookup.
     */
    public List<RoleMember> getRoleMemberFromOrgUnitAndDuty(Long userId) {
        List<RoleMember> all = new ArrayList<>();
        List<DutySimpleVo> dutySimpleVos = dutyApi.listEnabledDutyByUserId(userId);
        if (CollectionUtils.isNotEmpty(dutySimpleVos)) {
            List<Long> dutyIds = dutySimpleVos.stream().map(DutySimpleVo::getId).collect(Collectors.toList());
            List<RoleMember> dutyRoleMembers = roleService.listMembersByMemberEntityIdsAndType(RoleMemberType.DUTY, dutyIds);
            if (CollectionUtils.isNotEmpty(dutyRoleMembers)) {
                all.addAll(dutyRoleMembers);
            }
        }
        List<OrgUnitSimpleVo> orgUnitSimpleVos = orgUnitApi.listEnabledOrgUnitByUserId(userId);
        if (CollectionUtils.isNotEmpty(orgUnitSimpleVos)) {
            List<Long> orgUnitIds = orgUnitSimpleVos.stream().map(OrgUnitSimpleVo::getId).collect(Collectors.toList());
            List<RoleMember> orgUnitRoleMembers = roleService.listMembersByMemberEntityIdsAndType(RoleMemberType.ORG_UNIT, orgUnitIds);
            if (CollectionUtils.isNotEmpty(orgUnitRoleMembers)) {
                all.addAll(orgUnitRoleMembers);
            }
        }
        return all;
    }


    /**
     * 生成新版本用户角色关系，并更新角色关系
     *
     * @param userId       用户id
     * @param oldUserRoles 原有的用户角色关系
     * @param newUserRoles 新的用户角色关系
     * @param roleMap      角色的map，key角色id，value，角色信息
     */
    private void updateUserRoleVersion(Long userId, List<UserRole> oldUserRoles, List<UserRole> newUserRoles,
                                       Map<Long, Role> roleMap) {
        // The steps run in order: stored rows are copied to history, the next version is computed
        // from the stored rows, the new rows are rebuilt, the stored rows are deleted by id, and
        // the new rows are inserted. roleMap must contain every new role id; the callers ensure
        // this by filtering the new rows against it beforehand.
        logger.info("用户[{}]角色发生变动，生成新版本", userId);
        List<UserRoleHistory> userRoleHistories = BeanUtils.copyList(oldUserRoles, UserRoleHistory.class, "id");
        //将原有角色关系添加到版本表
        if (!CollectionUtils.isEmpty(userRoleHistories)) {
            userRoleHistoryService.addBatch(userRoleHistories);
        }
        //生成新的版本号
        String newVersion = getNewVersion(oldUserRoles);
        // Every rebuilt row shares newVersion, which keeps getNewVersion's first-row read valid on
        // the next change.
        newUserRoles = newUserRoles.stream()
                .map(newUserRole -> UserRole.build(roleMap.get(newUserRole.getRoleId()), userId, newVersion,
                        newUserRole.getEffectiveTime()))
                .collect(Collectors.toList());
        //修改角色信息
        if (!oldUserRoles.isEmpty()) {
            // Deletes exactly the rows that were loaded, by id; rows written by another caller
            // after the read are not included.
            userRoleRepository.deleteByIdIn(oldUserRoles.stream().map(UserRole::getId).collect(Collectors.toSet()));
        }
        if (!newUserRoles.isEmpty()) {
            createBatch(newUserRoles);
        }

    }


    /**
     * Expands members into users and then merges per user, so a user reached by several members of
     * the same role ends up with a single UserRole for it.
     */
    private Map<Long, List<UserRole>> userRolesByRoleMember(List<RoleMember> roleMembers) {
        if (CollectionUtils.isEmpty(roleMembers)) {
            return Collections.emptyMap();
        }
        Map<Long, List<RoleMember>> userId2RoleMembers = userIdToRoleMembers(roleMembers);
        Map<Long, List<UserRole>> userId2UserRole = new HashMap<>(16);
        userId2RoleMembers.forEach((userId, roleMemberList) -> {
            List<UserRole> userRoles = mergeRoleMember(userId, roleMemberList);
            userId2UserRole.put(userId, userRoles);
        });
        return userId2UserRole;
    }

    /**
     * For a USER member, the entity id is the user id itself. DUTY and ORG_UNIT entity ids are
     * expanded to the users in enabled duties or org units, with one remote call per member row.
     * Other types add nothing. Example: a duty member of role 7 whose duty holds users 10 and 11
     * adds that member to both users' lists.
     */
    private Map<Long, List<RoleMember>> userIdToRoleMembers(List<RoleMember> roleMembers) {
        Map<Long, List<RoleMember>> userId2RoleMembers = new HashMap<>(16);
        for (RoleMember roleMember : roleMembers) {
            RoleMemberType memberType = roleMember.getMemberType();
            List<Long> memberEntityIds = Collections.singletonList(roleMember.getMemberEntityId());
            List<Long> userIds;
            if (RoleMemberType.USER.equals(memberType)) {
                userIds = Collections.singletonList(roleMember.getMemberEntityId());
            } else if (RoleMemberType.DUTY.equals(memberType)) {
                userIds = dutyApi.listUserIdInEnabledDuties(memberEntityIds);
            } else if (RoleMemberType.ORG_UNIT.equals(memberType)) {
                userIds = orgUnitApi.listUserIdInEnabledOrgUnits(memberEntityIds);
            } else {
                userIds = Collections.emptyList();
            }
            userIds.forEach(userId -> userId2RoleMembers.computeIfAbsent(userId, k -> new ArrayList<>())
                    .add(roleMember));
        }
        return userId2RoleMembers;
    }

    /**
     * Returns the key set of a newly built HashMap: the distinct users a change to these members
     * affects, including users resolved through duties and org units.
     */
    public Set<Long> userIdsByRoleMember(List<RoleMember> roleMembers) {
        if (CollectionUtils.isEmpty(roleMembers)) {
            return Collections.emptySet();
        }
        return userIdToRoleMembers(roleMembers).keySet();
    }

    public List<UserRoleWithRoleInfo> listUserRoleWithRoleInfo(Long userId, Long tenantId) {
        return userRoleRepository.listUserRoleWithRoleInfo(userId, tenantId);
    }

    public List<UserRoleWithRoleInfo> listUserRoleHistoryWithRoleInfo(Long userId, Long tenantId) {
        return userRoleRepository.listUserRoleHistoryWithRoleInfo(userId, tenantId);
    }

    /**
     * Counts first and returns an empty page without searching when the count is zero; otherwise
     * the page reports the requested current page, page size and total count.
     */
    public Page<User> queryRoleUser(@Valid RoleUserPageDto dto) {
        RoleUserQueryBean roleUserQueryBean = new RoleUserQueryBean(dto);
        // 计算记录数
        long count = userRoleRepository.countUserByRole(roleUserQueryBean);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        // 查询数据
        List<User> users = userRoleRepository.searchUserByRole(roleUserQueryBean, dto);
        // 返回结果
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, users);
    }

    /**
     * 获取当前生效的用户角色关联关系
     * 过滤查询结果中未生效的记录
     *
     * @param userIds 查询参数
     * @see UserRoleRepository#listEnabledUserRole(java.util.Collection, long)
     */
    public List<EnabledUserRole> listEnabledUserRole(Collection<Long> userIds, long tenantId) {
        // The repository result is filtered again in memory by EnabledUserRole.isEffective, so
        // only rows currently in effect are returned.
        List<EnabledUserRole> enabledUserRoles = userRoleRepository.listEnabledUserRole(userIds, tenantId);
        return enabledUserRoles.stream()
                .filter(enabledUserRole -> enabledUserRole.isEffective())
                .collect(Collectors.toList());
    }

    /**
     * 查询指定角色类型的用户数量
     *
     * @param roleType 角色类型
     * @see UserRoleRepository#listEnabledRoleTypeUser(String, long, java.util.Date)
     */
    public long countEnabledRoleTypeUser(String roleType, long tenantId) {
        // Passes the current time to the repository, then counts the returned rows that are
        // effective; each row counts once, with no de-duplication by user.
        List<EnabledUserRole> enabledUserRoles = userRoleRepository.listEnabledRoleTypeUser(roleType, tenantId, new Date());
        return enabledUserRoles.stream()
                .filter(enabledUserRole -> enabledUserRole.isEffective())
                .count();
    }

    /**
     * A null user id or an empty role-id list returns an empty list without querying.
     */
    public List<UserRole> queryByUserIdAndRoleIds(Long userId, List<Long> roleIds) {
        if (null == userId || CollectionUtils.isEmpty(roleIds)) {
            return Collections.emptyList();
        } else {
            return userRoleRepository.findByUserIdAndRoleIdIn(userId, roleIds);
        }
    }

    /**
     * Keeps the user id of each effective row for the role. There is no distinct step, so a user
     * with several effective rows for the role appears once per row.
     */
    public List<Long> filterUserHasRole(Collection<Long> userIds, long roleId) {
        return userRoleRepository.findByRoleIdAndUserIdIn(roleId, userIds)
                .stream()
                .filter(UserRole::isEffective)
                .map(UserRole::getUserId)
                .collect(Collectors.toList());
    }

}
