/*
 * Ties the Azure AD B2C channel to the single AZURE_AD_B2C_IDENTITY binding type; the constructor
 * passes UserBindingService up to the shared base class.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.domain.user.service.UserBindingService;

import java.util.Collections;
import java.util.List;

public class UserBindingAzureAdB2CApplicationServiceImpl extends AbstractUserBindingApplicationServiceImpl {

    public UserBindingAzureAdB2CApplicationServiceImpl(UserBindingService userBindingService) {
        super(userBindingService);
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.AZURE_AD_B2C;
    }

    @Override
    public List<String> getBindingTypeList() {
        // The list holds exactly one element and is immutable, so callers cannot add binding types
        // to it.
        return Collections.singletonList(UserBindingTypeEnum.AZURE_AD_B2C_IDENTITY.getType());
    }
}
