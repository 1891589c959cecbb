/*
 * Binds users for the DINGTALK_MA channel through the shared abstract binding base, declaring the
 * DingTalk union ID as its only binding type.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.domain.user.service.UserBindingService;

import java.util.Collections;
import java.util.List;

public class UserBindingDingTalkMaApplicationServiceImpl extends AbstractUserBindingApplicationServiceImpl{
    public UserBindingDingTalkMaApplicationServiceImpl(UserBindingService userBindingService) {
        super(userBindingService);
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.DINGTALK_MA;
    }

    @Override
    public List<String> getBindingTypeList() {
        // Unlike the DINGTALK service, the open ID is not included here. The singleton list is
        // immutable.
        return Collections.singletonList(UserBindingTypeEnum.DD_UNION_ID.getType());
    }
}
