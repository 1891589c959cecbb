/*
 * Contract for per-channel login binding handlers: each implementation reports its channel type
 * and the binding types it handles, and processUserBinding applies a login's binding parameters to
 * a user record.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.domain.user.entity.User;

import java.util.List;

public interface IUserBindingChannelApplicationService {

    /**
     * 用户绑定的处理入口方法
     * @param user  用户表记录
     * @param loginBindingDto 不同端需要处理的参数对象
     */
    void processUserBinding(User user, LoginBindingDto loginBindingDto);

    /**
     * 当前支持的类型
     * @return ChannelTypeEnum
     */
    ChannelTypeEnum channelType();

    /**
     * 当前支持的登录绑定类型
     */
    List<String> getBindingTypeList();
}
