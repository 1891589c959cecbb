/*
 * Manages links between a user and an external target identified by type, app id and target id.
 * Creation goes through validateBinding, which checks the required fields and then rejects or
 * skips a link the user already has. Unless the dto turns those checks off, it also rejects a
 * target bound to another user and a user already bound to another target of the same type and
 * app. Only after that is an entity built and saved. Reads go through UserBindingRepository, and
 * toVos turns them into view objects, loading the bound users in one batch.
 */
package com.renrelin.mp.user.domain.user.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserUnBindDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserBinding;
import com.renrelin.mp.user.domain.user.repository.UserBindingRepository;
import com.renrelin.mp.user.domain.user.repository.UserRepository;
import com.renrelin.mp.user.domain.user.repository.query.UserBindingQuery;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用户绑定关系领域服务: 用户与第三方账号(类型 + 应用 + 目标标识)的绑定
 */
public class UserBindingService {

    private final UserBindingRepository userBindingRepository;
    private final UserRepository userRepository;

    public UserBindingService(UserBindingRepository userBindingRepository, UserRepository userRepository) {
        this.userBindingRepository = userBindingRepository;
        this.userRepository = userRepository;
    }

    /**
     * 绑定; 同一用户已绑定同一目标时报错
     */
    public UserBinding binding(UserBindingDto dto) {
        // validateBinding throws before anything is saved, and with skipExisted false a repeat
        // binding is an error rather than a null.
        UserBinding userBinding = validateBinding(dto, false);
        userBindingRepository.save(userBinding);
        return userBinding;
    }

    public void batchBinding(List<UserBindingDto> dtoList) {
        // Same as the two-argument form with skipExisted false, so any dto already bound to the
        // same user throws.
        batchBinding(dtoList, false);
    }

    /**
     * 批量绑定
     *
     * @param skipExisted 为 true 时跳过已存在的同一绑定, 否则报错
     */
    public void batchBinding(List<UserBindingDto> dtoList, boolean skipExisted) {
        for (UserBindingDto dto : dtoList) {
            // Validated and saved one dto at a time, so a later dto is checked after earlier ones
            // were saved. A throw stops the loop with the earlier saves already issued, and no
            // transaction is opened here.
            UserBinding userBinding = validateBinding(dto, skipExisted);
            // Null means the same user-target link exists and skipExisted is true, so nothing is
            // saved for that dto.
            if (userBinding != null) {
                userBindingRepository.save(userBinding);
            }
        }
    }

    /**
     * 校验绑定参数及已有绑定; 已存在同一绑定且允许跳过时返回 null
     */
    private UserBinding validateBinding(UserBindingDto dto, boolean skipExisted) {
        // isAnyBlank treats null, empty and whitespace-only strings as blank, so a targetId of a
        // single space fails here.
        if (dto.getUserId() == null || StringUtils.isAnyBlank(dto.getType(), dto.getAppId(), dto.getTargetId())) {
            throw new BaseI18nException(UserErrorCode.BINDING_PARAMETER_ERROR);
        }
        List<UserBinding> targetBindings = userBindingRepository.findByTypeAndAppIdAndTargetId(dto.getType(),
                dto.getAppId(), dto.getTargetId());
        // This check comes first so that a link the user already has is skipped or reported as
        // already bound, not as bound to another user.
        if (targetBindings.stream().anyMatch(b -> dto.getUserId().equals(b.getUserId()))) {
            if (skipExisted) {
                return null;
            }
            throw new BaseI18nException(UserErrorCode.USER_ALREADY_BINDING_TARGET);
        }
        // 目标已绑定其他用户
        if (!dto.isSkipAlreadyBindUserCheck() && !targetBindings.isEmpty()) {
            // Reaching this point means every binding on the target belongs to some other user,
            // since a same-user match returned or threw above.
            throw new BaseI18nException(UserErrorCode.TARGET_ALREADY_BINDING_OTHER_USER);
        }
        // 用户已绑定同类型的其他目标
        if (!dto.isSkipAlreadyBindTargetCheck()
                && !userBindingRepository.findByTypeAndAppIdAndUserId(dto.getType(), dto.getAppId(), dto.getUserId()).isEmpty()) {
            // The lookup is by type, app id and user id, so a user may still bind targets of
            // another type or app.
            throw new BaseI18nException(UserErrorCode.USER_ALREADY_BINDING_OTHER_TARGET);
        }
        return UserBinding.fromUserBindingDto(dto);
    }

    public List<UserBindingVo> query(UserBindingQueryDto dto) {
        return toVos(userBindingRepository.searchUserBinding(UserBindingQuery.fromUserBindingQueryDto(dto)));
    }

    public Page<UserBindingVo> page(UserBindingQueryDto dto) {
        UserBindingQuery query = UserBindingQuery.fromUserBindingQueryDto(dto);
        long count = userBindingRepository.countUserBinding(query);
        // With no matches the page query is skipped, and the page reports current 0 instead of the
        // requested page number.
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                toVos(userBindingRepository.searchUserBindingByPage(query, dto)));
    }

    public List<UserBindingVo> getByUserId(Long userId) {
        return toVos(userBindingRepository.findByUserId(userId));
    }

    public List<UserBindingVo> getByType(String type) {
        return toVos(userBindingRepository.findByType(type));
    }

    public List<UserBindingVo> getByAppId(String appId) {
        return toVos(userBindingRepository.findByAppId(appId));
    }

    public List<UserBindingVo> getByTargetId(String targetId) {
        return toVos(userBindingRepository.findByTargetId(targetId));
    }

    /**
     * 不存在时返回 null
     */
    public UserBindingVo getById(Long id) {
        UserBinding userBinding = userBindingRepository.findOne(id);
        // Wraps the single entity in a list so toVos attaches its user the same way as for lists.
        return userBinding == null ? null : toVos(Collections.singletonList(userBinding)).get(0);
    }

    public void batchUnBind(List<Long> ids) {
        // Null or empty id lists return without calling the repository.
        if (CollectionUtils.isNotEmpty(ids)) {
            userBindingRepository.deleteByIdIn(ids);
        }
    }

    /**
     * 解除用户与目标的绑定; 未指定用户时解除该目标的所有绑定
     */
    public void unbind(UserUnBindDto dto) {
        if (StringUtils.isAnyBlank(dto.getType(), dto.getAppId(), dto.getTargetId())) {
            throw new BaseI18nException(UserErrorCode.BINDING_PARAMETER_ERROR);
        }
        // A null userId keeps every binding of the target, so all of them are removed. Otherwise
        // only that user's bindings go: with bindings for users 3 and 4 and userId 3, just the
        // first is removed.
        List<Long> ids = userBindingRepository.findByTypeAndAppIdAndTargetId(dto.getType(), dto.getAppId(), dto.getTargetId())
                .stream()
                .filter(b -> dto.getUserId() == null || dto.getUserId().equals(b.getUserId()))
                .map(Entity::getId)
                .collect(Collectors.toList());
        // No matching binding gives an empty list, which makes this a no-op rather than an error.
        batchUnBind(ids);
    }

    private List<UserBindingVo> toVos(List<UserBinding> bindings) {
        if (bindings.isEmpty()) {
            return Collections.emptyList();
        }
        // Collects distinct non-null user ids so the users load in one findByIdIn call; bindings
        // for users 7, 7 and 9 query [7, 9].
        List<Long> userIds = bindings.stream().map(UserBinding::getUserId).filter(Objects::nonNull).distinct()
                .collect(Collectors.toList());
        // Collectors.toMap throws IllegalStateException if the repository returns two users with
        // the same id.
        Map<Long, User> userMap = userIds.isEmpty() ? Collections.emptyMap()
                : userRepository.findByIdIn(userIds).stream().collect(Collectors.toMap(User::getId, Function.identity()));
        // A binding whose user id is null or matches no loaded user passes null to
        // toUserBindingVo.
        return bindings.stream().map(b -> b.toUserBindingVo(userMap.get(b.getUserId()))).collect(Collectors.toList());
    }
}
