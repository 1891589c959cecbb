/*
 * Looks up a Feishu channel implementation from the Spring context by bean name.
 */
package com.renrelin.mp.mc.infra.channel.feishu;

import com.renrelin.mp.mc.infra.channel.AbstractChannelServiceImpl;

public class FeiShuChannelHolder extends AbstractChannelServiceImpl<IFeiShuChannelService> {

}
