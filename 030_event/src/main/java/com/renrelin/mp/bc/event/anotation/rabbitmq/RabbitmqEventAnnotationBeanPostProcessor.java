/*
 * Checks every initialized bean for the listener annotation and turns its single handler method
 * into a RabbitMQ listener endpoint bound to a computed queue. The exchange and default routing
 * key come from the shared naming strategy, so listeners meet the names that senders use. When
 * auto-declare is on, the exchange, queue and binding are registered as singletons before the
 * endpoint is created. Endpoints wait in a registrar until afterSingletonsInstantiated connects it
 * to the framework's endpoint registry and default container factory. setBeanFactory has to run
 * first, because every later step uses the factory it stores.
 */
package com.renrelin.mp.bc.event.anotation.rabbitmq;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.MiddlewareType;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils;
import com.renrelin.mp.bc.event.service.rabbitmq.ExchangeRoutingNameStrategy;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.ExchangeBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.listener.MethodRabbitListenerEndpoint;
import org.springframework.amqp.rabbit.listener.RabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistrar;
import org.springframework.amqp.rabbit.listener.RabbitListenerEndpointRegistry;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.EmbeddedValueResolver;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;
import org.springframework.util.StringUtils;
import org.springframework.util.StringValueResolver;

/**
 * 为 {@link FrameworkEventListener} 标注的 bean 注册 RabbitMQ 监听，并按需声明交换机、队列与绑定。
 * 交换机与路由键与 RabbitMQFrameworkEventServiceImpl 发送时一致（{@link ExchangeRoutingNameStrategy}），
 * 注解 route 非空时作为绑定路由键；队列名为 queuePrefix + queue，queue 为空时为 交换机名.路由键
 */
public class RabbitmqEventAnnotationBeanPostProcessor
        implements BeanPostProcessor, Ordered, BeanFactoryAware, SmartInitializingSingleton {

    /**
     * Container factory bean name used for endpoints whose annotation leaves containerFactory
     * blank.
     */
    private static final String DEFAULT_CONTAINER_FACTORY = "rabbitListenerContainerFactory";

    private BeanFactory beanFactory;

    private StringValueResolver embeddedValueResolver;

    /**
     * Gathers endpoints from all listener beans until afterSingletonsInstantiated hands them to
     * the registry.
     */
    private final RabbitListenerEndpointRegistrar registrar = new RabbitListenerEndpointRegistrar();

    /**
     * Shared handler factory, initialized once in setBeanFactory before any endpoint uses it.
     */
    private final DefaultMessageHandlerMethodFactory messageHandlerMethodFactory = new DefaultMessageHandlerMethodFactory();

    /**
     * Numeric suffix keeping endpoint ids unique, e.g. RabbitmqListenerEndpointContainer#0, then
     * #1.
     */
    private final AtomicInteger counter = new AtomicInteger();

    /**
     * Remembers target classes without the listener annotation so repeated beans of that class
     * skip the lookup. It is cleared after startup.
     */
    private final Set<Class<?>> nonAnnotatedClasses = ConcurrentHashMap.newKeySet();

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
        // Without a configurable factory, no resolver exists and annotation strings are used as
        // written.
        if (beanFactory instanceof ConfigurableBeanFactory configurableBeanFactory) {
            this.embeddedValueResolver = new EmbeddedValueResolver(configurableBeanFactory);
        }
        this.registrar.setBeanFactory(beanFactory);
        this.messageHandlerMethodFactory.setBeanFactory(beanFactory);
        this.messageHandlerMethodFactory.afterPropertiesSet();
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Unwraps AOP proxies so the annotation on the underlying class is found.
        Class<?> targetClass = AopProxyUtils.ultimateTargetClass(bean);
        if (this.nonAnnotatedClasses.contains(targetClass)) {
            return bean;
        }
        FrameworkEventListener frameworkEventListener = AnnotationUtils.findAnnotation(targetClass, FrameworkEventListener.class);
        if (frameworkEventListener == null) {
            this.nonAnnotatedClasses.add(targetClass);
            return bean;
        }
        // Looked up for each annotated bean, so getBean fails startup if the properties bean does
        // not exist.
        FrameworkEventConfigProperties properties = this.beanFactory.getBean(FrameworkEventConfigProperties.class);
        // 配置了多种中间件时，只注册 rabbitmq 类型的 listener
        if (!properties.getTypes().isEmpty() && !MiddlewareType.RABBITMQ.name().equalsIgnoreCase(frameworkEventListener.type())) {
            // The bean is returned untouched for another middleware's post-processor. With an
            // empty types list, every annotated listener is registered here whatever its type
            // attribute says.
            return bean;
        }
        Map<Method, FrameworkEventHandler> annotatedMethods = MethodIntrospector.selectMethods(targetClass,
                (MethodIntrospector.MetadataLookup<FrameworkEventHandler>) method ->
                        AnnotatedElementUtils.findMergedAnnotation(method, FrameworkEventHandler.class));
        // Zero or several handler methods abort startup with IllegalArgumentException, because one
        // endpoint binds exactly one method.
        if (annotatedMethods.size() != 1) {
            throw new IllegalArgumentException("@FrameworkEventListener 类需要且只能有一个 @FrameworkEventHandler 方法: " + targetClass);
        }
        processListener(frameworkEventListener, annotatedMethods.keySet().iterator().next(), bean, properties);
        return bean;
    }

    private void processListener(FrameworkEventListener frameworkEventListener, Method method, Object bean,
                                 FrameworkEventConfigProperties properties) {
        // Only the first listed event type is used. An empty value array throws
        // ArrayIndexOutOfBoundsException.
        Class<? extends FrameworkEvent> event = frameworkEventListener.value()[0];
        String exchangeName = ExchangeRoutingNameStrategy.findExchangeName(event, properties);
        // A route on the annotation overrides the strategy's routing key, but only for the
        // binding. The exchange still comes from the event type.
        String routingKey = StringUtils.hasText(frameworkEventListener.route()) ? resolve(frameworkEventListener.route())
                : ExchangeRoutingNameStrategy.findRoutingKey(event, properties);
        String queueName = StringUtils.hasText(frameworkEventListener.queue()) ? resolve(frameworkEventListener.queue())
                : exchangeName + "." + routingKey;
        // The prefix is applied after the default name is built. Example: exchange "ex", routing
        // key "rk", blank queue and prefix "dev." give "dev.ex.rk". A null prefix adds nothing.
        queueName = org.apache.commons.lang3.StringUtils.defaultString(properties.getRabbitmq().getQueuePrefix()) + queueName;

        // A null enableAutoDeclare counts as off. Declaring before the endpoint is built registers
        // the queue beans ahead of the listener that consumes from them.
        if (Boolean.TRUE.equals(properties.getEnableAutoDeclare())) {
            declare(frameworkEventListener, exchangeName, routingKey, queueName);
        }

        MethodRabbitListenerEndpoint endpoint = new MethodRabbitListenerEndpoint();
        endpoint.setBean(bean);
        // Maps the handler onto the bean's runtime class, so a proxied bean is invoked through its
        // proxy.
        endpoint.setMethod(AopUtils.selectInvocableMethod(method, bean.getClass()));
        endpoint.setMessageHandlerMethodFactory(this.messageHandlerMethodFactory);
        endpoint.setId("com.renrelin.mp.bc.event.RabbitmqListenerEndpointContainer#" + this.counter.getAndIncrement());
        endpoint.setQueueNames(queueName);
        endpoint.setBeanFactory(this.beanFactory);

        // A null factory makes the registrar use the default factory name set in
        // afterSingletonsInstantiated.
        RabbitListenerContainerFactory<?> factory = null;
        if (StringUtils.hasText(frameworkEventListener.containerFactory())) {
            factory = this.beanFactory.getBean(resolve(frameworkEventListener.containerFactory()),
                    RabbitListenerContainerFactory.class);
        }
        this.registrar.registerEndpoint(endpoint, factory);
    }

    /**
     * 以 bean 的形式注册交换机、队列与绑定，由 RabbitAdmin 在连接建立时声明
     */
    private void declare(FrameworkEventListener frameworkEventListener, String exchangeName, String routingKey,
                         String queueName) {
        // A fresh config per listener, changed in turn by every customizer bean, so for any value
        // the last one to set it wins.
        RabbitmqDeclareConfig declareConfig = new RabbitmqDeclareConfig(frameworkEventListener);
        for (RabbitmqAutoDeclareListener autoDeclareListener : ((ListableBeanFactory) this.beanFactory)
                .getBeansOfType(RabbitmqAutoDeclareListener.class).values()) {
            autoDeclareListener.customConfigure(declareConfig);
        }
        ExchangeBuilder exchangeBuilder = new ExchangeBuilder(exchangeName, declareConfig.getExchangeType())
                .durable(declareConfig.isDurable());
        // autoDelete is only switched on explicitly, because the builder's default already leaves
        // it off.
        if (declareConfig.isAutoDelete()) {
            exchangeBuilder.autoDelete();
        }
        registerDeclarable("frameworkEvent.exchange." + exchangeName, exchangeBuilder.build());
        // The queue is created as non-exclusive. It shares the durable and autoDelete flags with
        // the exchange and receives the configured argument map as is.
        registerDeclarable("frameworkEvent.queue." + queueName, new Queue(queueName, declareConfig.isDurable(), false,
                declareConfig.isAutoDelete(), declareConfig.getQueueArguments()));
        // The bean name includes queue, exchange and routing key, so one queue bound with two
        // different keys gets two bindings.
        registerDeclarable("frameworkEvent.binding." + queueName + "." + exchangeName + "." + routingKey,
                new Binding(queueName, Binding.DestinationType.QUEUE, exchangeName, routingKey, null));
    }

    /**
     * The first registration under a name wins. Settings customized for later listeners that share
     * an exchange or queue are not applied. The cast requires a configurable factory.
     */
    private void registerDeclarable(String name, Object declarable) {
        ConfigurableBeanFactory configurableBeanFactory = (ConfigurableBeanFactory) this.beanFactory;
        // 多个 listener 共用同一交换机时只注册一次
        if (!configurableBeanFactory.containsBean(name)) {
            configurableBeanFactory.registerSingleton(name, declarable);
        }
    }

    /**
     * Resolves placeholders and expressions in annotation strings when a resolver exists.
     */
    private String resolve(String value) {
        return this.embeddedValueResolver != null ? this.embeddedValueResolver.resolveStringValue(value) : value;
    }

    @Override
    public void afterSingletonsInstantiated() {
        // All singletons are processed, so the class cache is no longer needed.
        this.nonAnnotatedClasses.clear();
        this.registrar.setContainerFactoryBeanName(DEFAULT_CONTAINER_FACTORY);
        // Requires a RabbitListenerEndpointRegistry bean under the framework's fixed name,
        // otherwise getBean fails startup.
        this.registrar.setEndpointRegistry(this.beanFactory.getBean(
                FrameworkEventListenerConfigUtils.FRAMEWORK_EVENT_LISTENER_ENDPOINT_REGISTRY_BEAN_NAME,
                RabbitListenerEndpointRegistry.class));
        // Passes every endpoint collected so far to the registry.
        this.registrar.afterPropertiesSet();
    }

    @Override
    public int getOrder() {
        // Runs after higher-priority post-processors, so the bean may already be proxied. That is
        // why the target class is unwrapped.
        return Ordered.LOWEST_PRECEDENCE;
    }
}
