/*
 * Publishes framework events to RabbitMQ through a RabbitTemplate. It is chosen when
 * framework.event.type is rabbitmq or unset, a RabbitTemplate bean exists and no other
 * FrameworkEventService does. Every send drops excluded events, stamps the send time and takes the
 * exchange from ExchangeRoutingNameStrategy. A non-blank route replaces the derived routing key.
 * The constructor installs a single InnerConfirm as the template's confirm callback. The callback
 * variant registers a per-event listener in it under the event id. The synchronous variant instead
 * waits for broker confirms on one dedicated channel.
 */
package com.renrelin.mp.bc.event.service.rabbitmq;

import com.renrelin.mp.bc.event.BaseFrameworkEventService;
import com.renrelin.mp.bc.event.ConfirmListener;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * @ClassName RabbitMQFrameworkEventServiceImpl
 * @Description RabbitMQFrameworkEventServiceImpl
 */
@ConditionalOnProperty(name = "framework.event.type", havingValue = "rabbitmq",matchIfMissing = true)
@ConditionalOnMissingBean(FrameworkEventService.class)
@ConditionalOnBean({RabbitTemplate.class})
public class RabbitMQFrameworkEventServiceImpl extends BaseFrameworkEventService implements FrameworkEventService {

    private final FrameworkEventConfigProperties frameworkEventConfigProperties;

    private final RabbitTemplate template;

    // RabbitTemplate accepts one confirm callback, so per-event listeners are multiplexed through
    // this single object.
    private InnerConfirm confirm;

    public RabbitMQFrameworkEventServiceImpl(FrameworkEventConfigProperties frameworkEventConfigProperties, RabbitTemplate template) {
        super(frameworkEventConfigProperties);
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
        this.template = template;
        setUpCallBack();
    }

    private void setUpCallBack() {
        confirm = new InnerConfirm();
        template.setConfirmCallback(confirm);
    }

    // Dispatches a broker confirm to the listener stored under the correlation id. Removal sits in
    // finally, so the entry goes even if the listener throws. Confirms with no id or no registered
    // listener are ignored, and registering the same event id twice replaces the earlier listener.
    static class InnerConfirm implements RabbitTemplate.ConfirmCallback {

        private Map<String,RabbitTemplate.ConfirmCallback> nestCallBack = new ConcurrentHashMap<>();

        public void setCallback(String eventId, RabbitTemplate.ConfirmCallback callback){
            nestCallBack.put(eventId,callback);
        }

        @Override
        public void confirm(CorrelationData correlationData, boolean ack, String cause) {
            if(correlationData != null && correlationData.getId() != null && nestCallBack.get(correlationData.getId()) != null){
                try {
                    nestCallBack.get(correlationData.getId()).confirm(correlationData, ack, cause);
                }finally {
                    nestCallBack.remove(correlationData.getId());
                }
            }
        }
    }

    /**
     * rabbitmq实现推送事件消息, 使用默认路由
     *
     * @param event
     */
    @Override
    public void pushEvent(FrameworkEvent event) {
        // A null route makes the two-argument pushEvent fall back to the derived routing key.
        pushEvent(event,null);
    }

    /**
     * 指定路由的发送 event
     *
     * @param event
     * @param route
     */
    @Override
    public void pushEvent(FrameworkEvent event, String route) {
        if(isExcludeEvent(event)){
            return;
        }
        event.setSendTime(new Date());
        // With one argument, isNoneBlank is true only for a non-null, non-whitespace route. Null,
        // "" or "  " use findRoutingKey instead.
        if(StringUtils.isNoneBlank(route)) {
            this.template.convertAndSend(findExchangeName(event),route,event);
        } else {
            this.template.convertAndSend(findExchangeName(event),findRoutingKey(event),event);
        }
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route, ConfirmListener callback) {
        if(isExcludeEvent(event)){
            return;
        }
        // Confirms must be on before publishing, otherwise the broker sends none and InnerConfirm
        // is never called for this event.
        setUpConfirmIfNeed();
        // Registered before the send so a fast confirm cannot arrive ahead of its listener. A nack
        // is reported to onException with the broker's cause as the message.
        confirm.setCallback(event.getEventId(), (correlation,ack,cause)->{
            if(ack) {
                callback.onSuccess(event);
            } else {
                callback.onException(event,new Exception(cause));
            }
        });
        event.setSendTime(new Date());
        // The correlation id equals the event id, which is how InnerConfirm finds the listener
        // registered above.
        CorrelationData correlationData = new CorrelationData();
        correlationData.setId(event.getEventId());
        if(StringUtils.isNoneBlank(route)) {
            this.template.convertAndSend(findExchangeName(event),route,event,correlationData);
        } else {
            this.template.convertAndSend(findExchangeName(event),findRoutingKey(event),event,correlationData);
        }
    }

    /**
     * 同步发送
     *
     * @param event
     * @param route
     * @param timeout
     */
    @Override
    public void syncPushEvent(FrameworkEvent event, String route, long timeout) {
        if(isExcludeEvent(event)){
            return;
        }
        setUpConfirmIfNeed();
        // invoke binds one channel for the whole lambda, so the publish inside pushEvent and
        // waitForConfirms use the same channel. The template parameter is the scoped template.
        template.invoke(template-> {
            pushEvent(event,route);
            // waitForConfirms returns false on a nack or when the timeout in milliseconds passes
            // without all confirms. That result becomes an IllegalStateException naming the event
            // id.
            if(!template.waitForConfirms(timeout)) {
                throw new IllegalStateException("rabbitmq 同步发送未确认: " + event.getEventId());
            }
            return true;
        });
    }

    /**
     * 同步发送
     *
     * @param event
     * @param route
     */
    @Override
    public void syncPushEvent(FrameworkEvent event, String route) {
        // Waits up to 3000 ms by default.
        syncPushEvent(event,route,3_000L);
    }

    // Requires a CachingConnectionFactory and switches it to CORRELATED confirms when confirms are
    // off. The change is made on the template's shared factory.
    private void setUpConfirmIfNeed(){
        ConnectionFactory connectionFactory = template.getConnectionFactory();
        if(!(connectionFactory instanceof CachingConnectionFactory)){
            throw new UnsupportedOperationException("rabbitmq 同步发送必须使用 CachingConnectionFactory");
        }
        CachingConnectionFactory cachingConnectionFactory = (CachingConnectionFactory)connectionFactory;
        if(!cachingConnectionFactory.isPublisherConfirms()) {
            cachingConnectionFactory.setPublisherConfirmType(CachingConnectionFactory.ConfirmType.CORRELATED);
        }
    }


    // Both helpers pass the event's runtime class to the strategy.
    private String findExchangeName(FrameworkEvent event){
        return ExchangeRoutingNameStrategy.findExchangeName(event.getClass(),frameworkEventConfigProperties);
    }

    private String findRoutingKey(FrameworkEvent event){
        return ExchangeRoutingNameStrategy.findRoutingKey(event.getClass(),frameworkEventConfigProperties);
    }
}
