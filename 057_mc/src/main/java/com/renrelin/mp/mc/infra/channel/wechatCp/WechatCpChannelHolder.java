/*
 * Resolves the IWechatCpChannelService registered for an appId; the override adds no logic of its
 * own.
 */
package com.renrelin.mp.mc.infra.channel.wechatCp;

import com.renrelin.mp.mc.infra.channel.AbstractChannelServiceImpl;
import com.renrelin.mp.mc.infra.channel.wechatCp.service.IWechatCpChannelService;

public class WechatCpChannelHolder extends AbstractChannelServiceImpl<IWechatCpChannelService> {
    @Override
    public IWechatCpChannelService getChannelService(String appId) {
        // Lookup behaviour, including any handling of unknown appIds, comes entirely from
        // AbstractChannelServiceImpl.
        return super.getChannelService(appId);
    }
}
