/*
 * Picks, from a list of channel services, the first one whose channel type string equals the
 * requested type.
 */
package com.renrelin.mp.mc.application.channel.service;

import java.util.List;
import java.util.Optional;

public class ChannelTypeHolder {

    private final List<IChannelTypeApplicationService> channelTypeApplicationServices;

    public ChannelTypeHolder(List<IChannelTypeApplicationService> channelTypeApplicationServices) {
        this.channelTypeApplicationServices = channelTypeApplicationServices;
    }

    public IChannelTypeApplicationService getChannelTypeApplicationService(String channelType) {
        Optional<IChannelTypeApplicationService> result = channelTypeApplicationServices.stream()
                    .filter(v -> v.channelType().getType().equals(channelType)).findFirst();
        // Returns null when no service matches, so callers must check for it; if two services
        // share a type, list order decides which one wins.
        return result.orElse(null);
    }
}
