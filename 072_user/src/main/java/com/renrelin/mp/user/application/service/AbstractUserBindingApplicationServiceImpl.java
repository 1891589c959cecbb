/*
 * Works out which third-party bindings a logged-in user still needs and saves them in one batch.
 * processUserBinding loads two lists, both limited to the types from getBindingTypeList: the
 * user's own bindings in the app, and every binding already held by the incoming target ids.
 * packageUserBindingList then compares them type by type. A type already linked to this user or
 * target is skipped, and a conflicting link raises an error unless the matching skip flag is set.
 * Every other configured type with a target id becomes a new UserBindingDto passed to
 * userBindingService.batchBinding.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.LoginBindingTargetDto;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.service.UserBindingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象用户绑定基础服务
 *
 */
public abstract class AbstractUserBindingApplicationServiceImpl implements IUserBindingChannelApplicationService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected final UserBindingService userBindingService;

    protected AbstractUserBindingApplicationServiceImpl(UserBindingService userBindingService) {
        this.userBindingService = userBindingService;
    }

    @Override
    public void processUserBinding(User user, LoginBindingDto loginBindingDto) {
        // 1. 第三方数据校验
        if (null == loginBindingDto || CollectionUtils.isEmpty(loginBindingDto.getTargetList())) {
            // A null dto or an empty target list ends here, before anything is queried or saved.
            // Past this point user must be non-null, since user.getId() is read next.
            return;
        }
        // 2. 查询出已经用户已有的绑定
        List<UserBindingVo> userBindingList = queryUserBinding(user.getId(), loginBindingDto.getAppId());

        // 3. 查询出第三方数据的已绑定
        List<UserBindingVo> otherBindingList = queryOtherBinding(loginBindingDto);

        // 4. 整合需要绑定的用户
        List<UserBindingDto> userBindingDtos = packageUserBindingList(user, loginBindingDto, userBindingList, otherBindingList);

        // 5. 进行绑定
        userBindingService.batchBinding(userBindingDtos);
    }

    /**
     * Builds at most one new binding per configured type. Example: types [A], target A→t1, the
     * user already holds A→t2, isSkipAlreadyBindTargetCheck is true, and nobody holds t1. There is
     * no error, hasBinding stays false and a new A→t1 entry is returned. With the flag false it
     * throws instead.
     */
    public List<UserBindingDto> packageUserBindingList(User user, LoginBindingDto loginBindingDto, List<UserBindingVo> userBindingList, List<UserBindingVo> otherBindingList) {

        // 第三方用户 config里面配置的类型
        List<LoginBindingTargetDto> targetList = loginBindingDto.getTargetList();

        // 绑定type 列表
        List<String> biningTypeList = getBindingTypeList();
        // No configured types means nothing to bind, and batchBinding then receives an empty list.
        if (CollectionUtils.isEmpty(biningTypeList)) {
            return Collections.emptyList();
        }
        List<UserBindingDto> bindingDtoList = new ArrayList<>(biningTypeList.size());

        // 双重遍历 判断是否需要进行user 绑定
        for (String bindingType : biningTypeList) {
            boolean hasBinding = false;
            // Only the first target whose type matches is used; further targets of the same type
            // are ignored.
            String identity = targetList.stream()
                    .filter(loginBindingTargetDto -> StringUtils.equals(bindingType, loginBindingTargetDto.getBindingType()))
                    .map(LoginBindingTargetDto::getTargetId)
                    .findFirst()
                    .orElse(null);

            if (StringUtils.isBlank(identity)) {
                // 没有配置需要的类型在  targetList 里面
                // 跳过添加
                logger.warn("missing targetId for bindingType:{}", bindingType);
                continue;
            }

            // 判断 userId+targetId 当前登录用户是否已经绑定
            for (UserBindingVo userBindingVo : userBindingList) {
                if (StringUtils.equals(userBindingVo.getType(), bindingType)) {
                    if (StringUtils.equals(userBindingVo.getTargetId(), identity)) {
                        hasBinding = true;
                        // The loop goes on after a match, so a later binding of the same type with
                        // a different target can still throw.
                        continue;
                    }
                    // 用户已经绑定其他第三方,提示错误
                    if (!loginBindingDto.isSkipAlreadyBindTargetCheck()) {
                        throw new BaseI18nException(UserErrorCode.USER_HAS_ALREADY_BINDING_OTHER_THIRD_PART, bindingType);
                    }
                }
            }

            // 判断 需要绑定的第三方用户是否已经绑定用户
            for (UserBindingVo userBindingVo : otherBindingList) {
                // otherBindingList holds bindings on any listed target id, not only on identity,
                // so for this type a binding on any of them is checked here.
                if (StringUtils.equals(userBindingVo.getType(), bindingType)) {
                    if (userBindingVo.getUserId().equals(user.getId())) {
                        hasBinding = true;
                        continue;
                    }
                    // 第三方用户已经绑定其他用户,提示错误
                    if (!loginBindingDto.isSkipAlreadyBindUserCheck()) {
                        throw new BaseI18nException(UserErrorCode.THIRD_PART_HAS_ALREADY_BINDING_OTHER_USER, bindingType);
                    }
                }
            }

            // hasBinding stays false only when no binding of this type links the user to identity
            // and no binding of this type on a listed target belongs to the user.
            if (!hasBinding) {
                // 添加需要绑定的userBiding
                // user 未绑定 添加该type 绑定关系
                UserBindingDto openIdBind = new UserBindingDto();
                openIdBind.setUserId(user.getId());
                openIdBind.setUserName(user.getLoginName());
                openIdBind.setAppId(loginBindingDto.getAppId());
                openIdBind.setTargetId(identity);
                openIdBind.setType(bindingType);
                bindingDtoList.add(openIdBind);
            }

        }
        return bindingDtoList;
    }

    protected List<UserBindingVo> queryUserBinding(Long userId, String appId) {
        UserBindingQueryDto userBindingQueryDto = new UserBindingQueryDto();
        userBindingQueryDto.setUserId(userId);
        userBindingQueryDto.setAppId(appId);
        userBindingQueryDto.setTypeIn(getBindingTypeList());
        return userBindingService.query(userBindingQueryDto);
    }

    /**
     * Not filtered by user, so it returns bindings held by anyone on the incoming target ids.
     */
    protected List<UserBindingVo> queryOtherBinding(LoginBindingDto loginBindingDto) {
        UserBindingQueryDto userBindingQueryDto = new UserBindingQueryDto();
        userBindingQueryDto.setAppId(loginBindingDto.getAppId());
        userBindingQueryDto.setTargetIdIn(loginBindingDto.getTargetList().stream()
                .map(LoginBindingTargetDto::getTargetId)
                .collect(Collectors.toList()));
        userBindingQueryDto.setTypeIn(getBindingTypeList());
        return userBindingService.query(userBindingQueryDto);
    }
}
