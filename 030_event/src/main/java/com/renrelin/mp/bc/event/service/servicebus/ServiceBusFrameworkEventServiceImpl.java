/*
 * Sends framework events over JMS to the Service Bus destination named by
 * ServiceBusDestinationStrategy, stamping the send time first. When the route is non-blank and the
 * route filter is enabled in config, the route is put into the thread's ServiceContext under the
 * route filter key before the send. A finally block overwrites it with null afterwards, so it
 * rides along only on that message, provided the template's converter copies context attachments
 * into message properties. Callback and synchronous sends are not supported and throw.
 */
package com.renrelin.mp.bc.event.service.servicebus;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.event.BaseFrameworkEventService;
import com.renrelin.mp.bc.event.ConfirmListener;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Service Bus消息队列事件
 *
 */
public class ServiceBusFrameworkEventServiceImpl extends BaseFrameworkEventService implements FrameworkEventService {

    private final FrameworkEventConfigProperties frameworkEventConfigProperties;
    private final JmsTemplate jmsTemplate;
    private final Logger logger = LoggerFactory.getLogger(ServiceBusFrameworkEventServiceImpl.class);

    public ServiceBusFrameworkEventServiceImpl(FrameworkEventConfigProperties frameworkEventConfigProperties, JmsTemplate jmsTemplate) {
        super(frameworkEventConfigProperties);
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
        this.jmsTemplate = jmsTemplate;
    }

    @Override
    public void pushEvent(FrameworkEvent event) {
        this.pushEvent(event, null);
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route) {
        // Excluded events are dropped silently, before the send time or the context is touched.
        if (isExcludeEvent(event)) {
            return;
        }
        // 设置发送时间
        event.setSendTime(new Date());

        // 检查是否如果使用route filter
        this.checkEnableRouteFilter(route);

        // 发送消息
        try {
            // The destination is resolved on each call from the runtime event class, so each
            // subclass gets its own topic or queue.
            jmsTemplate.convertAndSend(ServiceBusDestinationStrategy.findTopicOrQueueName(event.getClass(),
                    this.frameworkEventConfigProperties), event);
        } finally {
            // This is the same condition as in checkEnableRouteFilter, so the attachment is reset
            // only when this call set it, and the reset runs even if the send throws.
            if (StringUtils.isNotBlank(route)
                    && Boolean.TRUE.equals(frameworkEventConfigProperties.getServiceBus().getEnableRouteFilter())) {
                ServiceContext.getContext().setAttachment(ServiceBusDestinationStrategy.ROUTE_FILTER_PROPERTY_KEY, null);
            }
        }
    }

    private void checkEnableRouteFilter(String route) {
        if (StringUtils.isBlank(route)) {
           return;
        }
        if (Boolean.TRUE.equals(frameworkEventConfigProperties.getServiceBus().getEnableRouteFilter())) {
            ServiceContext.getContext().setAttachment(ServiceBusDestinationStrategy.ROUTE_FILTER_PROPERTY_KEY, route);
        } else {
            // With filtering disabled, the route is not attached and the event is still sent,
            // unfiltered.
            logger.warn("service bus config [EnableRouteFilter] is false");
        }
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route, ConfirmListener callback) {
        throw new UnsupportedOperationException("service bus not support callback");
    }

    @Override
    public void syncPushEvent(FrameworkEvent event, String route, long timeout) {
        throw new UnsupportedOperationException("service bus not support syncPushEvent");
    }

    @Override
    public void syncPushEvent(FrameworkEvent event, String route) {
        // Timeout 0 goes to the overload above, so this also throws UnsupportedOperationException.
        this.syncPushEvent(event, route, 0L);
    }

}
