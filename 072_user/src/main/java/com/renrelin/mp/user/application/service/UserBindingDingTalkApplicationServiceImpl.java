/*
 * Binds users for the DINGTALK channel through the shared abstract binding base, declaring the
 * DingTalk open ID and union ID as its binding types.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.domain.user.service.UserBindingService;

import java.util.Arrays;
import java.util.List;

public class UserBindingDingTalkApplicationServiceImpl extends AbstractUserBindingApplicationServiceImpl {
    public UserBindingDingTalkApplicationServiceImpl(UserBindingService userBindingService) {
        super(userBindingService);
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.DINGTALK;
    }

    @Override
    public List<String> getBindingTypeList() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove binding types.
        return Arrays.asList(UserBindingTypeEnum.DD_OPEN_ID.getType(),UserBindingTypeEnum.DD_UNION_ID.getType());
    }
}
