/*
 * Manages user bindings; most operations hand the request straight to UserBindingService and wrap
 * writes in transactions that roll back on any exception. addBindUser is the one composed
 * operation. It reads an existing binding to learn its type, app id and target id, checks that
 * every requested user exists, and then binds each user to that same target with both
 * already-bound checks switched off.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.UserBindingAddUserDto;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserUnBindDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserBinding;
import com.renrelin.mp.user.domain.user.service.UserBindingService;
import com.renrelin.mp.user.domain.user.service.UserService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class UserBindingApplicationService implements UserBindingApi {
    private final UserBindingService userBindingService;

    private final UserService userService;


    public UserBindingApplicationService(UserBindingService userBindingService, UserService userService) {
        this.userBindingService = userBindingService;
        this.userService = userService;
    }

    @Transactional(rollbackFor = Exception.class)
    public long binding(@Valid UserBindingDto dto) {
        UserBinding userBinding = userBindingService.binding(dto);
        return userBinding.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    public void batchBinding(@Valid List<UserBindingDto> dtoList) {
        userBindingService.batchBinding(dtoList);
    }

    public List<UserBindingVo> queryBingingInfo(UserBindingQueryDto dto) {
        return userBindingService.query(dto);
    }

    public Page<UserBindingVo> pageBingingInfo(UserBindingQueryDto dto) {
        return userBindingService.page(dto);
    }

    public List<UserBindingVo> getBingingInfoByUser(long userId) {
        return userBindingService.getByUserId(userId);
    }

    public List<UserBindingVo> getBingingInfoByType(String type) {
        return userBindingService.getByType(type);
    }

    public List<UserBindingVo> getBingingInfoByAppId(String appId) {
        return userBindingService.getByAppId(appId);
    }

    public List<UserBindingVo> getBingingInfoByTargetId(String targetId) {
        return userBindingService.getByTargetId(targetId);
    }

    @Transactional(rollbackFor = Exception.class)
    public void unbind(long id) {
        // The call goes straight to batchUnbind on this instance, not through the Spring proxy, so
        // it runs inside this method's transaction.
        batchUnbind(Collections.singletonList(id));
    }

    @Transactional(rollbackFor = Exception.class)
    public void batchUnbind(List<Long> ids) {
        userBindingService.batchUnBind(ids);
    }

    @Transactional(rollbackFor = Exception.class)
    public void unbind(@Valid UserUnBindDto dto) {
        userBindingService.unbind(dto);
    }

    /**
     * 把用户绑到目标App的目标ID上。
     *
     * @param dto 新增绑定用户的请求参数
     */
    @Transactional(rollbackFor = Exception.class)
    public void addBindUser(UserBindingAddUserDto dto) {
        // 1.1 通过传过来的id，去拿是哪个appId，targetId
        UserBindingVo vo = userBindingService.getById(dto.getId());
        // An unknown binding id fails before any user lookup is made.
        if (vo == null) {
            throw new BaseI18nException(UserErrorCode.BINDING_NOT_FOUND);
        }
        // 1. 整理参数
        // 1.2 填充参数Dto
        List<User> users = userService.batchGetUser(dto.getNewUserIds());
        // 1.3 校验参数
        if (users.size() < dto.getNewUserIds().size()) {
            // Finding fewer users than requested ids means at least one id is unknown; for
            // example, three ids with two users found rejects the whole request.
            throw new BaseI18nException(UserErrorCode.USER_NOT_EXISTED);
        }

        List<UserBindingDto> dtoList = users.stream().map(user -> {
            UserBindingDto bindingDto = new UserBindingDto();
            bindingDto.setUserId(user.getId());
            // The login name is used only when the name is null; an empty name is kept as it is.
            bindingDto.setUserName(StringUtils.defaultString(user.getName(), user.getLoginName()));
            bindingDto.setType(vo.getType());
            bindingDto.setAppId(vo.getAppId());
            bindingDto.setTargetId(vo.getTargetId());
            // Both checks named by these flags are switched off for every new binding created
            // here.
            bindingDto.setSkipAlreadyBindUserCheck(true);
            bindingDto.setSkipAlreadyBindTargetCheck(true);
            return bindingDto;
        }).collect(Collectors.toList());

        // 2. 执行业务逻辑
        // 2.1 开始绑定
        userBindingService.batchBinding(dtoList, true);
    }
}
