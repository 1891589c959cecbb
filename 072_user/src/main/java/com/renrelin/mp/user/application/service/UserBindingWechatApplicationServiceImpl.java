/*
 * Binds users for the WECHAT channel through the shared abstract binding base, declaring both
 * WeChat open ID and union ID as binding types.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.domain.user.service.UserBindingService;

import java.util.Arrays;
import java.util.List;

public class UserBindingWechatApplicationServiceImpl extends AbstractUserBindingApplicationServiceImpl {
    public UserBindingWechatApplicationServiceImpl(UserBindingService userBindingService) {
        super(userBindingService);
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.WECHAT;
    }

    @Override
    public List<String> getBindingTypeList() {
        // Arrays.asList returns a fixed-size list, so adding or removing binding types at runtime
        // fails.
        return Arrays.asList(UserBindingTypeEnum.WX_OPEN_ID.getType(),UserBindingTypeEnum.WX_UNION_ID.getType());
    }
}
