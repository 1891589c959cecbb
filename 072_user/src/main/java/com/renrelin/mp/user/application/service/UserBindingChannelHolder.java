/*
 * Picks, from the injected list of channel binding services, the one whose channel type string
 * matches the requested channel.
 */
package com.renrelin.mp.user.application.service;

import java.util.List;
import java.util.Optional;

public class UserBindingChannelHolder {

    private final List<IUserBindingChannelApplicationService> userBindingChannelApplicationServices;

    public UserBindingChannelHolder(List<IUserBindingChannelApplicationService> userBindingChannelApplicationServices) {
        this.userBindingChannelApplicationServices = userBindingChannelApplicationServices;

    }

    /**
     * Scans the list in injection order and returns the first service whose
     * channelType().getType() equals the argument. An unmatched channel type yields null rather
     * than an exception.
     */
    public IUserBindingChannelApplicationService getUserBindingChannelApplicationService(String channelType) {

        Optional<IUserBindingChannelApplicationService> result = userBindingChannelApplicationServices.stream()
                .filter(s -> s.channelType().getType().equals(channelType)).findFirst();

        return result.orElse(null);
    }

}
