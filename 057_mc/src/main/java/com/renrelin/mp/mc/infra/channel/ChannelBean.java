package com.renrelin.mp.mc.infra.channel;

/**
 * 渠道配置(渠道的 configInfo json)的公共部分: beanName 为该渠道发送实现的 spring bean 名称
 */
public class ChannelBean {

    /**
     * 渠道实现类的 bean 名称
     */
    private String beanName;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }
}
