/*
 * Handles mutex groups. At ROLE level a group's items are roles. At any other level the group is
 * built with an app instance, and its items are resources looked up through AppInstanceService.
 * Create and modify save the group first and then rebuild its items from the submitted entity ids,
 * copying each entity's id and name into an item. Reads add app instance names through an
 * id-to-name map, and listGroupRole expands a role-level group into role views labelled with role
 * type names from a dictionary.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.mutexgroup.MutexGroupApi;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.mutexgroup.vo.MutexGroupInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroup;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroupItem;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroupWithItems;
import com.renrelin.mp.user.domain.mutexgroup.repository.query.MutexGroupQuery;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * @Description 互斥组应用层实现
 * @menu 互斥组
 */
@Validated
public class MutexGroupApplicationService implements MutexGroupApi {

    private final MutexGroupService mutexGroupService;
    private final AppInstanceService appInstanceService;
    private final RoleService roleService;
    /**
     * Supplies role type display names for listGroupRole.
     */
    private final DictApi dictApi;
    /**
     * Provides the dictionary code under which role types are stored.
     */
    private final UserContextProperties userContextProperties;

    public MutexGroupApplicationService(MutexGroupService mutexGroupService, AppInstanceService appInstanceService,
                                        RoleService roleService, DictApi dictApi, UserContextProperties userContextProperties) {
        this.mutexGroupService = mutexGroupService;
        this.appInstanceService = appInstanceService;
        this.roleService = roleService;
        this.dictApi = dictApi;
        this.userContextProperties = userContextProperties;
    }

    @Override
    public long createMutexGroup(@Valid MutexGroupCreateDto mutexGroupCreateDto) {
        MutexGroup mutexGroup;
        // ROLE level needs no app instance; every other level must name one that exists.
        if (MutexLevel.ROLE.equals(mutexGroupCreateDto.getMutexLevel())) {
            mutexGroup = MutexGroup.fromMutexGroupCreateDto(mutexGroupCreateDto);
        } else {
            // An empty id and an unknown id fail with the same error, and an empty id is rejected
            // before any lookup.
            if (CodeUtils.isEmptyId(mutexGroupCreateDto.getAppInstanceId())) {
                throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
            }
            AppInstance appInstance = appInstanceService.getAppInstance(mutexGroupCreateDto.getAppInstanceId());
            if (appInstance == null) {
                throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
            }
            mutexGroup = MutexGroup.fromMutexGroupCreateDto(mutexGroupCreateDto, appInstance);
        }
        // The group is saved before its items are built, because each item is created from the
        // group object.
        mutexGroupService.createMutexGroup(mutexGroup);
        createMutexGroupItems(mutexGroup, mutexGroupCreateDto.getEntityIds());
        return mutexGroup.getId();
    }

    @Override
    public void modifyMutexGroup(@Valid MutexGroupModifyDto mutexGroupModifyDto) {
        MutexGroup mutexGroup = mutexGroupService.getMutexGroup(mutexGroupModifyDto.getId());
        if (mutexGroup == null) {
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_ID_NOT_EXISTED);
        }
        mutexGroup.update(mutexGroupModifyDto);
        mutexGroupService.modifyMutexGroup(mutexGroup);
        // 重建互斥组条目
        createMutexGroupItems(mutexGroup, mutexGroupModifyDto.getEntityIds());
    }

    /**
     * Resolves the entity ids to roles or to app instance resources, depending on level, and
     * stores one item for each entity returned, with that entity's id and name. An id the lookup
     * does not return produces no item.
     */
    private void createMutexGroupItems(MutexGroup mutexGroup, List<Long> entityIds) {
        List<MutexGroupItem> items;
        // The level is read from the group as it stands after any update, not from the DTO.
        if (MutexLevel.ROLE.equals(mutexGroup.getMutexLevel())) {
            items = roleService.batchGetRole(entityIds).stream()
                    .map(role -> MutexGroupItem.fromMutexGroup(mutexGroup, role.getId(), role.getName()))
                    .collect(Collectors.toList());
        } else {
            // Any level other than ROLE treats the ids as resource ids.
            items = appInstanceService.batchGetResources(entityIds).stream()
                    .map(resource -> MutexGroupItem.fromMutexGroup(mutexGroup, resource.getId(), resource.getName()))
                    .collect(Collectors.toList());
        }
        mutexGroupService.resetMutexGroupItems(mutexGroup, items);
    }

    @Override
    public MutexGroupInfoVo getMutexGroup(long id) {
        MutexGroupWithItems group = mutexGroupService.getMutexGroupWithItems(id);
        if (group == null) {
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_ID_NOT_EXISTED);
        }
        // Holds at most one entry: the group's own app instance, if the group has one and it still
        // exists. Otherwise the map stays empty.
        Map<Long, String> appInstanceNameMap = new HashMap<>();
        if (!CodeUtils.isEmptyId(group.getAppInstanceId())) {
            AppInstance appInstance = appInstanceService.getAppInstance(group.getAppInstanceId());
            if(appInstance != null){
                appInstanceNameMap.put(appInstance.getId(), appInstance.getName());
            }
        }

        return group.toMutexGroupInfoVo(appInstanceNameMap);
    }

    @Override
    public void enableMutexGroup(long id) {
        // Enable, disable and delete delegate directly, with no existence check in this class.
        mutexGroupService.enableMutexGroup(id);
    }

    @Override
    public void disableMutexGroup(long id) {
        mutexGroupService.disableMutexGroup(id);
    }

    @Override
    public void deleteMutexGroup(long id) {
        mutexGroupService.deleteMutexGroup(id);
    }

    @Override
    public Page<MutexGroupInfoVo> queryMutexGroup(@Valid MutexGroupPageDto mutexGroupPageDto) {
        MutexGroupQuery query = MutexGroupQuery.fromMutexGroupPageDto(mutexGroupPageDto);
        // Count first; zero matches returns an empty page at current 0 without loading groups.
        long count = mutexGroupService.countMutexGroup(query);
        if (count < 1L) {
            return new Page<>(0, mutexGroupPageDto.getPageSize(), 0, Collections.emptyList());
        }
        List<MutexGroupWithItems> groups = mutexGroupService.pageQueryMutexGroupWithItems(mutexGroupPageDto);

        // The distinct non-empty instance ids across the page, so all names come from one batch
        // call instead of one call per group.
        Set<Long> appInstanceIds = groups.stream().map(MutexGroupWithItems::getAppInstanceId).filter(id -> !CodeUtils.isEmptyId(id)).collect(Collectors.toSet());

        Map<Long, String> appInstanceNameMap;
        // With no instance ids, the batch lookup is skipped.
        if(appInstanceIds.isEmpty()){
            appInstanceNameMap = Collections.emptyMap();
        }else{
            // Keyed by instance id, so each group finds its instance name in this map during
            // conversion.
            appInstanceNameMap = appInstanceService.listByIds(appInstanceIds).stream().collect(Collectors.toMap(AppInstance::getId, AppInstance::getName));
        }

        return new Page<>(mutexGroupPageDto.getCurrent(), mutexGroupPageDto.getPageSize(), count, groups.stream()
                .map(m -> m.toMutexGroupInfoVo(appInstanceNameMap)).collect(Collectors.toList()));

    }

    @Override
    public List<RoleListInfoVo> listGroupRole(long id) {
        MutexGroupWithItems group = mutexGroupService.getMutexGroupWithItems(id);
        if (group == null) {
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_ID_NOT_EXISTED);
        }
        // Only a ROLE-level group with at least one item produces roles; any other group yields an
        // empty list.
        if (MutexLevel.ROLE.equals(group.getMutexLevel()) && !group.getItems().isEmpty()) {
            // Maps each role type's dictionary value to its display name, looked up in the group's
            // tenant, so the role views can show type names.
            Map<String, String> roleTypeNameMap = dictApi.getByCode(group.getTenantId(),
                    userContextProperties.getRoleTypeDictCode(), false)
                    .stream().collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
            // Item entity ids are gathered into a set, so a duplicate id is looked up only once.
            return roleService.batchGetRole(group.getItems().stream().map(MutexGroupItem::getEntityId)
                    .collect(Collectors.toSet()))
                    .stream().map(role -> role.toRoleListInfoVo(roleTypeNameMap)).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
