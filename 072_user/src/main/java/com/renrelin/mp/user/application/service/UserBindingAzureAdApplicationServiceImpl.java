/*
 * Ties the Azure AD channel to the single AZURE_USERNAME binding type; the constructor passes
 * UserBindingService up to the shared base class.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.domain.user.service.UserBindingService;

import java.util.Collections;
import java.util.List;

public class UserBindingAzureAdApplicationServiceImpl extends AbstractUserBindingApplicationServiceImpl {

    public UserBindingAzureAdApplicationServiceImpl(UserBindingService userBindingService) {
        super(userBindingService);
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.AZURE_AD;
    }

    @Override
    public List<String> getBindingTypeList() {
        // The list holds exactly one element and is immutable, so callers cannot add binding types
        // to it.
        return Collections.singletonList(UserBindingTypeEnum.AZURE_USERNAME.getType());
    }

}
