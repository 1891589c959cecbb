package com.renrelin.mp.mc.infra.channel;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.mc.api.McErrorCode;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 抽象的获取渠道实现类Service
 */
abstract public class AbstractChannelServiceImpl<T extends IChannelService> implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    /**
     * 根据beanName获取渠道实现类
     */
    public T getChannelService(String beanName) {
        // The cast is only checked against IChannelService. A bean of another channel type fails
        // later, where the caller uses it as T.
        T channelService = (T) applicationContext.getBean(beanName);
        AssertUtil.notNull(channelService, McErrorCode.BASE, new Object[]{":找不到渠道实现类" + beanName});
        return channelService;
    }

    /**
     * Set the {@code ApplicationContext} that this object runs in.
     *
     * @param applicationContext the ApplicationContext object to be used by this object
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // Spring sets this before the bean is used. getChannelService depends on it being
        // non-null.
        this.applicationContext = applicationContext;
    }
}
